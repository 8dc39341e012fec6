/*
 * Pads a bottom navigation view so its content clears the system bars. The bottom and side system
 * window insets are added to the view's initial padding. The side insets are mapped to start and
 * end by layout direction, and the result is applied as relative padding.
 */
package ui.bottomnav;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.ViewUtils;

public class BottomNavigationInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {

    public BottomNavigationInsetsListener(BottomNavigationView bottomNavigationView) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets,
                                  ViewUtils.RelativePadding initialPadding) {

        // Adds the bottom inset to the padding captured before insets were applied.
        initialPadding.bottom += insets.getSystemWindowInsetBottom();

        boolean isRtl = ViewCompat.getLayoutDirection(v) == View.LAYOUT_DIRECTION_RTL;

        final int leftInset = insets.getSystemWindowInsetLeft();
        final int rightInset = insets.getSystemWindowInsetRight();
        // In RTL, start is the right edge. For example, a left inset of 0 and a right inset of 48
        // give start +48 and end +0.
        initialPadding.start += isRtl ? rightInset : leftInset;
        initialPadding.end += isRtl ? leftInset : rightInset;
        ViewCompat.setPaddingRelative(v, initialPadding.start, initialPadding.top, initialPadding.end, initialPadding.bottom);

        // The insets are returned without being consumed, so child views still receive them.
        return insets;
    }
}
