package jp.ro69.rockinon.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.model.Enquete;
import jp.braravel.GA;
import jp.braravel.NotificationCenter;

/**
 * Three-choice prompt. Later sets the flag that brings it back, no thanks clears that flag, and
 * answer asks for the questionnaire; each also calls GA.trackEvent.
 */
public class EnqueteDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.enquate_title)
                .setMessage(R.string.enquate_msg)
                .setNegativeButton(R.string.enquate_no_thanks,
                        (dialog, which) -> {
                            GA.trackEvent("popup_enq", "今後このメッセージを表示しない", null, null);
                            Enquete.getSharedInstance().setLaterFlag(getActivity(), false);
                        })
                .setNeutralButton(R.string.enquate_later,
                        (dialog, which) -> {
                            GA.trackEvent("popup_enq", "あとで答える", null, null);
                            // Stores the later flag on the shared Enquete instance, using the
                            // hosting activity.
                            Enquete.getSharedInstance().setLaterFlag(getActivity(), true);
                        })
                .setPositiveButton(R.string.enquate_ok,
                        (dialog, which) -> {
                            GA.trackEvent("popup_enq", "アンケートに答える", null, null);
                            // The shared Enquete instance is the sender, with an empty Bundle.
                            NotificationCenter.getDefaultCenter().postNotification(
                                    Enquete.notificationName,
                                    Enquete.getSharedInstance(), new Bundle());
                        })
                .create();
    }
}
