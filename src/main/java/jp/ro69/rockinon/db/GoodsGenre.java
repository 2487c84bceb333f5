/*
 * Holds a goods genre as a Realm record and loads its image from the data/image/goodssize/
 * directory, using the stored file name.
 */
package jp.ro69.rockinon.db;

import android.content.Context;
import android.graphics.Bitmap;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import jp.ro69.rockinon.utility.FileLoader;

public class GoodsGenre extends RealmObject {
  private static final String directoryName = "data/image/goodssize/";

  /**
   * A boxed Integer key, which matches the Integer genreCode that Goods.getGenre queries with.
   */
  @PrimaryKey private Integer code;
  private String name;
  private String filename;

  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  /**
   * genre must be non-null; the path is the directory plus filename, so a name of "s.png" gives
   * data/image/goodssize/s.png.
   */
  public static Bitmap getImage(Context ctx, GoodsGenre genre) {
    return FileLoader.getBitmap(ctx, directoryName + genre.getFilename());
  }
}
