package app.fenmelix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Hides the add sheet when it collapses.
 */
public class AddSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MapsFragment mainFragment;

    public AddSheetCallback(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // When the add sheet collapses, it is hidden.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
            mainFragment.addSheetBehavior.setState(
                    BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Required by BottomSheetCallback. Slide offsets are ignored.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
