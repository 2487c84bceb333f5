/*
 * Shows an alert dialog as a fragment and reports presses of its OK button through the
 * notification center. The static show method packs the tag, icon, title, message and button
 * titles into the fragment's arguments and adds it under the given tag. showError turns an
 * exception into a message and routes it through show under a fixed tag. onCreateDialog later
 * reads those arguments back to build the dialog, so each optional part appears only if its key
 * was stored.
 */
package jp.braravel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment {
    private static String errorTag = "SimpleDialogFragmentError";
    public static final String notificationName = "AlertDialogFragmentFinished";

    /**
     * show alert dialog
     * @param fm fragment manager
     * @param tag tag name
     * @param icon icon (0 : no show)
     * @param title title (null : no show)
     * @param message message
     * @param okButtonTitle title of ok-button
     * @param cancelButtonTitle title of cancel-button (null : no button)
     */
    public static void show(FragmentManager fm, String tag, int icon,
            String title, String message,
            String okButtonTitle, String cancelButtonTitle) {
        // The title is always stored, even when null, while other optional values are stored only
        // when set, so onCreateDialog's null and zero checks decide which parts appear.
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("title", title);
        if (icon != 0) bundle.putInt("icon", icon);
        if (message != null) bundle.putString("message", message);
        if (okButtonTitle != null) bundle.putString("positive", okButtonTitle);
        if (cancelButtonTitle != null) bundle.putString("negative", cancelButtonTitle);
        frag.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(frag, tag);
        // The transaction may be committed after the activity has saved its state; such a dialog
        // can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * show alert dialog
     * @param ctx context
     * @param fm fragment manager
     * @param title title
     * @param exception exception
     */
    public static void showError(Context ctx, FragmentManager fm, String title, Exception exception) {
        // Message choice, e.g. an APIException with code 404 and empty text gives "code: 404", one
        // with text "Not found" gives "Not found", and any other exception gives its toString
        // form.
        String message = null;
        if (exception instanceof APIException) {
            APIException e = (APIException)exception;
            if (e.text.isEmpty()) {
                message = "code: " + e.code;
            } else {
                message = e.text;
            }
        } else {
            try {
                message = exception.toString();
            } catch (Exception e) {}
        }
        // Only an OK button is given, so onCreateDialog makes this dialog non-cancelable and it
        // closes only through OK.
        show(fm, errorTag, 0, title, message, "OK", null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int icon = getArguments().getInt("icon", 0);
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String positive = getArguments().getString("positive");
        String negative = getArguments().getString("negative");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (icon != 0) builder.setIcon(icon);
        if (title != null) builder.setTitle(title);
        if (message != null) builder.setMessage(message);

        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Observers receive the original arguments bundle, so they can read its "tag"
                    // key to tell which dialog was confirmed; the object passed is this click
                    // listener, not the fragment.
                    NotificationCenter.getDefaultCenter().postNotification(notificationName, this, getArguments());
                }
            });
        }
        if (negative != null) {
            // The cancel button does nothing beyond the dialog's own dismissal and posts no
            // notification.
            builder.setNegativeButton(negative, (dialog, whichButton) -> {});
            builder.setCancelable(true);
        } else {
            builder.setCancelable(false);
        }

        AlertDialog d = builder.create();
        // Touching outside never closes the dialog, even when back-button cancelling is allowed.
        d.setCanceledOnTouchOutside(false);
        return d;
    }
}
