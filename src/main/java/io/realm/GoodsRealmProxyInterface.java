/*
 * Accessor pairs for a goods item. Code and order are primitive ints and so always hold a value,
 * while genre code, price and item number are boxed Integers that can be null. String fields carry
 * the name, the nameWoCopyright variant, size, detail text, thumbnail and supplement info.
 */
package io.realm;

public interface GoodsRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public Integer realmGet$genreCode();
    public void realmSet$genreCode(Integer value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$nameWoCopyright();
    public void realmSet$nameWoCopyright(String value);
    public String realmGet$size();
    public void realmSet$size(String value);
    public String realmGet$detail();
    public void realmSet$detail(String value);
    public Integer realmGet$price();
    public void realmSet$price(Integer value);
    public Integer realmGet$itemNumber();
    public void realmSet$itemNumber(Integer value);
    public String realmGet$thumbnail();
    public void realmSet$thumbnail(String value);
    public String realmGet$supplement_info();
    public void realmSet$supplement_info(String value);
}
