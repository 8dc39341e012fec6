package app.fenmelix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Links the kid sheet to the main add sheet.
 */
public class KidSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MapsFragment mainFragment;

    public KidSheetCallback(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // When the kid sheet collapses, the main add sheet is hidden too.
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
