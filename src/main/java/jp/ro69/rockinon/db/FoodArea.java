/*
 * Realm record for a food area, holding its display order, name, path, anchor, an image-name key
 * and three color strings. Static helpers turn the color strings into Android color ints, using
 * white when a value is null or empty. They also build mipmap resource names from imageName and
 * resolve them to resource IDs through the app's shared context. isMinatoya tests whether the area
 * name contains a fixed text.
 */
package jp.ro69.rockinon.db;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import jp.ro69.rockinon.App;

public class FoodArea extends RealmObject {

    @PrimaryKey
    private int code;

    private int order;

    private String name;

    private String path;

    private String anchor;

    /**
     * Suffix appended to resource-name prefixes in getAreaListIcon, getIcon and getAnchorImage;
     * when it is null or empty, each helper uses its default resource.
     */
    private String imageName;
    /**
     * Each non-empty color string must be in a form Color.parseColor accepts, such as "#FF8800". A
     * non-empty value it cannot parse throws IllegalArgumentException from the color helpers.
     */
    private String areaColor;
    private String areaSectionColor;
    private String areaButtonForegroundColor;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getAreaColor() {
        return areaColor;
    }

    public void setAreaColor(String areaColor) {
        this.areaColor = areaColor;
    }

    public String getAreaSectionColor() {
        return areaSectionColor;
    }

    public void setAreaSectionColor(String areaSectionColor) {
        this.areaSectionColor = areaSectionColor;
    }

    public String getAreaButtonForegroundColor() {
        return areaButtonForegroundColor;
    }

    public void setAreaButtonForegroundColor(String areaButtonForegroundColor) {
        this.areaButtonForegroundColor = areaButtonForegroundColor;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one gives Color.WHITE instead of a
     * parse attempt.
     */
    public static int getColor(FoodArea foodArea) {
        if(!TextUtils.isEmpty(foodArea.getAreaColor())) {
            return Color.parseColor(foodArea.getAreaColor());
        }
        return Color.WHITE;
    }

    public static int getSectionColor(FoodArea foodArea) {
        if(!TextUtils.isEmpty(foodArea.getAreaSectionColor())) {
            return Color.parseColor(foodArea.getAreaSectionColor());
        }
        return Color.WHITE;
    }

    public static int getButtonForegroundColor(FoodArea foodArea) {
        if(!TextUtils.isEmpty(foodArea.getAreaButtonForegroundColor())) {
            return Color.parseColor(foodArea.getAreaButtonForegroundColor());
        }
        return Color.WHITE;
    }

    /**
     * For example, imageName "red" gives "food_icon_mappin_red", and an empty name gives
     * "food_icon_list_mappin". getIdentifier returns 0 when no mipmap of that name exists, so
     * callers should treat 0 as no icon.
     */
    public static int getAreaListIcon(FoodArea foodArea){
        String imageName = foodArea.getImageName();
        String resourceName;
        if(imageName != null && !imageName.isEmpty()) {
            resourceName = String.format("food_icon_mappin_%s", imageName);
        }else {
            resourceName = "food_icon_list_mappin";
        }

        // App.getSharedInstance must already be set, because its resources and package name are
        // used for the lookup.
        Context context = App.getSharedInstance();
        return context.getResources().getIdentifier(resourceName, "mipmap", context.getPackageName());
    }

    /**
     * Uses the same named resource as getAreaListIcon, so only the default differs:
     * "food_icon_mappin" here versus "food_icon_list_mappin".
     */
    public static int getIcon(FoodArea foodArea){
        String imageName = foodArea.getImageName();
        String resourceName;
        if(imageName != null && !imageName.isEmpty()) {
            resourceName = String.format("food_icon_mappin_%s", imageName);
        }else {
            resourceName = "food_icon_mappin";
        }

        Context context = App.getSharedInstance();
        return context.getResources().getIdentifier(resourceName, "mipmap", context.getPackageName());
    }

    /**
     * Uses the same scheme with the "food_map_sign_bg" prefix, for example "food_map_sign_bg_red".
     * It falls back to the plain prefix and returns 0 if the mipmap is absent.
     */
    public static int getAnchorImage(FoodArea foodArea){
        String imageName = foodArea.getImageName();
        String resourceName;
        if(imageName != null && !imageName.isEmpty()) {
            resourceName = String.format("food_map_sign_bg_%s", imageName);
        }else {
            resourceName = "food_map_sign_bg";
        }
        Context context = App.getSharedInstance();
        return context.getResources().getIdentifier(resourceName, "mipmap", context.getPackageName());
    }

    /**
     * Returns false for a null area or name. Otherwise it is a plain substring test, so any name
     * containing the text matches.
     */
    public static boolean isMinatoya(FoodArea foodArea){
        if (foodArea == null || foodArea.getName() == null)
            return false;
        return foodArea.getName().contains("みなと屋");
    }
}
