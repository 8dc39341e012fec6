// Stand-in for AndroidX's easing interpolators (served only as an AAR): a cubic Bezier that eases in and out.
package ui.easing;

import android.view.animation.PathInterpolator;

public class EaseInOutInterpolator extends PathInterpolator {
    public EaseInOutInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
