/*
 * Realm-persisted festival stage keyed by a unique code, holding display order, name, an image
 * base name and three colour strings. Static helpers turn the colour strings into packed ARGB ints
 * with Color.parseColor. Other helpers build resource names from the image name and resolve them
 * against the app package through App.getSharedInstance(). getMapPage maps a stage code to the map
 * page that shows it.
 */
package jp.ro69.rockinon.db;

import android.content.Context;
import android.graphics.Color;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import jp.ro69.rockinon.App;

public class Stage extends RealmObject {
    public static final int WIDTH = 100;

    /**
     * Primary key, so Realm stores at most one Stage per code; StageList looks stages up by this
     * value.
     */
    @PrimaryKey
    private int code;

    private int order;

    private String name;

    private String imageName;

    /**
     * Read only through Color.parseColor, so it must hold a colour string that method accepts,
     * such as "#RRGGBB" or "#AARRGGBB"; other text makes the getters below throw
     * IllegalArgumentException.
     */
    private String textColor;

    private String backgroundStartColor;

    private String backgroundEndColor;

    public Stage() {

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundStartColor() {
        return backgroundStartColor;
    }

    public void setBackgroundStartColor(String backgroundStartColor) {
        this.backgroundStartColor = backgroundStartColor;
    }

    public String getBackgroundEndColor() {
        return backgroundEndColor;
    }

    public void setBackgroundEndColor(String backgroundEndColor) {
        this.backgroundEndColor = backgroundEndColor;
    }

    public static int getBackgroundColor1(Stage stage) {
        return Color.parseColor(stage.getBackgroundStartColor());
    }

    public static int getBackgroundColor2(Stage stage) {
        return Color.parseColor(stage.getBackgroundEndColor());
    }

    public static int getForegroundColor(Stage stage) {
        return Color.parseColor(stage.getTextColor());
    }

    /**
     * getIdentifier returns 0 when no mipmap of that name exists. For example, imageName "a" is
     * looked up as "timetable_stagenav_logo_a", so callers should treat 0 as "no image".
     */
    public static int getTimetableLogoImage(Stage stage) {
        String name = String.format("timetable_stagenav_logo_%s", stage.getImageName());

        Context context = App.getSharedInstance();
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    public static int getTimetableBgImage(Stage stage) {
        String name = String.format("timetable_stagenav_bg_%s", stage.getImageName());

        Context context = App.getSharedInstance();
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    /**
     * Unlike the two timetable helpers, this one resolves from the drawable folder rather than
     * mipmap; it also yields 0 when the name is absent.
     */
    public static int getArtistDetailImage(Stage stage) {
        String name = String.format("artist_detail_button_stage_%s", stage.getImageName());

        Context context = App.getSharedInstance();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    // Map page index on which the stage with the given code is shown
    public static int getMapPage(int stageCode) {
        // Codes 1 and 6 give page 2, codes 2 to 5 and 7 give page 0, and any other code, for
        // example 8 or 0, falls through to page 1.
        switch (stageCode) {
            case 1:
            case 6:
                return 2;
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                return 0;
            default:
                return 1;
        }
    }
}
