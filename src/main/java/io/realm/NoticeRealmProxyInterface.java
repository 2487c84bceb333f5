/*
 * Accessor pairs for a notice: int code and type, a boolean display flag, and String text,
 * background color, image URL and link URL. Only the String fields can be null.
 */
package io.realm;

public interface NoticeRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$bgColor();
    public void realmSet$bgColor(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public boolean realmGet$display();
    public void realmSet$display(boolean value);
}
