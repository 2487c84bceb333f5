/*
 * execute is empty, so running this animation changes none of the fragment's views; only the
 * background image name passed in is kept.
 */
package jp.ro69.rockinon.model;

import android.support.annotation.Nullable;

import jp.ro69.rockinon.fragment.CountDownFragment;

/**
 * カウントダウン番組の表示をアニメーションするクラス（なにもしない）
 */
public class CountDownNopAnimation extends CountDownAnimation {

    public CountDownNopAnimation(@Nullable String backImageName) {
        super(backImageName);
    }

    @Override
    public void execute(final CountDownFragment fragment, final CountDownAnimation prevAnimation) {
    }
}
