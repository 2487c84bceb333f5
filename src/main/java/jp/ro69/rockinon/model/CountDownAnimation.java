/*
 * Base class for the countdown animations: it holds an optional background mipmap name and offers
 * helpers that subclasses call from execute. Image names are resolved to mipmap ids at run time.
 * animationBackground cross-fades the fragment's two background views from the previous
 * animation's image to the next one's. Here execute does nothing and getImageResId() returns 0, so
 * a subclass must override them to show anything.
 */
package jp.ro69.rockinon.model;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import jp.ro69.rockinon.App;
import jp.ro69.rockinon.fragment.CountDownFragment;
import jp.braravel.interpolator.Tween;

/**
 * カウントダウン番組のアニメーションクラス（基底）
 */

public class CountDownAnimation {

    /**
     * A null name means no background; hasBackgroundImage and animationBackground rely on this.
     */
    @Nullable
    String backgroundImageName;

    public CountDownAnimation(@Nullable String backImageName) {
        backgroundImageName = backImageName;
    }

    protected boolean hasBackgroundImage() {
        return backgroundImageName != null;
    }

    @DrawableRes
    protected int getImageResId() {
        return 0;
    }

    public void execute(final CountDownFragment fragment, final CountDownAnimation before) {
    }

    /**
     * The front view first shows before's image opaque, and the back view shows after's image
     * transparent; the two then swap alpha. Both before and after are dereferenced, so neither may
     * be null. A side with no background name is set to GONE.
     */
    protected final void animationBackground(final CountDownFragment fragment, final CountDownAnimation before, final CountDownAnimation after) {
        // 前面＆背面をリセット
        fragment.backgroundFrontImageView.setVisibility(before.hasBackgroundImage() ? View.VISIBLE : View.GONE);
        if (before.hasBackgroundImage()) {
            fragment.backgroundFrontImageView.setImageResource(before.getBackgroundImageResId());
        }
        fragment.backgroundFrontImageView.setAlpha(1f);
        fragment.backgroundBackImageView.setVisibility(after.hasBackgroundImage() ? View.VISIBLE : View.GONE);
        if (after.hasBackgroundImage()) {
            fragment.backgroundBackImageView.setImageResource(after.getBackgroundImageResId());
        }
        fragment.backgroundBackImageView.setAlpha(0f);

        // アニメーション
        // フレームの交換
        if (TextUtils.equals(after.backgroundImageName, before.backgroundImageName)) {
            fragment.backgroundBackImageView.setAlpha(1f);
            fragment.backgroundFrontImageView.setAlpha(0f);
        } else {
            // Each fade uses whatever duration and interpolator are currently set on that view's
            // ViewPropertyAnimator.
            fragment.backgroundBackImageView.animate().alpha(1f).start();
            fragment.backgroundFrontImageView.animate().alpha(0f).start();
        }
    }

    /**
     * This scale-only form passes dstAlpha -1, which leaves alpha untouched, and a delay of 0.
     */
    protected final void animationImage(final CountDownFragment fragment, final ImageView imageView, @DrawableRes int rid, long duration, final float srcScale, final float dstScale, final Tween.Function function) {
        animationImage(fragment, imageView, rid, duration, srcScale, dstScale, function, -1f, 0);
    }

    protected final void animationImage(final CountDownFragment fragment, final ImageView imageView, @DrawableRes int rid, long duration, final float srcScale, final float dstScale, final Tween.Function function, final float dstAlpha) {
        animationImage(fragment, imageView, rid, duration, srcScale, dstScale, function, dstAlpha, 0);
    }

    /**
     * Shows the image opaque at srcScale, then animates its scale to dstScale, and its alpha to
     * dstAlpha only when dstAlpha is 0 or more. Starting a new animate() on the same view cancels
     * its running animation of the same properties.
     */
    protected final void animationImage(final CountDownFragment fragment, final ImageView imageView, @DrawableRes int rid, long duration, final float srcScale, final float dstScale, final Tween.Function function, final float dstAlpha, int delay) {
        imageView.setImageResource(rid);
        imageView.setAlpha(1f);
        imageView.setVisibility(View.VISIBLE);

        imageView.setScaleX(srcScale);
        imageView.setScaleY(srcScale);
        ViewPropertyAnimator animator = imageView.animate()
                .setDuration(duration).setStartDelay(delay).setInterpolator(new Tween(function))
                .scaleX(dstScale)
                .scaleY(dstScale)
                ;
        if (dstAlpha >= 0f) {
            animator = animator.alpha(dstAlpha);
        }
        animator.start();
    }

    /**
     * Looks up a mipmap by name in the app's own package; Resources.getIdentifier returns 0 when
     * no such resource exists.
     */
    protected final int getImageResId(@NonNull final String resName) {
        Context appContext = App.getSharedInstance();
        return appContext.getResources().getIdentifier(resName, "mipmap", appContext.getPackageName());
    }

    /**
     * Callers here check hasBackgroundImage first, because the name may be null.
     */
    @DrawableRes
    protected final int getBackgroundImageResId() {
        return getImageResId(backgroundImageName);
    }

}
