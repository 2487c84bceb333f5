/*
 * Shares content through other apps. saveImage writes a bitmap as a PNG to a fixed file under
 * external storage and returns its path, which share can then attach. share builds one explicit
 * ACTION_SEND intent per activity that accepts the MIME type and tailors the text for two specific
 * packages. It then starts a chooser listing all of those intents.
 */
package jp.ro69.rockinon.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Share {

    /**
     * Returns the PNG's path, or null when external storage is not mounted, the directory or file
     * cannot be created, or writing throws IOException. The name is always share.png, so each call
     * overwrites the previous image.
     */
    public static String saveImage(Context context, Bitmap image) {

        String saveDir;
        String fileName;
        String path = null;
        FileOutputStream fos = null;
        File file;

        String ext_storage_state = Environment.getExternalStorageState();
        if (!ext_storage_state.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        saveDir = Environment.getExternalStorageDirectory().getPath()
                + "/" + context.getPackageName();

        file = new File(saveDir);

        // The result of mkdirs is ignored; the existence check after it decides whether to
        // continue.
        if (!file.exists()) {
            file.mkdirs();
        }

        if (!file.exists()) {
            return null;
        }

        fileName = "share.png";
        path = saveDir + "/" + fileName;
        file = new File(path);
        // An IOException from createNewFile is only logged, and the existence check that follows
        // turns that failure into a null return.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!file.exists()) {
            return null;
        }

        boolean success = false;
        try {
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality argument 0 does not change the output.
            image.compress(Bitmap.CompressFormat.PNG, 0, fos);
            fos.flush();
            success = true;
        } catch (java.io.IOException e) {
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        // success becomes true only after compress and flush both finish without an IOException.
        if (!success) {
            return null;
        }

        return path;
    }

    /**
     * Returns false without starting anything when no activity accepts the send intent; otherwise
     * it starts a chooser and returns true. A non-null imagePath switches the MIME type to
     * image/png and is attached as a file URI.
     */
    public static boolean share(@NonNull final Context context, @NonNull final String message, @Nullable final String urlString, @Nullable final String hashTag, @Nullable final String imagePath) {

        String type;
        if(imagePath != null) {
            type = "image/png";
        } else {
            type = "text/plain";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);

        PackageManager pm = context.getPackageManager();
        // The query intent carries only the action and type, so it lists every activity registered
        // for that combination.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

        if (resInfo.isEmpty()) {
            return false;
        }
        List<Intent> shareIntentList = new ArrayList<Intent>();
        for (final ResolveInfo info : resInfo) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(type);

            // Package names are lower-cased before comparison. The first special case gets only
            // urlString as its text (null when none is given), the second gets hashTag appended
            // after a space when present, and all other packages get the message alone.
            if (info.activityInfo.packageName.toLowerCase().equals("com.facebook.katana")) {
                //特定のURLを共有したい時はEXTRA_TEXTに引数のURLをセットする。
                shareIntent.putExtra(Intent.EXTRA_TEXT, urlString);
            } else if (info.activityInfo.packageName.toLowerCase().equals("com.twitter.android")) {
                if(hashTag != null) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message + " " + hashTag);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                }
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            }

            if(imagePath != null) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            }
            
            ComponentName comp = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            shareIntent.setComponent(comp);
            // Setting both the component and the package pins each intent to exactly the activity
            // that was resolved.
            shareIntent.setPackage(info.activityInfo.packageName);
            shareIntentList.add(shareIntent);

        }

        // The first intent is the chooser's main target, and the rest of the list is passed as
        // initial intents.
        Intent chooserIntent = Intent.createChooser(shareIntentList.remove(0), "");
        // The list cannot be empty here because resInfo was checked above, so remove(0) succeeds,
        // and the remaining entries appear as extra choices.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntentList.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);

        return true;
    }

}
