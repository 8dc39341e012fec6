// Stand-in for AndroidX's WindowInsetsCompat (served only as an AAR): the system bar insets.
package compat;

import android.graphics.Insets;
import android.view.WindowInsets;

public class InsetsSnapshot {
    private final Insets bars;

    public InsetsSnapshot(WindowInsets insets) {
        bars = insets.getInsets(WindowInsets.Type.systemBars());
    }

    public int getLeftInset() {
        return bars.left;
    }

    public int getRightInset() {
        return bars.right;
    }

    public int getBottomInset() {
        return bars.bottom;
    }
}
