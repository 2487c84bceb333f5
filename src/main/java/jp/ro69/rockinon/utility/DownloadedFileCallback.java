package jp.ro69.rockinon.utility;

/**
 * Receives a finished download's bytes plus its creation and update times.
 */
public interface DownloadedFileCallback {
    void onCompleted(CachedHttpClient client, byte data[], long createdAt, long updatedAt);
}
