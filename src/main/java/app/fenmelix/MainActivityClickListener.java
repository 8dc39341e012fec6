/*
 * Click handler that asks the hosting MainActivity to share the app, taking the activity from the
 * MapsFragment.
 */
package app.fenmelix;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorrilio.locationfinder.locator.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final MapsFragment mainFragment;

    public MainActivityClickListener(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = mainFragment.getActivity();
        // getActivity returns null when the fragment is detached, and then the click is ignored;
        // any host other than MainActivity throws ClassCastException.
        if (activity != null) {
            ((MainActivity) activity).shareApp();
        }
    }
}
