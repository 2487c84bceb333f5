/*
 * Asks how to share a timetable: cancel, share with memos, or, when setHasSchedule(true) was
 * called first, share without memos. Each share choice only posts its notification name with an
 * empty Bundle; observers do the sharing.
 */
package jp.ro69.rockinon.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import jp.ro69.rockinon.R;
import jp.braravel.NotificationCenter;

public class TimetableShareDialogFragment extends DialogFragment {

    public static final String withoutMemoNotificationName = "TimetableShareDialogFragmentWithoutMemoNotification";
    public static final String withMemoNotificationName = "TimetableShareDialogFragmentWithMemoNotification";

    /**
     * Held only in this field, not in arguments or saved state, so an instance rebuilt by the
     * system starts at false.
     */
    private boolean hasSchedule = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.timetable_share_alert);
        builder.setMessage(R.string.timetable_share_alert_msg);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        // With false, only the cancel and share-with-memos buttons appear.
        if (hasSchedule) {
            builder.setNeutralButton(R.string.share_without_memos, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    NotificationCenter.getDefaultCenter().postNotification(withoutMemoNotificationName, this, new Bundle());
                }
            });
        }
        builder.setPositiveButton(R.string.share_with_memos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                NotificationCenter.getDefaultCenter().postNotification(withMemoNotificationName, this, new Bundle());
            }
        });
        return builder.create();
    }

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created.
     */
    public void setHasSchedule(boolean hasSchedule) {
        this.hasSchedule = hasSchedule;
    }
}
