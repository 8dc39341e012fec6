/*
 * Click handler that hides the MapsFragment's menu sheet and then has FragmentNavigator open a new
 * SettingsFragment under the tag "pa_setti".
 */
package app.fenmelix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import navigation.FragmentNavigator;
import app.settings.SettingsFragment;

public class SettingsClickListener implements View.OnClickListener {
    public final MapsFragment mainFragment;
    public SettingsClickListener(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        // The menu sheet is hidden first, so it is already closing when the new screen is
        // requested.
        mainFragment.menuSheetBehavior.setState(
                BottomSheetBehavior.STATE_HIDDEN);

        FragmentNavigator.navigate(
                mainFragment,
                new SettingsFragment(),
                "pa_setti");
    }
}
