package app.fenmelix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Links the parent sheet to the kid sheet.
 */
public class ParentSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MapsFragment mainFragment;

    public ParentSheetCallback(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // When the parent sheet collapses, the kid sheet is hidden.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
            mainFragment.addKidSheetBehavior.setState(
                    BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Required by BottomSheetCallback. Slide offsets are ignored.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
