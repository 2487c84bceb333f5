/*
 * Draws one cloud image that drifts right to left across the view in an endless loop while slowly
 * pulsing in size. The image comes from the cloudImage attribute and is sized on the first
 * pre-draw against a 375-unit reference width. startAnimation then chains crossings through end
 * actions, animateScale chains scale cycles through a listener, and onDetachedFromWindow stops
 * both chains. Setters take effect on a later crossing, since each crossing reads duration and
 * targetByY when it starts and repeatDelay when it ends.
 */
package jp.ro69.rockinon.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import jp.ro69.rockinon.R;

public class AnimationCloudInnerView extends FrameLayout {

    @InjectView(R.id.imageView)
    ImageView imageView;

    /**
     * 0 means no cloudImage attribute was given, and updateDisplay then leaves the image unset and
     * unsized.
     */
    private int imageResourceId = 0;
    private long duration = 10000;
    private long repeatDelay = 5000;
    private int targetByY = 0;
    /**
     * Flipped at the start of each scale cycle, so cycles alternate between growing and shrinking.
     */
    private boolean isUpScale = false;

    /**
     * Translation captured after sizing; each crossing restarts from it, so a vertical drift does
     * not build up over crossings.
     */
    float originalY = 0;
    /**
     * The running scale cycle, cancelled with the drift when the view leaves its window.
     */
    private AnimatorSet animatorSet;

    public AnimationCloudInnerView(Context context) {
        super(context);
    }

    public AnimationCloudInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimationCloudInnerView);
        imageResourceId = typedArray.getResourceId(R.styleable.AnimationCloudInnerView_cloudImage, 0);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View.inflate(getContext(), R.layout.view_animation_cloud_inner, this);

        ButterKnife.inject(this, this);

        final AnimationCloudInnerView owner = this;
        // Runs once, at the first pre-draw, when getWidth is known; returning false cancels this
        // drawing pass.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                owner.updateDisplay();
                owner.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    private void updateDisplay() {
        if (imageResourceId > 0) {
            imageView.setImageResource(imageResourceId);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded and no bitmap is allocated; inSampleSize 2 makes the
            // reported width and height about half the resource's.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 2;
            BitmapFactory.decodeResource(getResources(), imageResourceId, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;

            float density = getResources().getDisplayMetrics().density;
            // Scales to the view width against 375: a 750-pixel-wide view gives ratio 2, so a
            // sampled width of 200 becomes 400.
            float ratio = getWidth() / 375f;

            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams)imageView.getLayoutParams();
            params.width = (int)(imageWidth * ratio);
            params.height = (int)(imageHeight * ratio);
            imageView.setLayoutParams(params);

            originalY = imageView.getTranslationY();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatDelay(long repeatDelay) {
        this.repeatDelay = repeatDelay;
    }

    public void setTargetByY(int targetByY) {
        this.targetByY = targetByY;
    }

    public void startAnimation() {
        startAnimation(0);
    }

    public void startAnimation(long delayMilliSeconds) {

        int viewWidth = getWidth();
        int imageViewWidth = imageView.getWidth();

        // Each crossing starts with the image just past the right edge and ends at minus its own
        // width, fully past the left edge.
        imageView.setX(viewWidth);
        imageView.setTranslationY(originalY);

        ViewPropertyAnimator animator = imageView.animate()
                .x(-imageViewWidth)
                .setInterpolator(new LinearInterpolator())
                .setDuration(duration)
                .setStartDelay(delayMilliSeconds);
        // repeatDelay is read when the crossing ends, so the first crossing waits
        // delayMilliSeconds and every later one waits repeatDelay.
        animator.withEndAction(() -> startAnimation(repeatDelay));
        if (targetByY != 0) {
            animator.translationY(originalY + targetByY);
        }
        animator.start();
    }

    public void animateScale() {
        animateScale(0);
    }

    public void animateScale(int delay) {
        isUpScale = !isUpScale;
        // The first call grows to 1.05 and back, the next shrinks to 0.95 and back, and so on.
        float targetScale = isUpScale ? 1.05f : 0.95f;
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);

        List<Animator> animators = new ArrayList<>();
        animators.add(makeObjectAnimator(imageView, "scaleX", 1f, targetScale, 3000, 0));
        animators.add(makeObjectAnimator(imageView, "scaleY", 1f, targetScale, 3000, 0));
        // The return pair starts at 5000 ms, so a cycle rises for 3000 ms, holds for 2000 ms and
        // is back at 1 by 8000 ms. It then waits the 2000 ms passed in the listener below before
        // the next cycle starts.
        animators.add(makeObjectAnimator(imageView, "scaleX", targetScale, 1f, 3000, 5000));
        animators.add(makeObjectAnimator(imageView, "scaleY", targetScale, 1f, 3000, 5000));

        // Replaced every cycle before it starts, so onDetachedFromWindow reaches the set that is
        // running.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(delay);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateScale(2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both loops restart themselves when they end, so the scale set loses its listener
        // before it is cancelled. A cancelled drift runs no end action.
        imageView.animate().cancel();
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    private ObjectAnimator makeObjectAnimator(View view, String propertyName, float start,
                                              float end, int duration, long delay) {
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(view, propertyName, start, end).setDuration(duration);
        // A delay of 0 leaves the animator's default start delay.
        if (delay > 0) {
            animator.setStartDelay(delay);
        }
        return animator;
    }


}
