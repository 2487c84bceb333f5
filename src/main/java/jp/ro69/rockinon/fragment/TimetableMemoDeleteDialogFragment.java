/*
 * Confirms deletion of one memo inside a timetable, identified by the timetable code and the
 * memo's string id passed as arguments. On confirmation a Database.write transaction finds the
 * timetable, looks up the memo in that timetable's own list by "id", cancels its local
 * notification, unlinks it and deletes it. Dialog text travels as string resource IDs in the same
 * arguments.
 */
package jp.ro69.rockinon.fragment;

import android.app.DialogFragment;
import android.os.Bundle;

import io.realm.Realm;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Memo;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.service.LocalNotification;
import jp.ro69.rockinon.utility.Database;

public class TimetableMemoDeleteDialogFragment extends AlertDialogFragmentBase {

    /**
     * id is compared exactly with the memo's "id" field; timetableCode chooses which memo list is
     * searched.
     */
    public static DialogFragment newInstance(int timetableCode, String id) {
        DialogFragment f = new TimetableMemoDeleteDialogFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("timetable", timetableCode);
        bdl.putString("id", id);
        bdl.putInt("title", R.string.delete_this_memo_);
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
                Timetable timetable = Database.getTimetable(realm, getArguments().getInt("timetable"));
                if (timetable != null) {
                    // Only this timetable's list is queried, so a memo with the same id elsewhere
                    // is untouched.
                    Memo memo = timetable.getMemoList().
                            where().
                            equalTo("id", getArguments().getString("id")).
                            findFirst();
                    if (memo != null) {
                        // The memo's alarm is cancelled, and the memo unlinked from the list and
                        // deleted. Nothing happens if the timetable or the memo no longer exists.
                        LocalNotification.getSharedInstance().remove(memo);
                        timetable.getMemoList().remove(memo);
                        memo.deleteFromRealm();
                    }
                }
            }
        });
    }

}
