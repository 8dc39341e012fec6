/*
 * Click handler that hides the MapsFragment's menu sheet and then has FragmentNavigator open a new
 * AboutAppFragment under the tag "pa_about"; each click builds a fresh fragment instance.
 */
package app.fenmelix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import navigation.FragmentNavigator;
import app.settings.AboutAppFragment;

public class AboutClickListener implements View.OnClickListener {
    public final MapsFragment mainFragment;
    public AboutClickListener(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        mainFragment.menuSheetBehavior.setState(
                BottomSheetBehavior.STATE_HIDDEN);
        FragmentNavigator.navigate(mainFragment,
                new AboutAppFragment(),
                "pa_about");
    }
}
