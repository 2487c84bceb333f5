package jp.ro69.rockinon.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads content by key, such as "/data/json/artists.json" or "data/image/...". A downloaded copy
 * under the app's data directory (where BasedList stores downloads) wins; otherwise the bundled
 * asset of the same path, without the leading "/", is read. Missing content gives null.
 */
public class FileLoader {

    private static File localFile(Context context, String key) {
        return new File(context.getApplicationInfo().dataDir, key);
    }

    private static String assetName(String key) {
        return key.startsWith("/") ? key.substring(1) : key;
    }

    public static InputStream openFile(Context context, String key) throws IOException {
        File file = localFile(context, key);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        return context.getAssets().open(assetName(key));
    }

    public static boolean existsFile(Context context, String key) {
        try {
            openFile(context, key).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void removeFile(Context context, String key) {
        localFile(context, key).delete();
    }

    public static String getString(Context context, String key) {
        try {
            InputStream in = openFile(context, key);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) >= 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The content as a JSONObject, or null when it is missing or not an object.
     */
    public static Object getJson(Context context, String key) {
        String string = getString(context, key);
        if (string == null) {
            return null;
        }
        try {
            return new JSONObject(string);
        } catch (JSONException e) {
            return null;
        }
    }

    public static Bitmap getBitmap(Context context, String key) {
        try {
            InputStream in = openFile(context, key);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
