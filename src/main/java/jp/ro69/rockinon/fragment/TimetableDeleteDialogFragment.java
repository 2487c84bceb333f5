/*
 * Confirms deletion of the timetable given by the "code" argument; title and button labels travel
 * as string resource IDs in the same arguments. onPositiveButton removes the timetable in a
 * Database.write transaction and, if it was the selected timetable, resets the selection.
 */
package jp.ro69.rockinon.fragment;

import android.app.DialogFragment;
import android.os.Bundle;

import io.realm.Realm;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.utility.Database;

public class TimetableDeleteDialogFragment extends AlertDialogFragmentBase {

    public static DialogFragment newInstance(int timetableCode) {
        DialogFragment f = new TimetableDeleteDialogFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("code", timetableCode);
        bdl.putInt("title", R.string.delete_this_timetable_);
        bdl.putInt("ok", R.string.delete);
        bdl.putInt("cancel", R.string.cancel);
        f.setArguments(bdl);
        return f;
    }

    @Override
    void onPositiveButton() {
        Database.write(getActivity(), new Database.Transaction() {
            @Override
            public void run(Realm realm) {
                // A missing "code" key falls back to 0.
                Database.removeTimetable(realm, getArguments().getInt("code", 0));
            }
        });
        // A deleted timetable that was on screen gives way to the full timetable.
        if (TimetableFragment.getSelectedTimetableId(getActivity()) == getArguments().getInt("code", 0)) {
            // Compared with the same argument used for the deletion, after write has returned.
            TimetableFragment.setSelectedTimetableId(getActivity(), -1);
        }
    }

}
