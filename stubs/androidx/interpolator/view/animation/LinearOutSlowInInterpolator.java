// Stand-in for AndroidX's LinearOutSlowInInterpolator (served only as an AAR): a cubic Bezier that starts linear, eases out.
package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

public class LinearOutSlowInInterpolator extends PathInterpolator {
    public LinearOutSlowInInterpolator() {
        super(0f, 0f, 0.2f, 1f);
    }
}
