/*
 * Plays a fixed three-phase countdown sequence on a CountDownFragment's views. execute first
 * resets the background, light and big logo views to a known alpha and scale. It then schedules
 * three phases through Utility.delay at offsets 0, 2500 and 4000 (0 + 1500 + 1000, then 1500
 * more). Each phase starts AnimatorSets built by the make* helpers, which play all their property
 * animators together, so each child's own start delay and duration place it on a shared timeline.
 * The two background views work as a pair: the front one animates while the back one holds the
 * previous frame, and completion handlers swap images between them before the next phase.
 */
package jp.ro69.rockinon.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.ro69.rockinon.fragment.CountDownFragment;
import jp.braravel.Utility;
import jp.braravel.interpolator.Tween;

/**
 * カウントダウンブロック2017専用のアニメーションクラス（汎用性ゼロ）
 */
public class CountDown2017Animation extends CountDownImageAnimation {

    public CountDown2017Animation(@Nullable String foreImageName, @Nullable String backImageName) {
        super(foreImageName, backImageName);
    }

    @Override
    public void execute(final CountDownFragment fragment, final CountDownAnimation before) {
        // The single-image countdown view takes no part in this sequence, so it is hidden before
        // anything starts.
        fragment.countDownBackImageView.setVisibility(View.GONE);

        // The back view starts with the same first-step image as the front view, so the first
        // background move has that frame beneath it.
        fragment.backgroundBackImageView.setImageResource(getImageResId("countdown_bg_hny_step_1"));
        // Each animated view starts transparent, at the scale its first animator begins from: the
        // lights at 1.0, and the big logos at 2.0 and 3.0 to match makeBigLogoAnimatorSet and
        // makeBigLogo1617AnimatorSet.
        initializeImageView(fragment.backgroundFrontImageView, "countdown_bg_hny_step_1", 1.0f);
        initializeImageView(fragment.light1ImageView, "countdown2017_count_00_light", 1.0f);
        initializeImageView(fragment.light2ImageView, "countdown2017_count_00_light", 1.0f);
        initializeImageView(fragment.light3ImageView, "countdown2017_count_00_light", 1.0f);
        initializeImageView(fragment.light4ImageView, "countdown2017_count_00_light", 1.0f);

        initializeImageView(fragment.big1ImageView, "countdown2017_count_00_2017", 2.0f);
        initializeImageView(fragment.big2ImageView, "countdown2017_count_00_hny", 2.0f);
        initializeImageView(fragment.big3ImageView, "countdown2017_count_00_logo_1617", 3.0f);

        final long delay = 0L;

        // Phase one, at offset 0, runs the first light, the first big logo, and the front
        // background zooming from 1.0 to 1.2 at full alpha.
        Utility.delay(() -> {
            // When light1's 3500 pulse ends, the handler leaves it transparent at scale 0.2 until
            // phase three starts it again.
            makeLightAnimatorSet(fragment.light1ImageView, delay, () -> {
                initializeImageView(fragment.light1ImageView, "countdown2017_count_00_light", 0.2f);
            }).start();

            makeBigLogoAnimatorSet(fragment.big1ImageView).start();

            // When position 1 ends, setBackgroundImages moves step_1 to the back view at the 1.2
            // scale the front just reached, and loads step_2 into the now transparent front, so
            // the handoff shows no jump.
            makeBackgroundAnimatorSet(fragment.backgroundFrontImageView, 1, () -> {
                setBackgroundImages(fragment, "countdown_bg_hny_step_2", "countdown_bg_hny_step_1");
            }).start();
        }, delay);

        // Phase two starts at 2500, one second after phase one's 1500 background move ends.
        // Position 2 fades step_2 in over the step_1 frame while zooming it, and its handler
        // repeats the handoff with the final image.
        Utility.delay(() -> {
            makeLightAnimatorSet(fragment.light2ImageView, 0, null).start();

            makeBigLogoAnimatorSet(fragment.big2ImageView).start();

            makeBackgroundAnimatorSet(fragment.backgroundFrontImageView, 2, () -> {
                setBackgroundImages(fragment, "countdown_bg_hny", "countdown_bg_hny_step_2");
            }).start();
        }, delay + 1500L * 1 + 1000L);

        // Phase three starts at 4000. It runs the 1617 logo, two fast lights staggered by 1000 and
        // 1500, a second run of light1 delayed by 2000, and the last two background moves.
        Utility.delay(() -> {
            makeBigLogo1617AnimatorSet(fragment.big3ImageView).start();

            // makeLightFastAnimatorSet takes its delay as a float and truncates it to whole
            // milliseconds.
            makeLightFastAnimatorSet(fragment.light3ImageView, 1000f).start();

            makeLightFastAnimatorSet(fragment.light4ImageView, 1500f).start();

            makeLightAnimatorSet(fragment.light1ImageView, 2000L, null).start();

            // Both sets act on the same front view. Position 3 fades and zooms in from 1000 to
            // 3500 ms after this phase starts, and position 4 zooms back out from 4500 to 5000 ms.
            // Position 4 is built first, so position 3's transparent start is the alpha that holds.
            makeBackgroundAnimatorSet(fragment.backgroundFrontImageView, 4, null).start();

            makeBackgroundAnimatorSet(fragment.backgroundFrontImageView, 3, null).start();
        }, delay + 1500L * 1 + 1000L + 1500L * 1);
    }

    /**
     * Puts a view in its pre-animation state: transparent, showing the named mipmap, at one
     * uniform scale.
     */
    private void initializeImageView(@NonNull ImageView imageView, @NonNull String imageName, final float scale) {
        imageView.setAlpha(0f);
        imageView.setImageResource(getImageResId(imageName));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    /**
     * Performs the handoff between the two background views. The back view gets backImageName,
     * opaque at 1.2, the end scale of positions 1 and 2. The front view gets frontImageName,
     * transparent at 1.0, the start scale of positions 2 and 3.
     */
    private void setBackgroundImages(
            @NonNull CountDownFragment fragment,
            @NonNull String frontImageName,
            @NonNull String backImageName) {
        fragment.backgroundBackImageView.setImageResource(getImageResId(backImageName));
        fragment.backgroundBackImageView.setScaleX(1.2f);
        fragment.backgroundBackImageView.setScaleY(1.2f);
        fragment.backgroundBackImageView.setAlpha(1.0f);

        fragment.backgroundFrontImageView.setAlpha(0.0f);
        fragment.backgroundFrontImageView.setImageResource(getImageResId(frontImageName));
        fragment.backgroundFrontImageView.setScaleX(1.0f);
        fragment.backgroundFrontImageView.setScaleY(1.0f);
    }

    /**
     * Builds a 3500 light pulse. Scale grows from 1.0 to 3.3 during 0 to 2499, then from 3.3 to
     * 6.6 during 2500 to 3500. Alpha rises from 0 to 0.5 during 500 to 1999, then falls to 0
     * during 2000 to 3500. Each pair of animators on one property ends one millisecond before the
     * next begins, so the two never run on that property together.
     */
    private AnimatorSet makeLightAnimatorSet(
            @NonNull ImageView imageView,
            long delay,
            @Nullable final Runnable completionHandler) {
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(makeObjectAnimator(imageView, "scaleX", 1.f, 3.3f, 2500 - 1));
        animatorList.add(makeObjectAnimator(imageView, "scaleY", 1.f, 3.3f, 2500 - 1));
        animatorList.add(makeObjectAnimator(imageView, "scaleX", 3.3f, 6.6f, 1000, 2500));
        animatorList.add(makeObjectAnimator(imageView, "scaleY", 3.3f, 6.6f, 1000, 2500));

        animatorList.add(makeObjectAnimator(imageView, "alpha", 0.f, 0.5f, 2000 - 501, 500));
        animatorList.add(makeObjectAnimator(imageView, "alpha", 0.5f, 0.0f, 1500 - 0, 2000));

        AnimatorSet baseAnimationSet = new AnimatorSet();
        baseAnimationSet.playTogether(animatorList);
        // An AnimatorSet's interpolator is given to each child, so every segment eases with
        // InOutExpo over its own span.
        baseAnimationSet.setInterpolator(new Tween(Tween.Function.InOutExpo));
        if (delay > 0L) {
            baseAnimationSet.setStartDelay(delay);
        }
        // onAnimationEnd is also delivered after a cancel, so the handler runs whether the set
        // finishes or is cancelled.
        if (completionHandler != null) {
            baseAnimationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    completionHandler.run();
                }
            });
        }
        return baseAnimationSet;
    }

    /**
     * Builds a shorter 2000 flash. Scale goes from 1.0 to 6.6 over 1999. Alpha rises from 0 to
     * 0.55 starting at 500 and lasts (1000 + 1000) / 2 - 501 = 499, so it ends at 999; it then
     * falls to 0 from 1000 to 2000.
     */
    private AnimatorSet makeLightFastAnimatorSet(
            @NonNull ImageView imageView,
            final float delay) {
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(makeObjectAnimator(imageView, "scaleX", 1.f, 6.6f, 2000 - 1));
        animatorList.add(makeObjectAnimator(imageView, "scaleY", 1.f, 6.6f, 2000 - 1));

        animatorList.add(makeObjectAnimator(imageView, "alpha", 0.f, 0.55f, (1000 + 1000) / 2 - 501, 500));
        animatorList.add(makeObjectAnimator(imageView, "alpha", 0.55f, 0.0f, 1000, 1000));

        AnimatorSet baseAnimationSet = new AnimatorSet();
        baseAnimationSet.playTogether(animatorList);
        baseAnimationSet.setInterpolator(new Tween(Tween.Function.InOutExpo));
        if (delay > 0f) {
            baseAnimationSet.setStartDelay((int)delay);
        }
        return baseAnimationSet;
    }

    /**
     * Builds a 3500 logo move. The logo shrinks from 2.0 to 0.8 over 1999 while fading in over
     * 2000, holds at 0.8 and full alpha until 2500, then shrinks to 0 and fades out by about 3500.
     * The set has no start delay, so it runs from the moment its phase starts.
     */
    private AnimatorSet makeBigLogoAnimatorSet(
            @NonNull ImageView imageView) {
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(makeObjectAnimator(imageView, "scaleX", 2.0f, 0.8f, 2000 - 1));
        animatorList.add(makeObjectAnimator(imageView, "scaleY", 2.0f, 0.8f, 2000 - 1));
        animatorList.add(makeObjectAnimator(imageView, "scaleX", 0.8f, 0.0f, 1000 - 1, 2500));
        animatorList.add(makeObjectAnimator(imageView, "scaleY", 0.8f, 0.0f, 1000 - 1, 2500));

        animatorList.add(makeObjectAnimator(imageView, "alpha", 0.f, 1.0f, 2000));
        animatorList.add(makeObjectAnimator(imageView, "alpha", 1.0f, 0.0f, 1000, 2500));

        AnimatorSet baseAnimationSet = new AnimatorSet();
        baseAnimationSet.playTogether(animatorList);
        baseAnimationSet.setInterpolator(new Tween(Tween.Function.InOutExpo));
        return baseAnimationSet;
    }

    /**
     * Builds the 1617 logo move. Scale goes from 3.0 to 0.95 and alpha from 0 to 1 over 3499.
     * Scale then drops to 0 from 3500 to 4999, while alpha falls from 4500 to 5499. InExpo eases
     * only at the start, so each segment begins slowly and speeds up toward its end.
     */
    private AnimatorSet makeBigLogo1617AnimatorSet(
            @NonNull ImageView imageView) {
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(makeObjectAnimator(imageView, "scaleX", 3.0f, 0.95f, 3500 - 1));
        animatorList.add(makeObjectAnimator(imageView, "scaleY", 3.0f, 0.95f, 3500 - 1));
        animatorList.add(makeObjectAnimator(imageView, "scaleX", 0.95f, 0.0f, 1500 - 1, 3500));
        animatorList.add(makeObjectAnimator(imageView, "scaleY", 0.95f, 0.0f, 1500 - 1, 3500));

        animatorList.add(makeObjectAnimator(imageView, "alpha", 0.f, 1.0f, 3500 - 1));
        animatorList.add(makeObjectAnimator(imageView, "alpha", 1.0f, 0.0f, 1000 - 1, 4500));

        AnimatorSet baseAnimationSet = new AnimatorSet();
        baseAnimationSet.playTogether(animatorList);
        baseAnimationSet.setInterpolator(new Tween(Tween.Function.InExpo));
        return baseAnimationSet;
    }

    /**
     * 背景イメージのアニメーションを構築する
     *
     * @param imageView         アニメーション対象のイメージ
     * @param position          アニメーションの種類（1〜4、それ以外は空のアニメーション）
     * @param completionHandler 終了時に呼び出す
     */
    private AnimatorSet makeBackgroundAnimatorSet(
            @NonNull ImageView imageView,
            final int position,
            @Nullable final Runnable completionHandler) {
        // The defaults describe position 2: fade in from transparent while zooming from 1.0 to 1.2
        // over 1500, with no delay. The cases below change only the values that differ.
        final float scaleLow = 1.0f;
        final float scaleHigh = 1.2f;
        final float alphaLow = 0.0f;
        final float alphaHigh = 1.0f;

        long duration = 1500L;
        float scaleFrom = scaleLow;
        float scaleTo = scaleHigh;
        float alphaFrom = alphaLow;
        float alphaTo = alphaHigh;
        long delay = 0L;

        // For example, position 4 gives scale 1.2 to 1.0, alpha 1 to 1, and a length of 500 after
        // a 4500 delay, so it builds only the two scale animators.
        switch (position) {
            case 1:
                alphaFrom = alphaHigh;
                break;

            case 2:
                break;

            case 3:
                duration = 2500;
                delay = 1000;
                break;

            case 4:
                scaleFrom = scaleHigh;
                scaleTo = scaleLow;
                alphaFrom = alphaHigh;
                duration = 500;
                delay = 4500;
                break;

            // Any other position returns an empty set with no listener, so its completion handler
            // never runs and the view's alpha is left as it was.
            default:
                return new AnimatorSet();
        }

        // Alpha is set when the set is built, not when it starts, so even a delayed set shows its
        // starting alpha at once.
        imageView.setAlpha(alphaFrom);

        List<Animator> animatorList = new ArrayList<>();
        // The alpha animator is skipped when it would not change the value, as in positions 1 and
        // 4, where the view stays opaque throughout.
        if (alphaFrom != alphaTo) {
            animatorList.add(makeObjectAnimator(imageView, "alpha", alphaFrom, alphaTo, (int) duration));
        }
        animatorList.add(makeObjectAnimator(imageView, "scaleX", scaleFrom, scaleTo, (int) duration));
        animatorList.add(makeObjectAnimator(imageView, "scaleY", scaleFrom, scaleTo, (int) duration));

        AnimatorSet baseAnimationSet = new AnimatorSet();
        baseAnimationSet.playTogether(animatorList);
        baseAnimationSet.setInterpolator(new Tween(Tween.Function.InOutExpo));
        if (delay > 0L) {
            baseAnimationSet.setStartDelay(delay);
        }
        if (completionHandler != null) {
            baseAnimationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    completionHandler.run();
                }
            });
        }

        return baseAnimationSet;
    }

    /**
     * The five- and six-argument forms pass a null interpolator, so every animator built in this
     * class eases with its enclosing set's interpolator.
     */
    private ObjectAnimator makeObjectAnimator(@NonNull View view, @NonNull String property, float value1, float value2, int duration) {
        return makeObjectAnimator(view, property, value1, value2, duration, 0L, null);
    }

    private ObjectAnimator makeObjectAnimator(@NonNull View view, @NonNull String property, float value1, float value2, int duration, long delay) {
        return makeObjectAnimator(view, property, value1, value2, duration, delay, null);
    }

    /**
     * Creates a float animator on the named view property; durations and delays are in
     * milliseconds, and a delay of zero or less is not applied.
     */
    private ObjectAnimator makeObjectAnimator(@NonNull View view, @NonNull String property, float value1, float value2, int duration, long delay, @Nullable final TimeInterpolator interpolator) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, property, value1, value2).setDuration(duration);
        if (delay > 0L) {
            objectAnimator.setStartDelay(delay);
        }
        if (interpolator != null) {
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animation.setInterpolator(interpolator);
                }
            });
        }
        return objectAnimator;
    }

}
