/*
 * Asks whether to discard unsaved memo edits; confirming only posts notificationName with an empty
 * Bundle, leaving the discard to its observers. Title, message and both button labels are string
 * resource IDs.
 */
package jp.ro69.rockinon.fragment;

import android.app.DialogFragment;
import android.os.Bundle;

import jp.ro69.rockinon.R;
import jp.braravel.NotificationCenter;

public class TimetableMemoEditCancelDialogFragment extends AlertDialogFragmentBase {

    /**
     * Observers must register under this exact string to hear the confirmation.
     */
    public static final String notificationName = "TimetableMemoEditCancelDialogFragmentDiscardChangedNotificationName";

    public static DialogFragment newInstance() {
        DialogFragment f = new TimetableMemoEditCancelDialogFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("title", R.string.edit_memo_dirty_alert);
        bdl.putInt("message", R.string.edit_memo_dirty_alert_msg);
        bdl.putInt("ok", R.string.edit_memo_dirty_alert_ok);
        bdl.putInt("cancel", R.string.cancel);
        f.setArguments(bdl);
        return f;
    }

    @Override
    void onPositiveButton() {
        // An empty Bundle, not null, is the payload.
        NotificationCenter.getDefaultCenter().postNotification(notificationName, this, new Bundle());
    }

}
