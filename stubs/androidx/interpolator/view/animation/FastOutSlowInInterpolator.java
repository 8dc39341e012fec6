// Stand-in for AndroidX's FastOutSlowInInterpolator (served only as an AAR): a cubic Bezier that eases in and out.
package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

public class FastOutSlowInInterpolator extends PathInterpolator {
    public FastOutSlowInInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
