/*
 * Holds the app's settings from two bundled JSON files: the object itself is parsed from
 * app_config.json, while the config field holds config.json, which refresh() re-reads. Most
 * getters read the app_config side through getStringOrNull or getBoolean and fall back to null,
 * false or a default when a key is missing. Dates, session windows, timetable ranges and the
 * latest version read the config.json side, with getDate falling back to default keys in
 * app_config. Date strings go through parseDate and are then compared in the countdown and range
 * checks. getSharedInstance creates one shared instance lazily.
 */
package jp.ro69.rockinon.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.ro69.rockinon.App;
import jp.ro69.rockinon.BuildConfig;
import jp.ro69.rockinon.utility.FileLoader;
import jp.ro69.rockinon.utility.UserDefaults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config extends JSONObject {

    public enum FesType {
        Unknown,
        CDJ,
        JJ,
        RIJF,
    }

    /**
     * Stays null if app_config.json can't be read or parsed, so getSharedInstance returns null and
     * tries again on its next call.
     */
    private static Config instance = null;
    /**
     * Parsed config.json; it is replaced only when a refresh parses successfully, so a failed read
     * keeps the previous object.
     */
    private JSONObject config;

    public static Config getSharedInstance() {

        if (instance == null) {
            String fileContent = FileLoader.getString(App.getSharedInstance(), "data/json/app_config.json");
            try {
                instance = new Config(fileContent);
            } catch (JSONException e) {
            } catch (NullPointerException e) {
            }
        }

        return instance;
    }

    private Config(String source) throws JSONException {
        super(source);
        // Loads config.json before the instance is stored, so the config field is set by the time
        // getSharedInstance returns, unless that read fails.
        this.refresh();
    }

    public void refresh() {
        // Any failure, including a parse error, is swallowed here and leaves config unchanged.
        try {
            String fileContent = FileLoader.getString(App.getSharedInstance(), "data/json/config.json");
            this.refresh(fileContent);
        } catch (Exception e) {
        }
    }

    private void refresh(String source) throws JSONException {
        // A null or empty source is replaced by the bundled config.json.
        if (source == null || source.isEmpty()) {
            // ローカルファイル
            source = FileLoader.getString(App.getSharedInstance(), "data/json/config.json");
        }
        this.config = new JSONObject(source);
    }

    public int getEventId() {

        // 0 is returned when event_id is missing or isn't an int.
        int eventId = 0;

        try {
            eventId = this.getInt("event_id");
        } catch (JSONException e) {
        }

        return eventId;
    }

    public String getUrlOfficialSite() {
        return getStringOrNull("url_official_site");
    }

    public String getUrlQuickReport() {
        return getStringOrNull("url_quick_report");
    }

    public String getUrlTwitter() {
        return this.getStringOrNull("url_twitter");
    }

    public String getSchemeTwitter() {
        return this.getStringOrNull("scheme_twitter");
    }

    public String getUrlStaffBlog() {
        return this.getStringOrNull("url_staff_blog");
    }

    public String getUrlHowTo() {
        return this.getStringOrNull("url_how_to");
    }

    public String getUrlRules() {
        return this.getStringOrNull("url_rules");
    }

    public String getUrlPolicy() {
        return this.getStringOrNull("url_policy");
    }

    public String getUrlApp() {
        return this.getStringOrNull("url_fes_google_play");
    }

    public String getUrlRO69App() {
        return this.getStringOrNull("url_ro69_google_play");
    }

    public String getUrlFavoriteApiEndpoint() {
        return this.getStringOrNull("url_favorite_api_endpoint");
    }

    public String getName() {
        return this.getStringOrNull("name");
    }

    public String getYear() {
        return this.getStringOrNull("year");
    }

    public String getAnalyticsApplicationName() {
        return this.getStringOrNull("analytics_app_name");
    }

    public String getUrlDataEndpoint() {
        return this.getStringOrNull("url_data_endpoint");
    }

    public String getUrlAboutIcon() {
        // With endpoint E the result is E/areamap/about_icon.html; a missing or empty endpoint
        // gives null.
        String endpoint = this.getUrlDataEndpoint();
        if (endpoint != null) {
            return String.format("%s/areamap/about_icon.html", endpoint);
        }

        return null;
    }

    public String getUrlEnquete() {
        return getStringOrNull("url_questionnaire");
    }

    public int getNumberOfDays() {
        // 4 is used when number_of_days is missing.
        return this.getInteger("number_of_days", 4);
    }

    /**
     * Returns null unless the flavor contains "staging". In that case the "on" setting gives
     * true, "off" gives false, and any other value gives null.
     */
    private Boolean isTestInformation() {
        Boolean b = null;

        if (BuildConfig.FLAVOR.contains("staging")) {
            String testHomeInformationSetting = UserDefaults.getString("test_home_information", "test_ignore");
            if (testHomeInformationSetting.equals("on")) {
                b = true;
            }
            if (testHomeInformationSetting.equals("off")) {
                b = false;
            }
        }

        return b;
    }

    public String getInformationString() {

        String str = null;

        // A staging override decides first: on shows a fixed test message and off hides it;
        // otherwise the text comes from InformationList, and only while sync_flag is on.
        Boolean testInformation = this.isTestInformation();
        if (testInformation != null) {
            if (testInformation) {
                str = "８月８日 XXXXXXXX テスト用のメッセージです";
            } else {
                str = null;
            }
        } else {
            if (!this.isSynchronize()) {
                str = null;
            } else {
                str = InformationList.getSharedInstance().info.getText();
                if (str == null) {
                    str = null;
                }
            }
        }

        return str;
    }

    public String getInformationUrlString() {

        String str = null;

        Boolean testInformation = this.isTestInformation();
        // Unlike getInformationString, an off override isn't final here: it falls through to the
        // sync_flag check, so only on forces the test URL.
        if (testInformation != null && testInformation) {
            str = "http://festival.example/";
        } else {
            if (!this.isSynchronize()) {
                str = null;
            } else {
                str = InformationList.getSharedInstance().info.getUrl();
                if (str == null) {
                    str = null;
                }
            }
        }

        return str;
    }

    public String getLatestAppVersion() {
        // Read from the config.json object, not from app_config like the other string getters.
        return this.getStringOrNull(this.config, "latest_app_version_android");
    }

    public boolean isSynchronize() {

        // Defaults to true when sync_flag is missing, while the flags below default to false.
        boolean b = true;

        try {
            b = this.getBoolean("sync_flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return b;
    }

    public boolean isSendFavorite() {

        boolean b = false;

        try {
            b = this.getBoolean("send_favorite_flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return b;
    }

    public boolean isCountdown() {

        boolean b = false;

        try {
            b = this.getBoolean("countdown_flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return b;
    }

    public Date getDateFinishedCountdown() {
        // With countdown_flag on, the countdown runs to the close date, otherwise to the open
        // date.
        if (this.isCountdown()) {
            return this.getDateClose();
        } else {
            return this.getDateOpen();
        }
    }

    public Date getDateOpen() {
        return this.getDate("open", "default_open");
    }

    public Date getDateClose() {
        return this.getDate("close", "default_close");
    }

    public Date getDateOpenQuestionnaire() {
        return this.getDate("open_questionnaire", "default_open_questionnaire");
    }

    public boolean inSessionDays(Date date) {
        return this.containsDate(date, "now_display_date");
    }

    public boolean inQuickReportDays(Date date) {
        return this.containsDate(date, "quick_report_date");
    }

    public TimeRange getTimetableRange(Day day, boolean forMyStage) {

        // Each day is keyed by its code as a string, so day code 2 reads key "2" and its start and
        // end values.
        String key = forMyStage ? "my_timetable_date" : "timetable_date";
        TimeRange range = new TimeRange();

        try {
            JSONObject timetableDate = this.config.getJSONObject(key);
            JSONObject obj = timetableDate.getJSONObject(Integer.toString(day.getCode()));
            range.start = new DayTime(day, new Time(obj.getInt("start")));
            range.end = new Time(obj.getInt("end"));
        } catch (Exception e) {
            // Any failure, such as a missing key, a non-int value or an unloaded config, gives the
            // fallback range 900 to 2300.
            range.start = new DayTime(day, new Time(900));
            range.end = new Time(2300);
        }


        return range;
    }

    public boolean isCountdownTime(Date now) {

        boolean b = false;

        if (now != null && this.isCountdown() && this.getDateFinishedCountdown() != null) {
            // interval is now minus the finish time in milliseconds, so it is negative before the
            // finish.
            long interval = now.getTime() - this.getDateFinishedCountdown().getTime();
            // True from just under a minute before the finish until just under five seconds after
            // it: 30 s before gives -30000 (true), 10 s after gives 10000 (false).
            if (-1000 * 60 < interval && interval < 1000 * 5) {
                b = true;
            }
        }

        return b;
    }

    public FesType getFesType() {
        FesType type = FesType.Unknown;

        String name = this.getStringOrNull("name");
        // Matching is case sensitive, so a name of CDJ gives Unknown.
        if ("cdj".equals(name)) {
            type = FesType.CDJ;
        } else if ("jj".equals(name)) {
            type = FesType.JJ;
        } else if ("rijf".equals(name)) {
            type = FesType.RIJF;
        }

        return type;
    }

    public static boolean isTimetableScrollable() {
        return false;
    }

    private String getStringOrNull(String key) {
        return this.getStringOrNull(this, key);
    }

    private String getStringOrNull(JSONObject config, String key) {

        String str = null;

        try {
            str = config.getString(key);
            // Empty strings count as absent, so callers only need to check for null.
            if (str != null && str.isEmpty()) {
                str = null;
            }
        } catch (NullPointerException e) {
        } catch (JSONException e) {
        }

        return str;
    }

    private int getInteger(String key, int defaultValue) {
        int iVal = defaultValue;

        try {
            // A missing key throws JSONException and keeps the default.
            Object obj = this.get(key);
            iVal = (Integer) obj;
        } catch (NullPointerException ne) {
        } catch (JSONException ne) {
        }

        return iVal;
    }

    /**
     * The value from config.json wins, and the default key in app_config.json is used only when it
     * is absent. Without either, the date is null.
     */
    private Date getDate(String key, String defaultKey) {

        String dateString = null;

        try {
            dateString = this.config.getString(key);
        } catch (JSONException e) {
        }

        if (dateString == null) {
            try {
                dateString = this.getString(defaultKey);
            } catch (JSONException e) {
            }
        }

        // A string that doesn't match the pattern, including its numeric zone offset, makes
        // parseDate return null.
        return (dateString != null) ? parseDate(dateString, "yyyy-MM-dd'T'HH:mm:ssZ") : null;
    }

    private boolean containsDate(Date date, String key) {

        boolean b = false;

        // date must not be null: it is dereferenced before the try.
        long time = date.getTime();

        try {
            // A missing key or a value that isn't an array ends in false.
            JSONArray array = this.config.getJSONArray(key);
            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);
                    Date open = getDate(object, "open");
                    Date close = getDate(object, "close");

                    // Both ends are inclusive; an entry whose open or close doesn't parse is
                    // skipped and the next one is checked.
                    if (open != null && close != null && open.getTime() <= time && time <= close.getTime()) {
                        return true;
                    }
                }
                return b;
            }
        } catch (JSONException e) {
        }

        return b;
    }

    private Date getDate(JSONObject object, String key) {

        Date date = null;

        try {
            date = parseDate(object.getString(key), "yyyy-MM-dd'T'HH:mm:ssZ");
        } catch (JSONException e) {
        }

        return date;
    }

    private static Date parseDate(String rfc3339, String format) {
        Date date = null;
        try {
            // A fresh formatter on each call keeps no SimpleDateFormat state between calls, and
            // Locale.US makes parsing independent of the device language.
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat(format, Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            simpleDateFormat.setCalendar(new GregorianCalendar());
            date = simpleDateFormat.parse(rfc3339);
        } catch (ParseException e) {
        }

        return date;
    }

}
