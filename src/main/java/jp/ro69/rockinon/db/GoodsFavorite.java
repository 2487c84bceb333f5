/*
 * Records which goods the user has favorited, one Realm row per goods code with the time it was
 * first added. add only inserts a code that is not already present, and remove deletes only a code
 * that is; both change the Realm, so they must run inside a write transaction.
 */
package jp.ro69.rockinon.db;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class GoodsFavorite extends RealmObject {
  @PrimaryKey private int code;
  private Date createAt;

  public GoodsFavorite() {
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public Date getCreateAt() {
    return createAt;
  }

  public void setCreateAt(Date createAt) {
    this.createAt = createAt;
  }

  public static GoodsFavorite get(Realm realm, int code) {
    return realm.where(GoodsFavorite.class)
            .equalTo("code", code)
            .findFirst();
  }

  /**
   * Null-tolerant variant: a null goods gives null without touching the Realm.
   */
  public static GoodsFavorite get(Realm realm, Goods goods) {
    return goods == null ? null : GoodsFavorite.get(realm, goods.getCode());
  }


  /**
   * Adding an existing code does nothing, so the original createAt timestamp is kept.
   */
  public static void add(Realm realm, int code) {
    GoodsFavorite info = GoodsFavorite.get(realm, code);
    if (info == null) {
      info = new GoodsFavorite();
      info.setCode(code);
      info.setCreateAt(new Date());
      realm.copyToRealm(info);
    }
  }

  /**
   * Removing a code that is not stored does nothing.
   */
  public static void remove(Realm realm, int code) {
    GoodsFavorite info = GoodsFavorite.get(realm, code);
    if (info != null) {
      info.deleteFromRealm();
    }
  }
}
