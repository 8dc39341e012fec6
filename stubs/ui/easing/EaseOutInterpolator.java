// Stand-in for AndroidX's easing interpolators (served only as an AAR): a cubic Bezier that starts linear, eases out.
package ui.easing;

import android.view.animation.PathInterpolator;

public class EaseOutInterpolator extends PathInterpolator {
    public EaseOutInterpolator() {
        super(0f, 0f, 0.2f, 1f);
    }
}
