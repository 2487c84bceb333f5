/*
 * Supplies Android animation interpolators that follow standard easing curves picked by name. The
 * constructor switches on a Function value and stores one anonymous Interpolator in impl;
 * getInterpolation just forwards to it. Every curve is written in start/change/duration form, but
 * those are constants 0, 1 and 1, so each formula reduces to a map from input 0..1 to an output
 * starting near 0 and ending near 1, with Back and Elastic passing beyond that range. Small static
 * helpers wrap java.lang.Math in float versions for the formulas.
 */
package jp.braravel.interpolator;

import android.view.animation.Interpolator;

/**
 * Choose the curve once at construction; an instance never changes its curve afterward.
 */
public class Tween implements Interpolator {

    /**
     * Every constant here has a matching case in the constructor; In curves start slowly, Out
     * curves end slowly, InOut do both, each half taking half the input range.
     */
    public static enum Function {
        None,
        InQuad,
        OutQuad,
        InOutQuad,
        InCubic,
        OutCubic,
        InOutCubic,
        InQuart,
        OutQuart,
        InOutQuart,
        InQuint,
        OutQuint,
        InOutQuint,
        InSine,
        OutSine,
        InOutSine,
        InExpo,
        OutExpo,
        InOutExpo,
        InCirc,
        OutCirc,
        InOutCirc,
        InBack,
        OutBack,
        InOutBack,
        InBounce,
        OutBounce,
        InOutBounce,
        InElastic,
        OutElastic,
        InOutElastic
    }

    /**
     * Set by the constructor and never reassigned, so all calls on one instance use the same
     * curve.
     */
    private Interpolator impl;

    /**
     * Float approximations of pi and pi/2, used by the sine and cosine curves.
     */
    private static final float M_PI = 3.1415926536f;
    private static final float M_PI_2 = 1.5707963268f;

    private static final float startValue = 0.0f;      // Specifies the initial value of animation.
    private static final float changeValue = 1.0f;     // Specifies the total value to be animated.
    private static final float duration = 1.0f;        // Specifies the length of time from the start of the animation to its finish. this value cannot be zero

    /**
     * Switching on a null func throws NullPointerException from the switch itself.
     */
    public Tween(Function func) {

        switch (func) {

            // Reduces to returning the input unchanged, a linear curve.
            case None:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return changeValue * input / duration + startValue;
                    }
                };
                break;

            // quadratic
            case InQuad:
                // Input squared: 0.5 gives 0.25.
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration;
                        return changeValue * f * f + startValue;
                    }
                };
                break;

            // Mirror of InQuad: at 0.5, -0.5 * (0.5 - 2) = 0.75.
            case OutQuad:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration;
                        return -changeValue * f * (f - 2) + startValue;
                    }
                };
                break;

            // f spans 0..2; below 1 it is half of InQuad, above 1 it is half of OutQuad shifted
            // up. Input 0.25 gives 0.125, input 0.75 gives f = 0.5 after the decrement and -0.5 *
            // (-0.75 - 1) = 0.875.
            case InOutQuad:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration * 2;
                        if (f < 1) return f * f * changeValue / 2 + startValue;
                        --f;
                        return -changeValue / 2 * (f*(f-2) - 1) + startValue;
                    }
                };
                break;

            // cubic
            case InCubic:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration;
                        return changeValue * f * f * f + startValue;
                    }
                };
                break;

            // Shifting f to -1..0 makes f cubed + 1 rise fast then flatten; input 0.5 gives -0.125
            // + 1 = 0.875.
            case OutCubic:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration - 1;
                        return changeValue * (f*f*f + 1) + startValue;
                    }
                };
                break;

            // Second half shifts f to -1..0, so input 0.75 gives f = -0.5 and (-0.125 + 2) / 2 =
            // 0.9375.
            case InOutCubic:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration * 2;
                        if (f < 1) return changeValue / 2 * f * f * f + startValue;
                        f -= 2;
                        return changeValue / 2 * (f*f*f + 2) + startValue;
                    }
                };
                break;

            // quartic
            case InQuart:
                // Input to the fourth power: 0.5 gives 0.0625.
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration;
                        return changeValue * f * f * f * f + startValue;
                    }
                };
                break;

            // f^4 is non-negative, so the sign flip is needed; input 0.5 gives -(0.0625 - 1) =
            // 0.9375.
            case OutQuart:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration - 1;
                        return -changeValue * (f*f*f*f - 1) + startValue;
                    }
                };
                break;

            // Input 0.75 gives f = -0.5 and -0.5 * (0.0625 - 2) = 0.96875.
            case InOutQuart:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration * 2;
                        if (f < 1) return changeValue / 2 * f * f * f * f + startValue;
                        f -= 2;
                        return -changeValue / 2 * (f*f*f*f - 2) + startValue;
                    }
                };
                break;

            // quintic
            case InQuint:
                // Input to the fifth power: 0.5 gives 0.03125.
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration;
                        return changeValue * f * f * f * f * f + startValue;
                    }
                };
                break;

            // An odd power keeps the sign, so unlike OutQuart no flip is needed; 0.5 gives
            // -0.03125 + 1 = 0.96875.
            case OutQuint:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration - 1;
                        return changeValue * (f*f*f*f*f + 1) + startValue;
                    }
                };
                break;

            // Input 0.75 gives f = -0.5 and (-0.03125 + 2) / 2 = 0.984375.
            case InOutQuint:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration * 2;
                        if (f < 1) return changeValue / 2 * f * f * f * f * f + startValue;
                        f -= 2;
                        return changeValue / 2 * (f*f*f*f*f + 2) + startValue;
                    }
                };
                break;

            // sinusoidal
            case InSine:
                // 1 - cos(input * pi/2): 0 at input 0, 1 at input 1.
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return -changeValue * cosf(input / duration * M_PI_2) + changeValue + startValue;
                    }
                };
                break;

            // sin(input * pi/2) climbs quickly and levels out at 1.
            case OutSine:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return changeValue * sinf(input / duration * M_PI_2) + startValue;
                    }
                };
                break;

            // Half of 1 - cos(pi * input); input 0.5 gives -0.5 * (0 - 1) = 0.5.
            case InOutSine:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return -changeValue / 2 * (cosf(M_PI * input / duration) - 1) + startValue;
                    }
                };
                break;

            // exponential
            case InExpo:
                // 2^(10(input - 1)) is 1 at input 1 but 2^-10, about 0.001, at input 0, so the
                // curve does not start at exactly 0.
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return changeValue * powf(2, 10 * ( input / duration - 1 )) + startValue;
                    }
                };
                break;

            // 1 - 2^(-10 * input) is exactly 0 at input 0 and about 0.999 at input 1.
            case OutExpo:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return changeValue * ( -powf( 2, -10 * input / duration ) + 1 ) + startValue;
                    }
                };
                break;

            // At input 0.5, f is 1, so the second branch runs with f = 0 and gives (-1 + 2) / 2 =
            // 0.5, joining the halves.
            case InOutExpo:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration * 2;
                        if( f < 1 ) return changeValue / 2 * powf( 2, 10 * ( f - 1 ) ) + startValue;
                        --f;
                        return changeValue / 2 * ( -powf( 2, -10 * f ) + 2 ) + startValue;
                    }
                };
                break;

            // circular
            case InCirc:
                // A quarter circle: input 0.6 gives 1 - sqrt(1 - 0.36) = 0.2. Inputs above 1 take
                // sqrt of a negative and yield NaN.
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration;
                        return -changeValue * (sqrtf(1 - f*f) - 1) + startValue;
                    }
                };
                break;

            // f runs -1..0; input 0.4 gives f = -0.6 and sqrt(0.64) = 0.8.
            case OutCirc:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration - 1;
                        return changeValue * sqrtf(1 - f*f) + startValue;
                    }
                };
                break;

            // Input 0.25 gives f = 0.5 and -0.5 * (0.866 - 1), about 0.067; input 0.75 gives f =
            // -0.5 and (0.866 + 1) / 2, about 0.933.
            case InOutCirc:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration * 2;
                        if (f < 1) return -changeValue / 2 * (sqrtf(1 - f * f) - 1) + startValue;
                        f -= 2;
                        return changeValue / 2 * ( sqrtf( 1 - f * f ) + 1 ) + startValue;
                    }
                };
                break;

            // elastic
            case InElastic:
                // Oscillation that grows toward the end and snaps to 1.
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float t = input;
                        float b = startValue;
                        float c = changeValue;
                        float d = duration;
                        float a = c;
                        float p = 0;
                        float s;

                        // Ends are returned exactly so the curve starts at 0 and finishes at 1
                        // with no leftover ripple.
                        if (t == 0) return b;

                        float f = t / d;

                        if (f == 1) return b + c;

                        // p is always 0 here, so the period becomes 0.3; a equals c, so the else
                        // branch runs and s = 0.3 / 6.2838 * asin(1), about 0.075.
                        if (p == 0) {
                            p = d * 0.3f;
                        }

                        if (a < fabsf(c)) {
                            a = c;
                            s = p / 4;
                        }
                        else {
                            s = p / 6.2838f * asinf(c/a);
                        }

                        --f;

                        // The amplitude 2^(10f) grows toward 1 as f rises to 0. At input 0.9, f =
                        // -0.1 and the result is about -(0.5 * 0.5) = -0.25, below the start.
                        float ret = -(a * powf(2, 10 * f) * sinf( (f * d - s) * 6.2838f / p));

                        return ret + b;
                    }
                };
                break;

            // Same setup as InElastic, mirrored: large swings right after the start, settling on
            // 1.
            case OutElastic:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float t = input;
                        float b = startValue;
                        float c = changeValue;
                        float d = duration;
                        float a = c;
                        float p = 0;
                        float s;

                        if (t == 0) return b;

                        float f = t / d;

                        if (f == 1) return b + c;

                        if (p == 0) {
                            p = d * 0.3f;
                        }

                        if (a < fabsf(c)) {
                            a = c;
                            s = p / 4;
                        }
                        else {
                            s = p / 6.2838f * asinf(c/a);
                        }

                        // Input 0.1 gives 1 + 0.5 * sin(0.025 * 6.2838 / 0.3), about 1 + 0.5 * 0.5
                        // = 1.25, overshooting 1.
                        return b + c + powf(2, -10*f) * a * sinf( (f * d - s) * 6.2838f / p );
                    }
                };
                break;

            // Halves of InElastic and OutElastic joined at input 0.5, each scaled by 0.5.
            case InOutElastic:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float t = input;
                        float b = startValue;
                        float c = changeValue;
                        float d = duration;
                        float a = c;
                        float p = 0;
                        float s;

                        if (t == 0) return b;

                        // f spans 0..2, so the exact-end check compares against 2 instead of 1.
                        float f = t / d * 2;

                        if (f == 2) return b + c;

                        // The period here is 0.45, giving s of about 0.45 / 6.2838 * asin(1),
                        // roughly 0.1125.
                        if (p == 0) {
                            p = d * (0.15f * 3);
                        }

                        if (a < fabsf(c)) {
                            a = c;
                            s = p / 4;
                        }
                        else {
                            s = p / 6.2838f * asinf(c/a);
                        }

                        // Below the midpoint f shifts to -1..0 and uses the growing In form at
                        // half height; the tail uses the decaying Out form, plus c.
                        if (f < 1) {
                            --f;
                            return -0.5f * (a * powf(2, 10 * f) * sinf((f * d - s) * 6.2838f / p)) + b;
                        }
                        --f;

                        return b + a * powf(2, -10 * f) * sinf((f * d - s) * 6.2838f / p) * 0.5f + c;
                    }
                };
                break;

            // bounce
            case InBounce:
                // Bounce played backwards: flips the input with 1 - input, runs the OutBounce
                // arcs, and flips the result. Input 0 gives f = 1, the last arc gives 1, and 1 - 1
                // = 0; input 1 gives f = 0 and 1.
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = 1 - input;
                        f /= duration;
                        float ret;

                        if (f < ( 1 / 2.75f )) {
                            ret = changeValue * (7.5625f * f * f);
                        }
                        else if (f < ( 2 / 2.75f )) {
                            f -= (1.5f / 2.75f);
                            ret = changeValue * (7.5625f * f * f + .75f);
                        }
                        else if (f < ( 2.5f / 2.75f )) {
                            f -= (2.25f / 2.75f);
                            ret = changeValue * (7.5625f * f * f + .9375f);
                        }
                        else {
                            f -= (2.625f / 2.75f);
                            ret = changeValue * (7.5625f * f * f + .984375f);
                        }
                        // The literal 1 stands in for changeValue; both are 1 here.
                        return 1 - ret + startValue;
                    }
                };
                break;

            // Four parabolic arcs with breakpoints at 1/2.75, 2/2.75 and 2.5/2.75 (about 0.364,
            // 0.727, 0.909).
            case OutBounce:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = input / duration;

                        // 7.5625 * (1/2.75)^2 equals 1, so the first arc reaches exactly 1 at its
                        // breakpoint; each later arc dips and returns to 1, and at f = 1 the last
                        // arc gives 0.015625 + 0.984375 = 1.
                        if (f < ( 1 / 2.75f )) {
                            return changeValue * (7.5625f * f * f) + startValue;
                        }
                        else if (f < ( 2 / 2.75f )) {
                            f -= (1.5f / 2.75f);
                            return changeValue * (7.5625f * f * f + .75f) + startValue;
                        }
                        else if (f < ( 2.5f / 2.75f )) {
                            f -= (2.25f / 2.75f);
                            return changeValue * (7.5625f * f * f + .9375f) + startValue;
                        }
                        else {
                            f -= (2.625f / 2.75f);
                            return changeValue * (7.5625f * f * f + .984375f) + startValue;
                        }
                    }
                };
                break;

            // The first half runs the reversed bounce on input*2, the second the forward bounce on
            // input*2 - 1, each at half height, the second lifted by 0.5.
            case InOutBounce:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {

                        // Input 0.25 gives inOutBounceIn(0.5) = 1 - out(0.5) = 1 - 0.7656, then
                        // halved to about 0.117; input 0.5 takes the else branch with out(0) = 0,
                        // giving 0.5.
                        if (input < 0.5f)
                            return inOutBounceIn(input*2, startValue, changeValue, duration) * .5f + startValue;
                        else
                            return inOutBounceOut(input*2 - 1, startValue, changeValue, duration) * .5f + changeValue * .5f + startValue;
                    }

                    // Reverses OutBounce by running it from the far end: c minus its value at d -
                    // t.
                    private float inOutBounceIn(float t, float b, float c, float d) {
                        return c - inOutBounceOut(d - t, 0, c, d) + b;
                    }

                    // Same four arcs as OutBounce but with the start, change and duration passed
                    // in.
                    private float inOutBounceOut(float t, float b, float c, float d) {
                        float f = t / d;

                        if (f < ( 1 / 2.75f )) {
                            return c * (7.5625f * f * f) + b;
                        }
                        else if (f < ( 2 / 2.75f )) {
                            f -= (1.5f / 2.75f);
                            return c * (7.5625f * f * f + .75f) + b;
                        }
                        else if (f < ( 2.5f / 2.75f )) {
                            f -= (2.25f / 2.75f);
                            return c * (7.5625f * f * f + .9375f) + b;
                        }
                        else {
                            f -= (2.625f / 2.75f);
                            return c * (7.5625f * f * f + .984375f) + b;
                        }
                    }
                };
                break;

            // overshooting cubic
            case InBack:
                // A cubic with overshoot factor 1.70158 that first dips below 0: input 0.5 gives
                // 0.25 * (2.70158 * 0.5 - 1.70158), about -0.088.
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = 1.70158f;
                        float g = input / duration;
                        return changeValue * g * g * ((f + 1) * g - f) + startValue;
                    }
                };
                break;

            // The mirror overshoots above 1 before settling: input 0.5 gives g = -0.5 and about
            // 1.088.
            case OutBack:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = 1.70158f;
                        float g = input / duration - 1;
                        return changeValue * (g*g*((f + 1) * g + f) + 1) + startValue;
                    }
                };
                break;

            // Both halves use the Back shape with a stronger overshoot, scaled to half height.
            case InOutBack:
                impl = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float f = 1.70158f;
                        float g = 1.525f;
                        float t = input;
                        float c = changeValue;
                        float b = startValue;
                        float d = duration;

                        // The factor becomes 1.70158 * 1.525, about 2.595; t2 spans 0..2, and
                        // input 0.25 gives t2 = 0.5 and about -0.0997.
                        f *= g;
                        float t2 = t / (d / 2);
                        if (t2 < 1) return c / 2 * (t2 * t2 * ((f + 1) * t2 - f)) + b;
                        t2 -= 2;
                        return c / 2 * (t2 * t2 * ((f + 1) * t2 + f) + 2) + b;
                    }
                };
                break;

            default:
                break;
        }
    }

    /**
     * Forwards to the curve chosen in the constructor.
     */
    @Override
    public float getInterpolation(float input) {
        return impl.getInterpolation(input);
    }

    /**
     * These helpers run Math's double versions and cast back to float, so results round to float
     * precision.
     */
    private static float sinf(float val) {
        return (float)Math.sin(val);
    }

    private static float cosf(float val) {
        return (float)Math.cos(val);
    }

    private static float fabsf(float val) {
        return Math.abs(val);
    }

    private static float asinf(float val) {
        return (float)Math.asin(val);
    }

    private static float sqrtf(float val) {
        return (float)Math.sqrt(val);
    }

    private static float powf(float val1, float val2) {
        return (float)Math.pow(val1, val2);
    }
}
