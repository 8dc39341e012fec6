// Stand-in for AndroidX's FastOutLinearInInterpolator (served only as an AAR): a cubic Bezier that eases in, ends linear.
package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

public class FastOutLinearInInterpolator extends PathInterpolator {
    public FastOutLinearInInterpolator() {
        super(0.4f, 0f, 1f, 1f);
    }
}
