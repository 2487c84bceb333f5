package jp.ro69.rockinon.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

/**
 * カウントダウン番組の表示をアニメーションするクラス（画像一枚）
 *
 */

public class CountDownImageAnimation extends CountDownAnimation {

    @Nullable
    String foregroundImageName;

    public CountDownImageAnimation(@Nullable String foreImageName, @Nullable String backImageName) {
        super(backImageName);
        foregroundImageName = foreImageName;
    }

    /**
     * The foreground image's id, or 0 when there is no name or no mipmap has that name.
     */
    @Override
    @DrawableRes
    protected int getImageResId() {
        return (foregroundImageName != null) ? getImageResId(foregroundImageName) : 0;
    }
}
