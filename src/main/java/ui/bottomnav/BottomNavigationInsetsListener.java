package ui.bottomnav;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import compat.InsetsSnapshot;
import compat.ViewSupport;

import insets.InsetsUtils;

/**
 * Pads the bottom navigation by the window insets so its items stay clear of the system bars.
 */
public class BottomNavigationInsetsListener implements InsetsUtils.WindowInsetsListener {

    public BottomNavigationInsetsListener(BottomNavigationView bottomNavigationView) {
    }

    @Override
    public InsetsSnapshot applyWindowInsets(View v, InsetsSnapshot insets,
                                  InsetsUtils.InitialPadding initialPadding) {

        // This adds to the passed padding object itself, so the insets stack on top of its values.
        initialPadding.bottom += insets.getBottomInset();

        // Left and right insets become start and end padding by layout direction. In RTL the right
        // inset becomes start padding.
        boolean isRtl = ViewSupport.RelativeApi.getLayoutDirection(v) == View.LAYOUT_DIRECTION_RTL;

        final int leftInset = insets.getLeftInset();
        final int rightInset = insets.getRightInset();
        initialPadding.start += isRtl ? rightInset : leftInset;
        initialPadding.end += isRtl ? leftInset : rightInset;
        ViewSupport.RelativeApi.setPaddingRelative(v, initialPadding.start, initialPadding.top, initialPadding.end, initialPadding.bottom);

        // The same insets object is returned unchanged.
        return insets;
    }
}
