/*
 * Click handler for the share card on KidCodeFragment; it asks the hosting MainActivity to share
 * the app.
 */
package app.family.pairing;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorrilio.locationfinder.locator.MainActivity;

public final class KidCardClickListener implements View.OnClickListener {
    public final KidCodeFragment fragment;

    @Override
    public final void onClick(final View view) {
        final KidCodeFragment kidCodeFragment = this.fragment;
        final FragmentActivity activity = kidCodeFragment.getActivity();
        // getActivity returns null once the fragment is detached, and the tap is then ignored; the
        // cast requires the host to be MainActivity.
        if (activity != null) {
            ((MainActivity)activity).shareApp();
        }
    }

    public KidCardClickListener(final KidCodeFragment fragment) {
        this.fragment = fragment;
    }
}
