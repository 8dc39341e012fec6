/*
 * Runnable that sets the add-kid, add-parent and add sheets of the MapsFragment to the hidden
 * state and leaves the menu sheet as it is.
 */
package app.fenmelix;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class CollapseSheetsRunnable implements Runnable {
    public final MapsFragment mainFragment;

    public CollapseSheetsRunnable(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void run() {
        // STATE_HIDDEN takes each sheet fully off screen, unlike the collapsed state, which would
        // leave it at its peek height.
        mainFragment.addKidSheetBehavior.setState(
                BottomSheetBehavior.STATE_HIDDEN);
        mainFragment.addParentSheetBehavior.setState(
                BottomSheetBehavior.STATE_HIDDEN);
        mainFragment.addSheetBehavior.setState(
                BottomSheetBehavior.STATE_HIDDEN);

    }
}
