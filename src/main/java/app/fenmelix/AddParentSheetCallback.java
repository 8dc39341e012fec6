package app.fenmelix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Hides the add-parent sheet when it collapses.
 */
public class AddParentSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MapsFragment mainFragment;

    public AddParentSheetCallback(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // When the add-parent sheet collapses, it is hidden.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
            mainFragment.addParentSheetBehavior.setState(
                    BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Required by BottomSheetCallback. Slide offsets are ignored.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
