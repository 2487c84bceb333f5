/*
 * Stores one merchandise item as a Realm record keyed by an integer code, with static helpers that
 * look items up, format the price and load images. Each image helper builds a relative path from a
 * fixed directory plus a stored file name and passes it to FileLoader. The thumbnail helper falls
 * back to the detail image when no usable thumbnail file is found. Genre lookup matches this
 * item's genre code against the code field of GoodsGenre.
 */
package jp.ro69.rockinon.db;

import android.content.Context;
import android.graphics.Bitmap;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.NumberFormat;
import java.util.Locale;

import jp.ro69.rockinon.utility.FileLoader;

public class Goods extends RealmObject {
  /**
   * Prefix for full-size images: a detail name of "x.png" becomes data/image/goods/detail/x.png.
   */
  private static final String directoryName = "data/image/goods/detail/";
  private static final String thumbnailDirectoryName = "data/image/goods/thumb/";

  /**
   * Primary key, so Realm holds at most one Goods per code and get can take the first match.
   */
  @PrimaryKey private int code;
  private int order;
  private Integer genreCode;
  private Integer itemNumber;
  private String name;
  private String nameWoCopyright;
  private String size;
  private Integer price;
  private String detail;
  private String thumbnail;
  private String supplement_info;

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

  public Integer getGenreCode() {
    return genreCode;
  }

  public void setGenreCode(Integer genreCode) {
    this.genreCode = genreCode;
  }

  public Integer getItemNumber() {
    return itemNumber;
  }

  public void setItemNumber(Integer itemNumber) {
    this.itemNumber = itemNumber;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getNameWoCopyright() {
    return nameWoCopyright;
  }

  public void setNameWoCopyright(String nameWoCopyright) {
    this.nameWoCopyright = nameWoCopyright;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public Integer getPrice() {
    return price;
  }

  public void setPrice(Integer price) {
    this.price = price;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public String getSupplement_info() {
    return supplement_info;
  }

  public void setSupplement_info(String supplement_info) {
    this.supplement_info = supplement_info;
  }


  /**
   * Returns null when no record has this code.
   */
  public static Goods get(Realm realm, int code) {
    return realm.where(Goods.class).equalTo("code", code).findFirst();
  }

  /**
   * Formats the price as Japanese yen, which uses no fraction digits: 3000 becomes 3,000 with a
   * leading yen sign. A null goods or null price makes the call throw; the exception is caught and
   * the empty string is returned instead.
   */
  public static String getPriceString(Goods goods) {
    String s = "";
    try {
      NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.JAPAN);
      s = nf.format(goods.getPrice());
    } catch (Exception e) {
    }
    return s;
  }

  /**
   * A null goods gives null. A null or empty thumbnail name, or one whose file is not found under
   * the thumbnail directory, switches to the detail image.
   */
  public static Bitmap getThumbnail(Context ctx, Goods goods) {
    if (goods == null) {
      return null;
    }
    String filename = goods.getThumbnail();
    if (filename == null || filename.isEmpty() || !FileLoader.existsFile(ctx, thumbnailDirectoryName + filename)) {
      return getImage(ctx, goods);
    }

    return FileLoader.getBitmap(ctx, thumbnailDirectoryName + filename);
  }

  /**
   * Unlike getThumbnail, this dereferences goods without a null check, so goods must be non-null.
   */
  public static Bitmap getImage(Context ctx, Goods goods) {
    return FileLoader.getBitmap(ctx, directoryName + goods.getDetail());
  }

  public static GoodsGenre getGenre(Realm realm, Goods goods) {
    return realm.where(GoodsGenre.class).equalTo("code", goods.getGenreCode()).findFirst();
  }
}
