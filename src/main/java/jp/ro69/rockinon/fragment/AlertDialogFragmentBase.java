/*
 * Abstract DialogFragment that builds an AlertDialog entirely from argument keys: resource ids
 * "title", "message", "cancel" and "ok", plus a literal "messageString". Subclasses supply
 * onPositiveButton, which runs when the positive button is pressed.
 */
package jp.ro69.rockinon.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import jp.ro69.rockinon.R;

public abstract class AlertDialogFragmentBase extends DialogFragment {
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        int titleResId = getArguments().getInt("title", 0);
        if (titleResId > 0) {
            builder.setTitle(titleResId);
        }

        int messageId = getArguments().getInt("message", 0);
        if (messageId > 0) {
            builder.setMessage(messageId);
        }

        // Applied after the resource message, so when both are given this string replaces it.
        String messageString = getArguments().getString("messageString");
        if (messageString != null) {
            builder.setMessage(messageString);
        }

        // A Cancel button appears only when a resource id is given; its empty listener just lets
        // the dialog close.
        int cancelId = getArguments().getInt("cancel", 0);
        if (cancelId > 0) {
            builder.setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        // Always shown; the label falls back to R.string.ok when no "ok" id is supplied.
        builder.setPositiveButton(
                getArguments().getInt("ok", R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveButton();
                    }
                }
        );

        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Package-private, so only subclasses in this package can implement it; it runs on the
     * positive click before the dialog closes.
     */
    abstract void onPositiveButton();
}
