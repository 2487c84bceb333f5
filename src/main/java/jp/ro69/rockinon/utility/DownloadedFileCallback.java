package jp.ro69.rockinon.utility;

/**
 * Receives a finished download's bytes plus the server's Last-Modified and Date times.
 */
public interface DownloadedFileCallback {
    void onCompleted(CachedHttpClient client, byte data[], long serverLastModified, long serverDate);
}
