/*
 * Checks whether both the camera and external-storage write permissions are held, and reads the
 * result array of a permission request for that same pair.
 */
package jp.ro69.rockinon.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class CameraUtil {

    public static boolean hasPermissions(Context context) {

        return hasPermission(context, Manifest.permission.CAMERA)
                && hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean hasPermission(Context context, String permission) {

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissionGranted(@NonNull String[] permissions, @NonNull int[] grantResults) {

        // Assumes the request asked for exactly these two permissions. Any other length, including
        // the empty array of a cancelled request, counts as refused. The permissions array is not
        // read.
        boolean isAllowed = grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;

        return isAllowed;
    }
}
