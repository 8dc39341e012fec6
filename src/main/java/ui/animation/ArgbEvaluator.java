package ui.animation;

import android.animation.TypeEvaluator;

import androidx.fragment.app.t0_2;

/**
 * Blends ARGB colours with the colour channels decoded by gamma 2.2 and alpha left as is. One
 * stateless instance is shared.
 */
public class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    /**
     * This function returns the calculated in-between value for a color
     * interpolating between two values. This computation involves separating
     * the component colors and interpolating each of them separately, recombining
     * the resulting values in the same way.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start value
     * @param endValue   The end value
     * @return A value that is calculated to be the linearly interpolated result,
     * derived by separating the start and end values into color components
     * and interpolating the components individually.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // A non-Integer start or end value throws ClassCastException here.
        int startInt = (Integer) startValue;
        // The mask after each shift is needed because >> keeps the sign, so an alpha of 0x80 or
        // more would otherwise fill the high bits.
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        // Decoding raises the 0..1 channel to the power 2.2, e.g. 128 gives 128/255 ≈ 0.502, and
        // 0.502^2.2 ≈ 0.22.
        float startR = (float)Math.pow(((startInt >> 16) & 0xff) / 255.0f, 2.2);
        float startG = (float)Math.pow(((startInt >>  8) & 0xff) / 255.0f, 2.2);
        float startB = (float)Math.pow(  (startInt        & 0xff) / 255.0f, 2.2);

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = (float)Math.pow(((endInt >> 16) & 0xff) / 255.0f, 2.2);
        float endG = (float)Math.pow(((endInt >>  8) & 0xff) / 255.0f, 2.2);
        float endB = (float)Math.pow(  (endInt        & 0xff) / 255.0f, 2.2);

        // Interpolate in linear color space; alpha is interpolated directly
        float a = t0_2.e(endA, startA, fraction, startA);
        float r = t0_2.e(endR, startR, fraction, startR);
        float g = t0_2.e(endG, startG, fraction, startG);
        float b = t0_2.e(endB, startB, fraction, startB);

        // convert back to gamma 2.2
        r = (float)Math.pow(r, 1.0 / 2.2);
        g = (float)Math.pow(g, 1.0 / 2.2);
        b = (float)Math.pow(b, 1.0 / 2.2);

        // Scale back to 0-255
        r *= 255.0f;
        g *= 255.0f;
        b *= 255.0f;

        // Math.round on a float returns an int, so the shifts pack the four channels back into one
        // ARGB int. An alpha of 255 sets the sign bit, which is still a valid colour.
        return (Math.round(a * 255) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8)
                | Math.round(b);
    }
}
