package app.fenmelix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Hides the menu sheet when it collapses.
 */
public class MenuSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MapsFragment mainFragment;

    public MenuSheetCallback(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // When the menu sheet collapses, it is hidden.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
            mainFragment.menuSheetBehavior.setState(
                    BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Required by BottomSheetCallback. Slide offsets are ignored.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
