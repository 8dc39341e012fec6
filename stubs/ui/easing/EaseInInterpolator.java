// Stand-in for AndroidX's easing interpolators (served only as an AAR): a cubic Bezier that eases in, ends linear.
package ui.easing;

import android.view.animation.PathInterpolator;

public class EaseInInterpolator extends PathInterpolator {
    public EaseInInterpolator() {
        super(0.4f, 0f, 1f, 1f);
    }
}
