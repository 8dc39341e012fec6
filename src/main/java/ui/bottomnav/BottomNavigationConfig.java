/*
 * Supplies BottomNavigationBaseConfig, built with a Context, with the layout and default margin
 * resources for bottom navigation items.
 */
package ui.bottomnav;

import android.content.Context;

import com.dorrilio.locationfinder.locator.R;

import navbar.BottomNavigationBaseConfig;

public class BottomNavigationConfig extends BottomNavigationBaseConfig {

    public BottomNavigationConfig(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        // Returns a resource id, not an inflated view or a pixel value.
        return R.layout.design_bottom_navigation_item;
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.design_bottom_navigation_margin;
    }
}
