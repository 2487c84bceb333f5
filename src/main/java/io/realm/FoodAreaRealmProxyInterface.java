/*
 * Realm getter and setter pairs for a food area record: an int code and order alongside string
 * properties for its name, path, image name, anchor and several colors.
 */
package io.realm;

public interface FoodAreaRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public String realmGet$path();
    public void realmSet$path(String value);
    public String realmGet$imageName();
    public void realmSet$imageName(String value);
    public String realmGet$anchor();
    public void realmSet$anchor(String value);
    /**
     * The color properties are typed String, so nothing here constrains their text format.
     */
    public String realmGet$areaColor();
    public void realmSet$areaColor(String value);
    public String realmGet$areaSectionColor();
    public void realmSet$areaSectionColor(String value);
    public String realmGet$areaButtonForegroundColor();
    public void realmSet$areaButtonForegroundColor(String value);
}
