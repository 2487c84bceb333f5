/*
 * Stacks four drifting clouds at set heights and, once sizes are known, starts each with its own
 * speed, pause and start delay. The first pre-draw after inflation reads this view's height and
 * registers a one-shot pre-draw listener for each cloud. Each listener sets its cloud's top margin
 * as a fraction of that height, then configures and starts the cloud's drift and scale loops.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import jp.ro69.rockinon.R;

public class AnimationCloudView extends FrameLayout {

    @InjectView(R.id.cloud1View)
    AnimationCloudInnerView cloud1View;
    @InjectView(R.id.cloud2View)
    AnimationCloudInnerView cloud2View;
    @InjectView(R.id.cloud3View)
    AnimationCloudInnerView cloud3View;
    @InjectView(R.id.cloud4View)
    AnimationCloudInnerView cloud4View;

    public AnimationCloudView(Context context) {
        super(context);
    }

    public AnimationCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View.inflate(getContext(), R.layout.view_animation_cloud, this);

        ButterKnife.inject(this, this);

        final AnimationCloudView owner = this;
        // Fires once, after layout, so getHeight returns the laid-out height; returning false
        // cancels that drawing pass.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                owner.updateDisplay();
                owner.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    void updateDisplay() {
        final int width = getWidth();
        // Captured once, so later size changes do not move the clouds.
        final int height = getHeight();

        cloud1View.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                FrameLayout.LayoutParams cloud1Params =
                        (FrameLayout.LayoutParams)cloud1View.getLayoutParams();
                // With a height of 800 this gives a top margin of 26; the other clouds get 70, 241
                // and 505.
                cloud1Params.topMargin = (int)(height * 0.0325);
                cloud1View.setLayoutParams(cloud1Params);

                // Duration and repeat delay are set before startAnimation because it reads the
                // duration at once. The same 15000 ms delay goes to both loops, so drift and pulse
                // begin together.
                cloud1View.setDuration(21000);
                cloud1View.setRepeatDelay(6000);
                cloud1View.startAnimation(15000);
                cloud1View.animateScale(15000);

                cloud1View.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        cloud2View.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                FrameLayout.LayoutParams cloud2Params =
                        (FrameLayout.LayoutParams)cloud2View.getLayoutParams();
                cloud2Params.topMargin = (int)(height * 0.0887);
                cloud2View.setLayoutParams(cloud2Params);

                // Going down the view, crossings lengthen from 21 s to 48 s while pauses shrink
                // from 6 s to 2 s.
                cloud2View.setDuration(28000);
                cloud2View.setRepeatDelay(4000);
                cloud2View.startAnimation(20000);
                cloud2View.animateScale(20000);

                cloud2View.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        cloud3View.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                FrameLayout.LayoutParams cloud3Params =
                        (FrameLayout.LayoutParams)cloud3View.getLayoutParams();
                cloud3Params.topMargin = (int)(height * 0.30125);
                cloud3View.setLayoutParams(cloud3Params);

                cloud3View.setDuration(35000);
                cloud3View.setRepeatDelay(3000);
                // The no-argument overloads pass a delay of 0, so this cloud starts moving and
                // pulsing at once.
                cloud3View.startAnimation();
                cloud3View.animateScale();

                cloud3View.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        cloud4View.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final FrameLayout.LayoutParams cloud4Params =
                        (FrameLayout.LayoutParams)cloud4View.getLayoutParams();
                cloud4Params.topMargin = (int)(height * 0.63125);
                cloud4View.setLayoutParams(cloud4Params);

                // The slowest cloud starts after 1 s.
                cloud4View.setDuration(48000);
                cloud4View.setRepeatDelay(2000);
                cloud4View.startAnimation(1000);
                cloud4View.animateScale(1000);

                cloud4View.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }
}
