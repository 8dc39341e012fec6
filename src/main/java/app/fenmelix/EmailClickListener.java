/*
 * Click handler that hides the MapsFragment's menu sheet and then has FragmentNavigator open a new
 * EmailSettingsFragment under the tag "pa_email".
 */
package app.fenmelix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import navigation.FragmentNavigator;
import app.settings.EmailSettingsFragment;

public class EmailClickListener implements View.OnClickListener {
    public final MapsFragment mainFragment;
    public EmailClickListener(MapsFragment mainFragment) {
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
                new EmailSettingsFragment(),
                "pa_email");
    }
}
