/*
 * Stores a home-screen notice as a Realm record and maps its integer type to a NoticeType. From
 * that type it derives a background color and an icon resource. Colors come from an optional hex
 * string field or from app color resources, and only the alpha channel depends on the type.
 */
package jp.ro69.rockinon.db;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import jp.ro69.rockinon.R;

public class Notice extends RealmObject {
  /**
   * Unknown covers every stored type value other than 0, 1 and 2.
   */
  public enum NoticeType {
    Unknown,
    Information,
    Emergency,
    Image,
  }

  @PrimaryKey private int code;
  private int type;
  private String text;
  private String url;
  private String imageUrl;
  private boolean display;
  /**
   * Color string read by Color.parseColor, which throws IllegalArgumentException on a value it
   * cannot parse.
   */
  private String bgColor;

  public Notice() {
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public boolean getDisplay() {
    return display;
  }

  public void setDisplay(boolean display) {
    this.display = display;
  }

  public String getBgColor() {
    return bgColor;
  }

  public void setBgColor(String bgColor) {
    this.bgColor = bgColor;
  }

  public static NoticeType getNoticeType(Notice notice) {
    switch (notice.getType()) {
      case 0:
        return NoticeType.Information;
      case 1:
        return NoticeType.Emergency;
      case 2:
        return NoticeType.Image;
      default:
        return NoticeType.Unknown;
    }
  }

  //type=0(Information), type=1(Emergency), type=2(Info with Image)
  public static int getBackgroundColor(Notice notice, Context ctx) {
    // Emergency always uses the resource color and ignores bgColor. Image starts transparent; a
    // bgColor keeps its RGB and is made fully opaque. Information, and Unknown through default,
    // use bgColor at alpha 0x99, which is 153 of 255. For example "#FF0000" gives 0x99FF0000. With
    // no bgColor they fall back to the background resource color.
    int result;
    switch (getNoticeType(notice)) {
      case Emergency:
        result = ctx.getResources().getColor(R.color.home_info_card_emergency);
        break;
      case Image:
        result = Color.TRANSPARENT;
        if (!TextUtils.isEmpty(notice.getBgColor())) {
          int color = Color.parseColor(notice.getBgColor());
          // Any alpha in the string is discarded, so "#80FF0000" becomes 0xFFFF0000.
          result = Color.argb(0xff, Color.red(color), Color.green(color), Color.blue(color));
        }
        break;
      case Information:
      default:
        if (!TextUtils.isEmpty(notice.getBgColor())) {
          int color = Color.parseColor(notice.getBgColor());
          result = Color.argb(0x99, Color.red(color), Color.green(color), Color.blue(color));
        } else {
          result = ctx.getResources().getColor(R.color.home_info_background);
        }
        break;
    }
    return result;
  }

  /**
   * Image notices return 0, the value Android treats as no resource. Unknown types fall through to
   * the attention icon, like Information.
   */
  public static int getIconRes(Notice notice) {
    switch (getNoticeType(notice)) {
      case Emergency:
        return R.mipmap.home_icon_emergency;
      case Image:
        return 0;
      case Information:
      default:
        return R.mipmap.home_icon_attention;
    }
  }
}
