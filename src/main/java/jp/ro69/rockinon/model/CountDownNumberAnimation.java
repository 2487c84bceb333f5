/*
 * Drives one count-down step that shows the image for a number. execute animates the back view
 * with that number's image and can also zoom the same image on the front view. Any view not used
 * in the step is made transparent, and the background is then animated from the previous step to
 * this one. Subclasses pick the mix by overriding the two boolean hooks.
 */
package jp.ro69.rockinon.model;

import java.util.Locale;

import jp.ro69.rockinon.fragment.CountDownFragment;
import jp.braravel.interpolator.Tween;

public class CountDownNumberAnimation extends CountDownAnimation {
    int count;

    public CountDownNumberAnimation(int count, String imageName) {
        super(imageName);
        this.count = count;
    }

    protected int getCount() { return this.count; }
    protected void setCount(int count) { this.count = count; }

    /**
     * execute reads this hook, and when it is false the back view is only set to alpha 0.
     */
    protected boolean isNumberAnimation() { return true; }

    /**
     * When this is false the front view is hidden instead of zoomed.
     */
    protected boolean isZoomUpNumberAnimation() { return false; }

    @Override
    protected int getImageResId() {
        // Both image views get their image through this override, so it always matches the current
        // count.
        return loadCountDownNumberImage(getCount());
    }

    @Override
    public void execute(final CountDownFragment fragment, final CountDownAnimation before) {
        if (this.isNumberAnimation()) {
            this.animationImage(fragment, fragment.countDownBackImageView,
                    this.getImageResId(), 300L, 0.8f, 1.0f, Tween.Function.OutBounce);
        } else {
            fragment.countDownBackImageView.setAlpha(0.0f);
        }
        if (this.isZoomUpNumberAnimation()) {
            this.animationImage(fragment, fragment.countDownFrontImageView, this.getImageResId(),
                    400L, 0.4f, 4.0f, Tween.Function.OutSine, 0.0f);
        } else {
            fragment.countDownFrontImageView.setAlpha(0.0f);
        }
        this.animationBackground(fragment, before, this);
    }

    private int loadCountDownNumberImage(int count) {
        // Locale.US keeps the digits ASCII and %02d pads to two digits, so 5 gives
        // countdown_count_05 and 12 gives countdown_count_12.
        String name = String.format(Locale.US, "countdown_count_%02d", count);
        return this.getImageResId(name);
    }
}
