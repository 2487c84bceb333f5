/*
 * Downloads one URL on the calling thread with HttpURLConnection and reports the outcome through
 * DownloadedFileCallback.onCompleted. When the server's Last-Modified is not newer than the stored
 * timestamp, it passes null bytes with that stored timestamp and skips the body. A 200 response
 * passes the body with the server's Last-Modified. Other statuses and I/O failures pass null with
 * timestamp 0. The server's Date header, once read, goes with every callback as the last argument.
 */
package jp.ro69.rockinon.utility;

import android.support.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;

public class CachedHttpClient {

    private String urlString;
    /**
     * Millisecond time of the copy the caller already holds. 0 means none, so any Last-Modified
     * that parses counts as newer.
     */
    private long lastModified;

    public CachedHttpClient(String urlString) {

        this(urlString, 0);
    }

    public CachedHttpClient(String urlString, long lastModified) {

        this.urlString = urlString;
        this.lastModified = lastModified;
    }

    public String getUrlString(){ return urlString; }

    public void start(@NonNull DownloadedFileCallback onDownloadedFileListener) {

        HttpURLConnection urlConnection = null;
        long currentServerTime = 0L;

        try {

            // init url
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches( false );
            // Redirects are not followed, so a 3xx answer fails the 200 check below and reports
            // null.
            urlConnection.setInstanceFollowRedirects(false);

            // check update time
            Date serverDate = parseDate(urlConnection, "Date");
            if (serverDate != null) {
                currentServerTime = serverDate.getTime();
            }
            long serverLastModified = 0L;
            String serverLastModifiedString = urlConnection.getHeaderField("Last-Modified");

            if(serverLastModifiedString != null && !serverLastModifiedString.isEmpty()) {

                try {

                    // HTTP date pattern. A value that fails to parse leaves serverLastModified at
                    // 0 and the download goes ahead.
                    Date serverLastModifiedDate = DateUtils.fromString("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", serverLastModifiedString);
                    System.out.println(serverLastModifiedDate);
                    serverLastModified = serverLastModifiedDate.getTime();

                    // An equal time counts as unchanged: the caller's copy is current, so its own
                    // timestamp is handed back.
                    if (serverLastModified <= this.lastModified) {

                        onDownloadedFileListener.onCompleted(this, null, this.lastModified, currentServerTime);//更新が無い
                        return;
                    }
                } catch (ParseException e) {
                }
            }

            byte[] bytes = null;
            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {

                // read byte
                InputStream input = new BufferedInputStream(urlConnection.getInputStream());
                ByteArrayOutputStream byteArrayOutputStream = null;

                try {

                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];//char>byteのWrite要素サイズ
                    int len = 0;

                    // read returns -1 at end of stream. A zero-length read writes nothing and the
                    // loop continues.
                    while ((len = input.read(buffer)) >= 0) {

                        byteArrayOutputStream.write(buffer, 0, len);
                    }

                    bytes = byteArrayOutputStream.toByteArray();

                } finally {

                    if (byteArrayOutputStream != null) {

                        byteArrayOutputStream.close();
                    }
                }

            } else {

                // A non-200 status takes the IOException path below, giving null bytes and
                // timestamp 0.
                throw new IOException("response code is not 200.");
            }

            // callback and fin!
            onDownloadedFileListener.onCompleted(this, bytes, serverLastModified, currentServerTime);

        } catch (MalformedURLException e) {

            onDownloadedFileListener.onCompleted(this, null, 0L, currentServerTime);

        } catch (IOException e) {

            onDownloadedFileListener.onCompleted(this, null, 0L, currentServerTime);

        } finally {
            if (urlConnection != null){
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Returns null when the connection is null, or when the header is missing, empty or doesn't
     * parse.
     */
    private Date parseDate(HttpURLConnection urlConnection, String key) {

        Date date = null;

        if(urlConnection != null) {

            String string = urlConnection.getHeaderField(key);
            if (string != null && !string.isEmpty()) {
                try {

                    date = DateUtils.fromString("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", string);

                } catch (ParseException e) {
                }
            }
        }

        return date;
    }
}
