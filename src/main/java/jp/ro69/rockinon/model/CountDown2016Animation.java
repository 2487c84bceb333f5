/*
 * Runs the countdown effect for one image pair: it animates the back and front images and flashes
 * the back image's alpha, then animates the background starting from the previous animation.
 */
package jp.ro69.rockinon.model;

import jp.ro69.rockinon.fragment.CountDownFragment;
import jp.braravel.Utility;
import jp.braravel.interpolator.Tween;

public class CountDown2016Animation extends CountDownImageAnimation {

    /**
     * Counts alpha steps and is shared with the delayed runnable; nothing here resets it.
     */
    int flashCount = 0;

    public CountDown2016Animation(String frontImageName, String backImageName) {
        super(frontImageName, backImageName);
    }

    @Override
    public void execute(final CountDownFragment fragment, CountDownAnimation previousAnimation) {

        // With no image resource only the background is animated.
        if (this.getImageResId() != 0) {
            animationImage(fragment, fragment.countDownBackImageView, this.getImageResId(), 300, 0.6f, 1.1f, Tween.Function.OutBounce);
            animationImageAlpha(fragment);
            animationImage(fragment, fragment.countDownFrontImageView, this.getImageResId(), 600, 0.8f, 2.5f, Tween.Function.OutSine, 0.f);
        }

        animationBackground(fragment, previousAnimation, this);
    }

    private void animationImageAlpha(final CountDownFragment fragment) {

        float alpha = 1;
        // Even counts dim to 0.1 and odd counts restore 1, one step every 50 ms; steps 0 through
        // 33 run, 34 in all, ending on step 33 at full opacity.
        if (this.flashCount % 2 == 0) {
            alpha = 0.1f;
        }
        fragment.countDownBackImageView.setAlpha(alpha);

        Utility.delay(new Runnable() {
            @Override
            public void run() {
                CountDown2016Animation.this.flashCount += 1;
                if (CountDown2016Animation.this.flashCount < 34) {
                    CountDown2016Animation.this.animationImageAlpha(fragment);
                }
            }
        }, 50);

    }
}
