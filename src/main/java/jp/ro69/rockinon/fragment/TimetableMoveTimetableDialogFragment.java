/*
 * Tells the user a schedule is already registered and, on OK, posts notificationName with this
 * fragment's own arguments, so observers receive the "timetable" and "scheduleCode" values given
 * to newInstance. The message is ready text under "messageString", while title and buttons are
 * resource IDs.
 */
package jp.ro69.rockinon.fragment;

import android.app.DialogFragment;
import android.os.Bundle;

import jp.ro69.rockinon.R;
import jp.braravel.NotificationCenter;

@SuppressWarnings("All")
public class TimetableMoveTimetableDialogFragment extends AlertDialogFragmentBase {

    public static final String notificationName = "TimetableMoveTimetableDialogFragmentNotification";

    public static DialogFragment newInstance(int timetableCode, int scheduleCode, String message) {
        DialogFragment f = new TimetableMoveTimetableDialogFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("timetable", timetableCode);
        bdl.putInt("scheduleCode", scheduleCode);
        bdl.putInt("title", R.string.already_registered);
        bdl.putString("messageString", message);
        bdl.putInt("ok", R.string.ok);
        bdl.putInt("cancel", R.string.cancel);
        f.setArguments(bdl);
        return f;
    }

    @Override
    void onPositiveButton() {
        // The whole argument Bundle, dialog label IDs included, is the payload.
        NotificationCenter.getDefaultCenter().postNotification(notificationName, this, getArguments());
    }

}
