/*
 * Tests the app's downloads and its favorite upload against a local HttpServer that is started
 * fresh before each test. The handler records every request as "METHOD path body" in requests and
 * answers from files. Paths not in files get 404 for GET and an empty 200 for POST. Each test
 * fills files, calls the app's update or send methods, then uses awaitRequests so the server
 * thread and the main looper both catch up. After that it checks the Realm artist count, the
 * Last-Modified stored in UserDefaults and the notifications posted.
 */
package jp.ro69.rockinon;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

import jp.braravel.NotificationCenter;
import jp.ro69.rockinon.db.Artist;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.model.ArtistsList;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.ConfigList;
import jp.ro69.rockinon.model.InformationList;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.FavoriteSender;
import jp.ro69.rockinon.utility.UserDefaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads from a data server on loopback that the test starts; the endpoints in the app's
 * config are pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Used both as the path the server answers and as the UserDefaults key the tests read the
     * stored Last-Modified from.
     */
    private static final String ARTISTS = "/data/json/artists.json";
    /**
     * Epoch milliseconds with no sub-second part, so the value survives RFC 1123 formatting, which
     * keeps whole seconds, and can be compared exactly with what the app stores.
     */
    private static final long LAST_MODIFIED = 1494000000000L;

    private HttpServer server;
    /**
     * Each value is {Integer status, Long Last-Modified millis, String body}; the handler casts by
     * position, so any other layout fails with a ClassCastException on the server thread.
     */
    private final Map<String, Object[]> files = new HashMap<>();
    /**
     * Synchronized because the server's handler thread appends while the test thread polls size()
     * in awaitRequests.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, so the endpoint can only be built after start; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only one read of up to 4096 bytes is logged; read returns -1 for an empty GET body,
            // which Math.max turns into an empty string.
            byte[] request = new byte[4096];
            int n = Math.max(0, exchange.getRequestBody().read(request));
            // URL-decoding the form lets assertions match text like "timetable_id[]=201" instead
            // of its percent-encoded brackets.
            requests.add(exchange.getRequestMethod() + " " + path + " " + URLDecoder.decode(new String(request, 0, n, "UTF-8"), "UTF-8"));
            Object[] file = files.get(path);
            DateTimeFormatter http = DateTimeFormatter.RFC_1123_DATE_TIME;
            // A Date two minutes back, so the app's one-minute throttle lets the next update through.
            exchange.getResponseHeaders().set("Date", http.format(Instant.now().minusSeconds(120).atZone(ZoneOffset.UTC)));
            if (file == null) {
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 404, -1);
            } else {
                byte[] body = ((String) file[2]).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Last-Modified", http.format(Instant.ofEpochMilli((Long) file[1]).atZone(ZoneOffset.UTC)));
                exchange.sendResponseHeaders((Integer) file[0], body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing ends the exchange on every branch, including the 404 and empty POST replies
            // that wrote no body.
            exchange.close();
        });
        server.start();
        String endpoint = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set after start because only then is the chosen port known; the favorite API shares the
        // same server under /api/favorite.
        Config.getSharedInstance().put("url_data_endpoint", endpoint);
        Config.getSharedInstance().put("url_favorite_api_endpoint", endpoint + "/api/favorite");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once, so the next test's server binds a new port.
        server.stop(0);
    }

    /**
     * Builds an artists payload with codes 1..count, each with order i and name "Artist i"; a
     * positive duplicate replaces the last code. For example, artists(8, 3) gives codes 1 to 7 and
     * then 3, so code 3 appears twice.
     */
    private static String artists(int count, int duplicate) {
        StringBuilder sb = new StringBuilder("{\"contents\": [");
        for (int i = 1; i <= count; i++) {
            sb.append(i > 1 ? "," : "").append("{\"code\": ").append(i == count && duplicate > 0 ? duplicate : i)
                    .append(", \"order\": ").append(i).append(", \"name\": \"Artist ").append(i).append("\", \"filename\": \"a1.png\", \"dates\": [504]}");
        }
        return sb.append("]}").toString();
    }

    /** Waits until the server has had the requests and the main looper has run what they posted. */
    private void awaitRequests(int count) throws InterruptedException {
        // First waits up to 100 × 50 ms = 5 s for the request count. If the count is never
        // reached, it returns without failing, which favoriteSenderPostsCodesOrNothing relies on.
        for (int i = 0; i < 100 && requests.size() < count; i++) {
            Thread.sleep(50);
        }
        // Always idles the main looper ten more times, even when the count was reached at once,
        // because results from a response are only applied when the main thread runs what was
        // posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private long artistCount() {
        // Opens and closes its own Realm so the count reflects committed writes and no instance
        // stays open between checks.
        Realm realm = Database.open(App.getSharedInstance());
        long count = realm.where(Artist.class).count();
        Database.close(realm);
        return count;
    }

    @Test
    public void updateDownloadsChangedListAndSkipsUnchangedOne() throws Exception {
        ArtistsList list = ArtistsList.getSharedInstance();
        // The store holds seven artists before any download, so a count of 8 afterwards shows the
        // downloaded list replaced it.
        assertEquals(7, artistCount());
        final List<String> posted = new ArrayList<>();
        NotificationCenter.Observer observer = (name, sender, bundle) -> posted.add(name);
        NotificationCenter.getDefaultCenter().addObserver("TimetableFragmentNeedsRefreshNotification", observer);
        NotificationCenter.getDefaultCenter().addObserver("MainActivityCheckApplicationVersionNotificationName", observer);

        files.put(ARTISTS, new Object[]{200, LAST_MODIFIED, artists(8, 0)});
        files.put("/data/json/config.json", new Object[]{200, LAST_MODIFIED, "{\"latest_app_version_android\": \"2.0.0\"}"});
        files.put("/data/json/information.json", new Object[]{200, LAST_MODIFIED, "{\"text\": \"Gates open at 8:00\", \"contents\": []}"});
        // Three updates, one GET each, hence awaitRequests(3).
        list.update();
        ConfigList.getSharedInstance().update();
        InformationList.getSharedInstance().update();
        awaitRequests(3);
        assertEquals(8, artistCount());
        // Home's info line takes the downloaded text.
        assertEquals("Gates open at 8:00", Config.getSharedInstance().getInformationString());
        assertEquals(LAST_MODIFIED, UserDefaults.getLong(ARTISTS, 0));
        assertEquals("2.0.0", Config.getSharedInstance().getLatestAppVersion());
        // Two posts were observed from the two names subscribed to, one set for each notification
        // name.
        assertEquals(2, posted.size());

        // Same Last-Modified: the new body is not taken, and the config finishes with NotChange.
        files.put(ARTISTS, new Object[]{200, LAST_MODIFIED, artists(9, 0)});
        posted.clear();
        list.update();
        ConfigList.getSharedInstance().update();
        // Waits for the two further GETs made by the artists and config updates.
        awaitRequests(requests.size() + 2);
        // Still 8 although the served body has nine artists, because Last-Modified matches the
        // stored value.
        assertEquals(8, artistCount());
        // The timetable refresh is not posted this time; only the version check is.
        assertEquals(Collections.singletonList("MainActivityCheckApplicationVersionNotificationName"), posted);
    }

    @Test
    public void failedOrDuplicatePayloadLeavesDataUnchanged() throws Exception {
        ArtistsList list = ArtistsList.getSharedInstance();
        // A 500 status with an otherwise valid body must neither replace the artists nor store its
        // Last-Modified.
        files.put(ARTISTS, new Object[]{500, LAST_MODIFIED, artists(8, 0)});
        list.update();
        awaitRequests(1);
        assertEquals(7, artistCount());
        assertEquals(0, UserDefaults.getLong(ARTISTS, 0));

        // A 200 reply whose payload repeats code 3 is rejected as a whole: the count stays 7 and
        // no Last-Modified is saved.
        files.put(ARTISTS, new Object[]{200, LAST_MODIFIED, artists(8, 3)});
        list.update();
        awaitRequests(2);
        assertEquals(7, artistCount());
        assertEquals(0, UserDefaults.getLong(ARTISTS, 0));
    }

    @Test
    public void favoriteSenderPostsCodesOrNothing() throws Exception {
        // With no favorites stored, send makes no request; awaitRequests(1) then waits out its 5
        // s, and the empty log shows nothing was sent.
        new FavoriteSender(App.getSharedInstance()).send();
        awaitRequests(1);
        assertTrue(requests.isEmpty());

        // Stores one timetable holding schedule code 201 and one goods favorite with code 3, which
        // the posted form must then carry.
        Database.write(App.getSharedInstance(), realm -> {
            Timetable timetable = Database.addTimetable(realm, App.getSharedInstance(), "Mine");
            timetable.getScheduleCodeList().add(realm.createObject(jp.ro69.rockinon.db.Code.class));
            timetable.getScheduleCodeList().get(0).setCode(201);
            jp.ro69.rockinon.db.GoodsFavorite.add(realm, 3);
        });
        new FavoriteSender(App.getSharedInstance()).send();
        awaitRequests(1);
        // Exactly one request, the POST, reached the server.
        assertEquals(1, requests.size());
        String form = requests.get(0);
        assertTrue(form, form.startsWith("POST /api/favorite "));
        assertTrue(form, form.contains("timetable_id[]=201"));
        assertTrue(form, form.contains("goods_id[]=3"));
        assertTrue(form, form.contains("event_id=1"));
    }
}
