/*
 * Click handler that replaces the MapsFragment's menu sheet with the expanded add sheet.
 */
package app.fenmelix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ShowPanelClickListener implements View.OnClickListener {
    public final MapsFragment mainFragment;

    public ShowPanelClickListener(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        //hide menu sheet
        mainFragment.menuSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        //and show main panel
        mainFragment.addSheet.setVisibility(View.VISIBLE);
        // The add view is made visible before expanding, so the sheet has content to show.
        mainFragment.addSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
