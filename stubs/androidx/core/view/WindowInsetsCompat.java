// Stand-in for AndroidX's WindowInsetsCompat (served only as an AAR): the system bar insets.
package androidx.core.view;

import android.graphics.Insets;
import android.view.WindowInsets;

public class WindowInsetsCompat {
    private final Insets bars;

    public WindowInsetsCompat(WindowInsets insets) {
        bars = insets.getInsets(WindowInsets.Type.systemBars());
    }

    public int getSystemWindowInsetLeft() {
        return bars.left;
    }

    public int getSystemWindowInsetRight() {
        return bars.right;
    }

    public int getSystemWindowInsetBottom() {
        return bars.bottom;
    }
}
