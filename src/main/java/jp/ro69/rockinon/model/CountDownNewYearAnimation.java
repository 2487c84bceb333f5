/*
 * Plays a bounce, a flash and a burst on the countdown image, then cross-fades the background. The
 * image effects run only when the foreground mipmap resolves to a nonzero id, and execute always
 * ends with animationBackground from the previous animation to this one.
 */
package jp.ro69.rockinon.model;

import android.support.annotation.Nullable;

import jp.ro69.rockinon.fragment.CountDownFragment;
import jp.braravel.Utility;
import jp.braravel.interpolator.Tween;

public class CountDownNewYearAnimation extends CountDownImageAnimation {
    int flashCount = 0;

    public CountDownNewYearAnimation(@Nullable String foreImageName, @Nullable String backImageName) {
        super(foreImageName, backImageName);
    }

    @Override
    public void execute(final CountDownFragment fragment, final CountDownAnimation before) {
        if (getImageResId() != 0) {
            animationImage(fragment, fragment.countDownBackImageView, getImageResId(), 300, 0.6f, 1.1f, Tween.Function.OutBounce);
            // The settle starts once the bounce is over: started at once on the same view, it
            // would cancel the bounce.
            Utility.delay(() -> animationImage(fragment, fragment.countDownBackImageView, getImageResId(), 100, 1.1f, 1f, Tween.Function.OutSine, 1f, 0), 300);

            animationImageAlpha(fragment);

            // A copy of the same image on the front view grows from 0.8 to 2.5 while fading to
            // nothing over 600.
            animationImage(fragment, fragment.countDownFrontImageView, getImageResId(), 600, 0.8f, 2.5f, Tween.Function.OutSine, 0f);
        }

        animationBackground(fragment, before, this);
    }

    // 50ミリ秒ごとに透明度を切り替えて点滅させる
    private void animationImageAlpha(final CountDownFragment fragment) {
        // Even counts dim the view to 0.1 and odd counts restore it to 1. Counts 0 through 35 give
        // 36 steps 50 apart, about 1800 in all, ending at full alpha when the count reaches 36.
        float dstAlpha = (flashCount % 2 == 0) ? 0.1f : 1f;
        fragment.countDownBackImageView.setAlpha(dstAlpha);

        Utility.delay(new Runnable() {
            @Override
            public void run() {
                flashCount++;
                if (flashCount < 36) {
                    animationImageAlpha(fragment);
                }
            }
        }, 50);
    }
}
