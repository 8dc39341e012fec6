/*
 * Shared animation interpolators plus two value helpers. lerp passes endValue, startValue,
 * fraction and startValue, in that order, to t0_2.e. lerpClamped fits a fraction into a window
 * before calling lerp.
 */
package ui.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.t0_2;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {

    public static final TimeInterpolator
            LINEAR_INTERPOLATOR = new LinearInterpolator();

    public static final TimeInterpolator
            EASE_IN_OUT_INTERPOLATOR = new FastOutSlowInInterpolator();

    public static final TimeInterpolator
            EASE_IN_INTERPOLATOR = new FastOutLinearInInterpolator();

    public static final TimeInterpolator
            EASE_OUT_INTERPOLATOR = new LinearOutSlowInInterpolator();

    public static final TimeInterpolator
            DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    public static float lerp(float startValue, float endValue, float fraction) {
        return t0_2.e(endValue, startValue, fraction, startValue);
    }

    /**
     * A fraction below startFraction returns startValue, and one above endFraction returns
     * endValue. Between them the fraction is remapped to 0..1 over the window: start 0.2, end 0.6
     * and fraction 0.4 give (0.4 − 0.2) / 0.4 = 0.5 for lerp.
     */
    public static float lerpClamped(
            float startValue, float endValue,
            float startFraction, float endFraction,
            float fraction) {

        if (fraction < startFraction) {
            return startValue;
        }
        if (fraction > endFraction) {
            return endValue;
        }
        return lerp(startValue, endValue,
                (fraction - startFraction) / (endFraction - startFraction));
    }

}
