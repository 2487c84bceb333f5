/*
 * Realm record for an artist: name, ruby, image filename, URL, display flag, the dates the artist
 * plays, and optional special-act details with their links. Static helpers build on these fields.
 * One walks the artist's schedules to see whether any is in the timetable, three render the
 * special-act name for different uses, and the rest turn filenames into relative image paths
 * loaded through FileLoader. The registered-in-timetable flag lives only on the Java object and is
 * never stored.
 */
package jp.ro69.rockinon.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import io.realm.ArtistRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.FileLoader;
import jp.ro69.rockinon.view.CenteredImageSpan;

public class Artist extends RealmObject implements ArtistRealmProxyInterface {
    @PrimaryKey
    private int code;
    private int order;
    private String name;
    private String ruby;
    private String filename;
    private String urlString;

    /**
     * Defaults to -1; isRegisteredScheduleInTimetable treats any value above 0 as the code of the
     * artist whose schedules it checks instead of this one's.
     */
    private int linkCode = -1;
    /**
     * Defaults to true for newly constructed objects.
     */
    private boolean display = true;

    private RealmList<ArtistSchedule> dates;

    private String specialName;
    private String specialText;
    private String specialFilename;
    private RealmList<ArtistSpecialActLink> specialLinks;

    @Ignore
    private boolean isRegisteredInTimetable = false;

    /**
     * Relative image directories; because they are static, Realm does not store them.
     */
    private static final String thumbnailDirectoryName = "data/image/artist/thumb/";
    private static final String directoryName = "data/image/artist/detail/";
    private static final String specialActDirectoryName = "data/image/artist/special/";

    public int getCode() {
        return realmGet$code();
    }
    public void setCode(int code) {
        realmSet$code(code);
    }

    public int getOrder() {
        return realmGet$order();
    }
    public void setOrder(int order) {
        realmSet$order(order);
    }

    public String getName() {
        return realmGet$name();
    }
    public void setName(String name) {
        realmSet$name(name);
    }

    public String getRuby() {
        return realmGet$ruby();
    }

    public void setRuby(String ruby) {
        realmSet$ruby(ruby);
    }

    public String getFilename() {
        return realmGet$filename();
    }

    public void setFilename(String filename) {
        realmSet$filename(filename);
    }

    public String getUrlString() {
        return realmGet$urlString();
    }

    public void setUrlString(String urlString) {
        realmSet$urlString(urlString);
    }

    public int getLinkCode() {
        return realmGet$linkCode();
    }

    public void setLinkCode(int linkCode) {
        realmSet$linkCode(linkCode);
    }

    public boolean getDisplay() { return realmGet$display(); }
    public void setDisplay(boolean display) { realmSet$display(display); }

    public String getSpecialName() {
        return realmGet$specialName();
    }
    public void setSpecialName(String name) {
        realmSet$specialName(name);
    }

    public String getSpecialText() {
        return realmGet$specialText();
    }
    public void setSpecialText(String text) {
        realmSet$specialText(text);
    }

    public String getSpecialFilename() {
        return realmGet$specialFilename();
    }
    public void setSpecialFilename(String filename) {
        realmSet$specialFilename(filename);
    }

    public boolean getIsRegisteredInTimetable() {
        return isRegisteredInTimetable;
    }
    public void setIsRegisteredInTimetable(boolean isRegisteredInTimetable) {
        this.isRegisteredInTimetable = isRegisteredInTimetable;
    }

    public RealmList<ArtistSpecialActLink> getSpecialLinks() {
        return realmGet$specialLinks();
    }

    public void setSpecialLinks(RealmList<ArtistSpecialActLink> specialLinks) {
        realmSet$specialLinks(specialLinks);
    }

    public RealmList<ArtistSchedule> getDates() {
        return realmGet$dates();
    }

    public void setDates(RealmList<ArtistSchedule> dates) {
        realmSet$dates(dates);
    }

    public static boolean isRegisteredScheduleInTimetable(Realm realm, Artist artist) {
        int artistCode = artist.getCode();
        // Example: code 10 with linkCode 4 checks artist 4's schedules, while linkCode 0 or -1
        // keeps 10.
        if (artist.getLinkCode() > 0) {
            artistCode = artist.getLinkCode();
        }

        RealmResults<Schedule> schedules = Database.getArtistSchedules(realm, artistCode);
        // Stops at the first schedule registered in the timetable; an artist with no schedules
        // gives false.
        for (Schedule schedule : schedules) {
            if (Schedule.isRegisteredInTimetable(realm, schedule)) {
                return true;
            }
        }
        return false;
    }

    public static String getSpecialNameRawString(Artist artist) {
        if (!Artist.hasSpecialAct(artist)) {
            // Returns null when there is no special act.
            return null;
        }

        String convertedString = artist.getSpecialName();
        // [[br]] becomes a newline and [[x]] becomes a tab padded by spaces, so "A[[x]]B" becomes
        // "A \t B". The tab marks where getSpecialNameSpannableString draws its icon.
        convertedString = convertedString.replaceAll("\\[\\[br\\]\\]","\n");
        convertedString = convertedString.replaceAll("\\[\\[x\\]\\]"," \t ");
        return convertedString;
    }

    public static String getSpecialNameString(Artist artist) {
        if (!Artist.hasSpecialAct(artist)) {
            return null;
        }

        String convertedString = artist.getSpecialName();
        // Single-line form: [[br]] is dropped and [[x]] becomes a literal x, so "A[[x]]B" gives "A
        // x B".
        convertedString = convertedString.replaceAll("\\[\\[br\\]\\]","");
        convertedString = convertedString.replaceAll("\\[\\[x\\]\\]"," x ");
        return convertedString;
    }

    public static SpannableString getSpecialNameSpannableString(Context ctx, Artist artist) {
        // Precondition: hasSpecialAct must be true, since a null name would make indexOf below
        // throw.
        String artistName = getSpecialNameRawString(artist);
        List<Integer> xImagePositions = new ArrayList<>();

        // pos starts at -1 so the first search begins at index 0, and each hit becomes the next
        // start, so every tab is collected. For "A \t B" the loop records 2, then finds no more
        // and stops.
        int idx = -1;
        int pos = -1;
        do {
            idx = artistName.indexOf("\t", pos + 1);
            if (idx != -1) {
                xImagePositions.add(idx);
            }
            pos = idx;
        }
        while (idx != -1);

        SpannableString str = new SpannableString(artistName);

        // Each tab gets its own span instance, because a Spannable holds one span object at one
        // range only. The span covers exactly the tab character, so the icon is drawn in its place
        // and the padding spaces remain.
        for (Integer xPosition : xImagePositions) {
            ImageSpan spanImage = new CenteredImageSpan(ctx, R.mipmap.artist_detail_icon_x);
            str.setSpan(spanImage, xPosition, xPosition + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    public static boolean hasSpecialAct(Artist artist) {
        // Both the name and the text must be non-empty, and null counts as empty.
        if (TextUtils.isEmpty(artist.getSpecialName())) {
            return false;
        }
        if (TextUtils.isEmpty(artist.getSpecialText())) {
            return false;
        }
        return true;
    }

    /**
     * The key is the directory prefix plus the filename; for example, "x.png" gives
     * "data/image/artist/thumb/x.png".
     */
    public static String getThumbnailKey(Artist artist) {
        return Artist.thumbnailDirectoryName + artist.getFilename();
    }

    public static Bitmap getThumbnail(Context ctx, Artist artist) {
        return FileLoader.getBitmap(ctx, getThumbnailKey(artist));
    }

    public static String getImageKey(Artist artist) {
        return Artist.directoryName + artist.getFilename();
    }

    public static Bitmap getImage(Context ctx, Artist artist) {
        return FileLoader.getBitmap(ctx, getImageKey(artist));
    }

    public static String getSpecialActImageKey(Artist artist) {
        // Uses specialFilename rather than filename, under the special-act directory.
        return Artist.specialActDirectoryName + artist.getSpecialFilename();
    }

    public static Bitmap getSpecialActImage(Context ctx, Artist artist) {
        return FileLoader.getBitmap(ctx, getSpecialActImageKey(artist));
    }

    @Override
    public int realmGet$code() {
        return code;
    }

    @Override
    public RealmList realmGet$dates() {
        return dates;
    }

    @Override
    public boolean realmGet$display() {
        return display;
    }

    @Override
    public String realmGet$filename() {
        return filename;
    }

    @Override
    public int realmGet$linkCode() {
        return linkCode;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public String realmGet$ruby() {
        return ruby;
    }

    @Override
    public String realmGet$specialFilename() {
        return specialFilename;
    }

    @Override
    public RealmList realmGet$specialLinks() {
        return specialLinks;
    }

    @Override
    public String realmGet$specialName() {
        return specialName;
    }

    @Override
    public String realmGet$specialText() {
        return specialText;
    }

    @Override
    public String realmGet$urlString() {
        return urlString;
    }

    @Override
    public void realmSet$code(int code) {
        this.code = code;
    }

    @Override
    public void realmSet$dates(RealmList dates) {
        this.dates = dates;
    }

    @Override
    public void realmSet$display(boolean display) {
        this.display = display;
    }

    @Override
    public void realmSet$filename(String filename) {
        this.filename = filename;
    }

    @Override
    public void realmSet$linkCode(int linkCode) {
        this.linkCode = linkCode;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

    @Override
    public void realmSet$ruby(String ruby) {
        this.ruby = ruby;
    }

    @Override
    public void realmSet$specialFilename(String specialFilename) {
        this.specialFilename = specialFilename;
    }

    @Override
    public void realmSet$specialLinks(RealmList specialLinks) {
        this.specialLinks = specialLinks;
    }

    @Override
    public void realmSet$specialName(String specialName) {
        this.specialName = specialName;
    }

    @Override
    public void realmSet$specialText(String specialText) {
        this.specialText = specialText;
    }

    @Override
    public void realmSet$urlString(String urlString) {
        this.urlString = urlString;
    }
}
