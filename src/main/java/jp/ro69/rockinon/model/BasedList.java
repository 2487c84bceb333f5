/*
 * Base for a JSON data set that is downloaded, kept as a file and loaded into Realm; subclasses
 * supply the content key, the Realm transaction, the image list and the finalizeUpdate hook.
 * update() checks a one-minute throttle and downloads on a new thread, passing the stored
 * Last-Modified value to CachedHttpClient. A valid body is written to a file, then refresh(), a
 * notification and the image downloads run through a Handler on the calling thread. refresh()
 * loads the file into Realm only when the download timestamp is newer than the last Realm load.
 * All state lives in UserDefaults entries derived from the content key.
 */
package jp.ro69.rockinon.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ro69.rockinon.App;
import jp.ro69.rockinon.BuildConfig;
import jp.ro69.rockinon.db.Artist;
import jp.ro69.rockinon.db.ArtistSchedule;
import jp.ro69.rockinon.db.ArtistSpecialActLink;
import jp.ro69.rockinon.utility.ArtistScheduleTypeAdapter;
import jp.ro69.rockinon.utility.CachedHttpClient;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.DateUtils;
import jp.ro69.rockinon.utility.DownloadedFileCallback;
import jp.ro69.rockinon.utility.FileLoader;
import jp.ro69.rockinon.utility.FileUtils;
import jp.ro69.rockinon.utility.UserDefaults;
import jp.braravel.NotificationCenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasedList {
    // log.
    private static String TAG = BasedList.class.getSimpleName();
    /**
     * Only gates the class-name log in update().
     */
    private static boolean DEBUG = false;

    // Notification events.
    public static String didDownloadFileNotificationName = "didDownloadFileNotificationName";

    //
    // Refresh type.
    public enum RefreshTypes {
        /**
         * Passed to finalizeUpdate by the refresh(true) call in the constructor.
         */
        Initialize,
        /**
         * Passed after refresh(false) has tried to load the file into Realm, whether or not the
         * load succeeded.
         */
        Update,
        /**
         * Passed when the throttle blocks an update, the body is empty, or Realm already holds the
         * newest download.
         */
        NotChange,
    }

    //
    // Create instance.
    public BasedList() {
        // Because this runs inside the superclass constructor, a subclass's overrides are called
        // before that subclass's own field initializers and constructor body have run.
        refresh(true);
    }

    //
    // Get file key.
    public String getContentKey() {
        // The key serves as the stored file name, the URL suffix, the UserDefaults key for the
        // download timestamp and the suffix of every other key below.
        return "";
    }

    //
    // Transaction for Realm.
    public boolean transaction(Context context, Object object) {
        // Returning false here means refresh() stores neither the modified date nor the Realm-load
        // marker.
        return false;
    }

    //
    // Get all images.
    public String[] getAllImages(Realm realm) {
        // A null result makes updateImages return before starting any thread.
        return null;
    }

    //
    // Finalize update.
    public void finalizeUpdate(RefreshTypes type) { }

    //
    // Get last modified time. (milli sec)
    public long getLastModifiedTime() {
        // Missing or negative stored values read as 0; otherwise the stored value is returned
        // unchanged.
        return UserDefaults.getLong(keyModifiedDate(), -1) >= 0 ? UserDefaults.getLong(keyModifiedDate(), 0) : 0;
    }

    //
    // Get last modified date for badge.
    public long getLastModifiedBadge() {
        return UserDefaults.getLong(keyLastModifiedBadge(), -1) >= 0 ? UserDefaults.getLong(keyLastModifiedBadge(), 0) : 0;
    }

    //
    // Set last modified date for badge.
    public void setLastModifiedBadge(long value) {
        UserDefaults.setLong(keyLastModifiedBadge(), value);
    }

    //
    // Is update available (last access more than a minute ago).
    public boolean isAvailable() {
        boolean isModified = false;
        String key = this.getContentKey();

        // Check content key.
        if (key != null && !key.isEmpty()) {
            // Check timer.
            long diffLastAccess = UserDefaults.getLong(keyLastAccessDate(), 0);
            // The difference is below -60000 only when the stored access time is more than a
            // minute behind now. A never-stored value of 0 gives a large negative difference, so a
            // first update is allowed.
            isModified = (diffLastAccess - System.currentTimeMillis()) < (-1 * 60 * 1000);

            // Staging builds with test_json_update set to "on" ignore the throttle.
            if (BuildConfig.FLAVOR.contains("staging") && UserDefaults.getString("test_json_update", "off").equals("on")) {
                isModified = true;
            }
        }

        return isModified;
    }

    //
    // Update to latest.
    public void update() {
        if (!this.isAvailable()) {
            // Throttled calls still notify the subclass, so a caller waiting on finalizeUpdate is
            // not left without a callback.
            this.finalizeUpdate(RefreshTypes.NotChange);
            return;
        }

        // Create to URL.
        String dataEndpoint = Config.getSharedInstance().getUrlDataEndpoint();
        if (dataEndpoint == null || dataEndpoint.isEmpty()) {
            // Returns without calling finalizeUpdate.
            return;
        }
        final String urlString = dataEndpoint + this.getContentKey();
        final long lastModified = UserDefaults.getLong(this.getContentKey(), 0);

        // Debug log.
        if (DEBUG) {
            Log.e(TAG, getClass().getName());
        }

        // Initialie handler.
        final Handler handler = new Handler();

        // Create thread.
        Thread thread = new Thread(() -> {
            // Create for cache.
            CachedHttpClient client = new CachedHttpClient(urlString, lastModified);

            // Start download!!
            client.start(new DownloadedFileCallback() {
                @Override
                public void onCompleted(CachedHttpClient sender, byte[] body, long serverLastModified, long serverDate) {
                    // Set access key.
                    UserDefaults.setLong(keyLastAccessDate(), serverDate);

                    // Empty response.
                    if (body == null || body.length < 1) {
                        // Update all images.
                        updateImages(App.getSharedInstance());

                        // Final task.
                        finalizeUpdate(RefreshTypes.NotChange);
                        // Neither the file nor the download timestamp is touched.
                        return;
                    }

                    // Parse json string.
                    Object jsonObject = parseJson(body);
                    if (jsonObject == null || !validateJson(jsonObject)) {
                        // Unparseable JSON, or JSON with a repeated "code", is dropped without
                        // storing it and without calling finalizeUpdate. The timestamp stays old,
                        // so a later update can fetch it again.
                        return;
                    }

                    // Save to file.
                    boolean isSaved = storeFile(getContentKey(), body);
                    if (isSaved) {
                        // Saved only when the file was written, so refresh() never sees a newer
                        // timestamp than the file on disk.
                        UserDefaults.setLong(getContentKey(), serverLastModified);
                    }

                    // refresh() must finish first, because updateImages asks Realm, through
                    // getAllImages, for the image list of the newly loaded data.
                    handler.post(() -> {
                        refresh();
                        postDownloadedNotification();
                        updateImages(App.getSharedInstance());
                    });
                }
            });
        });
        thread.start();
    }

    //
    // Refresh to latest.
    public void refresh() {
        this.refresh(false);
    }

    //
    // Refresh to latest.
    public void refresh(boolean initialize) {
        // Compare timestamp.
        long tsRealm = UserDefaults.getLong(this.keyLoadedIntoRealm(), 0);
        long tsDownload = UserDefaults.getLong(this.getContentKey(), 0);
        // Realm was loaded before, but no download timestamp exists, for example after loading a
        // file that was not fetched by update().
        if (tsRealm != 0 && tsDownload == 0) {
            // Finalize.
            finalizeUpdate(initialize ? RefreshTypes.Initialize : RefreshTypes.NotChange);
            return;
        }
        // Example: a Realm stamp of 1000 with a download stamp of 1000 skips; a download stamp of
        // 2000 reloads. A Realm stamp of 0 always falls through to a load.
        if (tsRealm != 0 && tsDownload !=0 && tsRealm >= tsDownload) {
            // Finalize.
            finalizeUpdate(initialize ? RefreshTypes.Initialize : RefreshTypes.NotChange);
            return;
        }

        try {
            // Get latest data.
            Object object = FileLoader.getJson(App.getSharedInstance(), this.getContentKey());
            if (object == null) {
                String body = FileLoader.getString(App.getSharedInstance(), this.getContentKey());
                object = new JSONArray(body);
            }

            // Transaction!!
            boolean isSuccess = transaction(App.getSharedInstance(), object);

            // Store timestamp.
            if (isSuccess) {
                Date modifiedDate = parseJsonModifiedDate(object);
                if (modifiedDate != null) {
                    UserDefaults.setLong(this.keyModifiedDate(), modifiedDate.getTime());
                }
                tsDownload = UserDefaults.getLong(this.getContentKey(), 1);
                UserDefaults.setLong(this.keyLoadedIntoRealm(), tsDownload);
            }
        } catch (Exception e) {
            // Errors are only printed. The finally block still reports Update, or Initialize, even
            // when nothing was loaded.
            e.printStackTrace();
        } finally {
            // Finalize.
            this.finalizeUpdate(initialize ? RefreshTypes.Initialize : RefreshTypes.Update);
        }
    }

    //
    // Clear contents.
    public void remove() {
        // The modified-date and badge entries are kept.
        UserDefaults.remove(this.getContentKey());
        UserDefaults.remove(this.keyLastAccessDate());
        UserDefaults.remove(this.keyLoadedIntoRealm());
        FileLoader.removeFile(App.getSharedInstance(), this.getContentKey());
    }

    //
    // Create key for last modified date.
    private String keyModifiedDate() {
        // Each subclass gets its own entries because every key ends with that subclass's content
        // key.
        return "updated_date." + this.getContentKey();
    }

    private String keyLastAccessDate() {
        return "last_access." + this.getContentKey();
    }

    private String keyLoadedIntoRealm() {
        return "loaded_realm." + this.getContentKey();
    }

    private String keyLastModifiedBadge() {
        return "last_modified_badge." + this.getContentKey();
    }

    //
    // Parse json.
    private Object parseJson(byte[] body) {
        // A body that is neither an object nor an array gives null, and update() then stops.
        Object jsonObject = null;
        try {
            // Parse json.
            String jsonString = convertString(body);
            try {
                // An object is tried first; only its failure leads to the array attempt.
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                jsonObject = new JSONArray(jsonString);
            }
        } catch (Exception ignore) {
            jsonObject = null;
        }
        return jsonObject;
    }

    //
    // Validate json data.
    private boolean validateJson(Object jsonObject) {
        try {
            if (jsonObject instanceof JSONObject) {
                JSONObject json = (JSONObject)jsonObject;
                // Only an object's "contents" member is checked; other members are not validated.
                if (json.has("contents")) {
                    Object contentsObject = json.get("contents");
                    if (hasSameCode(contentsObject)) {
                        // Caught below to return false. A JSONException from getInt on a
                        // non-integer "code" also ends up there.
                        throw new JSONException("Duplicated code.");
                    }
                }
            }
            if (jsonObject instanceof JSONArray) {
                JSONArray json = (JSONArray)jsonObject;
                if (this.hasSameCode(json)) {
                    throw new JSONException("Duplicated code.");
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    //
    // Parse modified date.
    private Date parseJsonModifiedDate(Object jsonObject) {
        Date modifiedDate = null;
        try {
            if (jsonObject instanceof JSONObject) {
                JSONObject json = (JSONObject) jsonObject;
                if (json.has("updated")) {
                    String updatedString = json.getString("updated");
                    if (updatedString != null) {
                        // The pattern expects a numeric zone offset. Any parse failure leaves the
                        // date null, and then no modified date is stored.
                        modifiedDate = DateUtils.fromString("yyyy-MM-dd'T'HH:mm:ssZ", updatedString);
                    }
                }
            }
        } catch (Exception e) {
            modifiedDate = null;
        }

        return modifiedDate;
    }

    //
    // Has same code key.
    private boolean hasSameCode(Object contents) throws JSONException {
        if (contents instanceof JSONArray) {
            return hasSameCode((JSONArray)contents);
        }
        return false;
    }

    private boolean hasSameCode(JSONArray contents) throws JSONException {
        // Elements that are not objects, or that lack "code", are ignored. Example: codes 3, 5, 3
        // return true at the third element.
        Map<Integer, JSONObject> dict = new HashMap<>();
        for (int i = 0; i < contents.length(); ++i) {
            Object content = contents.get(i);
            if (content instanceof JSONObject) {
                JSONObject jsonContent = (JSONObject)content;
                if (jsonContent.has("code")) {
                    int code = jsonContent.getInt("code");
                    if (dict.containsKey(code)) {
                        return true;
                    }
                    dict.put(code, jsonContent);
                }
            }
        }
        return false;
    }

    //
    // Download all file.
    private void updateImages(Context context) {
        // Get all images.
        Realm realm = Realm.getInstance(Database.getConfiguration(context));
        String[] targets;
        try {
            targets = this.getAllImages(realm);
        } finally {
            realm.close();
        }

        // Check target images.
        if (targets == null || targets.length < 1) {
            return;
        }

        // Create thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Files already on disk are skipped, so each image is fetched at most once until
                // it is removed.
                for (String key : targets) {
                    // Check to exists.
                    if (FileLoader.existsFile(context, key)) {
                        continue;
                    }

                    // Create to URL.
                    String urlString = Config.getSharedInstance().getUrlDataEndpoint() + "/" + key;

                    // Create for cache.
                    CachedHttpClient client = new CachedHttpClient(urlString, 0);

                    // Start download!!
                    client.start(new DownloadedFileCallback() {
                        @Override
                        public void onCompleted(CachedHttpClient sender, byte[] body, long serverLastModified, long serverDate) {
                            if (body != null && body.length > 0) {
                                String urlString = sender.getUrlString();
                                // Stripping the endpoint leaves "/" plus the key. As the child
                                // argument of File, this still resolves under the data directory
                                // in storeFile.
                                String fileKey = urlString.replace(Config.getSharedInstance().getUrlDataEndpoint(), "");
                                storeFile(fileKey, body);
                            }
                        }
                    });
                }
            }
        });

        thread.start();
    }

    //
    // Post event notification.
    private void postDownloadedNotification() {
        Bundle info = new Bundle();
        // Sent with this object as sender and an empty Bundle, so observers can tell which list
        // finished.
        NotificationCenter.getDefaultCenter().postNotification(didDownloadFileNotificationName, this, info);
    }

    //
    // Convert byte to String.
    private String convertString(byte[] data) throws IOException {
        InputStream inputStream = null;
        InputStreamReader reader = null;
        try {
            inputStream = new ByteArrayInputStream(data);
            // Decodes with the platform default charset.
            reader = new InputStreamReader(inputStream);

            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int numRead = 0;

            // read returns -1 only at the end of the stream, so the whole array is consumed.
            while ((numRead = reader.read(buf)) >= 0) {
                sb.append(buf, 0, numRead);
            }

            return sb.toString();
        } finally {
            if (reader != null) reader.close();
            if (inputStream != null) inputStream.close();
        }
    }

    //
    // Store file in the app data directory.
    private boolean storeFile(String key, byte[] binary) {
        InputStream inputStream = null;
        try {
            // Generate path.
            Context context = App.getSharedInstance();

            // Files sit in the app data directory under their key, so keys containing separators
            // map to subpaths.
            File baseDir = new File(context.getApplicationInfo().dataDir);
            File file = new File(baseDir, key);
            File tmpFile = new File(baseDir, key + ".tmp");
            // A key that resolves outside the data directory, such as one built from "..", is
            // refused before anything is written.
            if (!isInsideDirectory(baseDir, file) || !isInsideDirectory(baseDir, tmpFile)) {
                return false;
            }

            String filePath = file.getPath();
            String tmpFilePath = tmpFile.getPath();

            // Remove tmp file.
            if (FileUtils.isFileExist(tmpFilePath)) {
                // A leftover temporary file from an earlier write is deleted first.
                FileUtils.deleteFile(tmpFilePath);
            }

            // Create temp file.
            inputStream = new ByteArrayInputStream(binary);
            // Writing to the temporary name first means a failed write leaves the existing file in
            // place.
            FileUtils.writeFile(tmpFilePath, inputStream);

            // Rename file.
            FileUtils.copyFile(tmpFilePath, filePath);
            FileUtils.deleteFile(tmpFilePath);
        } catch (Exception e) {
            // Any failure, including an IOException from the canonical-path check, reports false,
            // so update() keeps the old timestamp.
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    //
    // Check that a file lies within the given directory.
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/app2/x" from matching the base
        // "/data/app". The base directory itself also fails, because its canonical path lacks that
        // separator.
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    //
    // Common implementation for transaction(context, Object).
    protected static boolean transactionContents(Context context, Object object, Class<? extends RealmModel> clazz) {
        // Check json data.
        JSONArray contentsArray = null;
        // An object is accepted only through its "contents" array; a bare array is used as is, and
        // any other type returns false.
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject)object;
            if (!json.has("contents")) {
                return false;
            }
            try {
                contentsArray = json.getJSONArray("contents");
            } catch (JSONException ignore) {
                return false;
            }
        } else if (object instanceof JSONArray) {
            contentsArray = (JSONArray)object;
        } else {
            return false;
        }
        final JSONArray contents = contentsArray;

        // All existing rows of clazz are deleted and rebuilt in one write, so the table always
        // mirrors the latest contents.
        Database.write(context, realm -> {
            // Delete all data.
            realm.delete(clazz);
            // Only clazz is cleared by that, so the artists' schedule and link tables are emptied
            // here, even when no artists follow. Otherwise rows from the previous import would
            // remain beside those that copyToRealm adds with each artist.
            if (clazz == Artist.class) {
                realm.delete(ArtistSchedule.class);
                realm.delete(ArtistSpecialActLink.class);
            }

            // Convert from json.
            if (contents.length() > 0) {
                // For artist.
                if (clazz == Artist.class) {
                    Type dateType = new TypeToken<RealmList<ArtistSchedule>>(){}.getType();
                    Gson gson = new GsonBuilder()
                            .setExclusionStrategies(new ExclusionStrategy(){
                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                // Fields declared on RealmObject itself are skipped, so Gson only
                                // fills the model's own fields.
                                return f.getDeclaringClass().equals(RealmObject.class);
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).registerTypeAdapter(dateType, new ArtistScheduleTypeAdapter()).create();

                    List<Artist> artists = gson.fromJson(contents.toString(), new TypeToken<List<Artist>>(){}.getType());
                    for (Artist artist : artists) {
                        RealmList<ArtistSchedule> dates = artist.getDates();
                        if (dates != null && !dates.isEmpty()) {
                            for (ArtistSchedule d : dates) {
                                // Each schedule is given its parent artist's code, linking it to
                                // that artist.
                                d.setArtistCode(artist.getCode());
                            }
                        }
                    }

                    realm.copyToRealm(artists);
                }
                // Others.
                else {
                    // Other models are built directly from the JSON array by Realm's own mapping.
                    realm.createAllFromJson(clazz, contents);
                }
            }
        });
        return true;
    }
}
