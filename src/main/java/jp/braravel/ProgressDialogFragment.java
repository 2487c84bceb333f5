package jp.braravel;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A progress dialog that the user cannot cancel; the caller dismisses it.
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * @param title title (null : no show)
     * @param message message (null : no show)
     */
    public static ProgressDialogFragment newInstance(String title, String message) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        if (title != null) dialog.setTitle(title);
        if (message != null) dialog.setMessage(message);
        dialog.setIndeterminate(true);
        setCancelable(false);
        return dialog;
    }
}
