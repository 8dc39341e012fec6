// Stand-in for a minified AndroidX helper (served only as an AAR): linear interpolation.
package androidx.fragment.app;

public final class t0_2 {
    // (a - b) * c + d, i.e. lerp from d towards a by fraction c when b == d
    public static float e(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
