/*
 * Accessor pairs for a stage: int code and order, plus Strings for the name, an image name and
 * three color values for background start, background end and text. Only the Strings can be null.
 */
package io.realm;

public interface StageRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public String realmGet$imageName();
    public void realmSet$imageName(String value);
    public String realmGet$backgroundStartColor();
    public void realmSet$backgroundStartColor(String value);
    public String realmGet$backgroundEndColor();
    public void realmSet$backgroundEndColor(String value);
    public String realmGet$textColor();
    public void realmSet$textColor(String value);
}
