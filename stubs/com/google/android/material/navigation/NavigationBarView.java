// Stand-in for Material's NavigationBarView (served only as an AAR): its item listener.
package com.google.android.material.navigation;

import android.view.MenuItem;

public class NavigationBarView {
    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
