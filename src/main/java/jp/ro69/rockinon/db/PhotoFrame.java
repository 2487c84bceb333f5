/*
 * Stores a photo frame record and loads its image from a file under data/image/photoframe/.
 */
package jp.ro69.rockinon.db;

import android.content.Context;
import android.graphics.Bitmap;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import jp.ro69.rockinon.utility.FileLoader;

public class PhotoFrame extends RealmObject {
  @PrimaryKey private int code;
  private String filename;

  public PhotoFrame() {
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  /**
   * A null frame gives null without touching FileLoader. Otherwise the file name is appended to
   * the directory, so "f.png" gives data/image/photoframe/f.png.
   */
  public static Bitmap getImage(Context ctx, PhotoFrame photoFrame) {
    Bitmap bitmap = null;

    if (photoFrame == null) {
      return bitmap;
    }

    String fileName = String.format("data/image/photoframe/%s", photoFrame.getFilename());
    bitmap = FileLoader.getBitmap(ctx, fileName);

    return bitmap;
  }
}
