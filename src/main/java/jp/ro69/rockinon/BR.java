/*
 * Integer ids for the data-binding variables, one per bindable name.
 */
package jp.ro69.rockinon;

public class BR {
  public static final int _all = 0;
  public static final int fragment = 1;
  public static final int handler = 2;
  public static final int item = 3;
}
