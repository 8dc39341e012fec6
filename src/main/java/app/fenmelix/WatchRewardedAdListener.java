/*
 * Dialog button handler that asks the hosting MainActivity to show a rewarded ad. It reacts the
 * same way to any button.
 */
package app.fenmelix;

import android.content.DialogInterface;
import android.util.Log;

import com.dorrilio.locationfinder.locator.MainActivity;

public class WatchRewardedAdListener implements DialogInterface.OnClickListener {
    public final MapsFragment mainFragment;

    public WatchRewardedAdListener(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // requireActivity throws when the fragment is detached, and the cast throws for a host
        // other than MainActivity. Both are caught here, logged under "pa_mf" and printed, so the
        // click simply does nothing.
        try {
            //Show rewarded ad
            MainActivity activity = (MainActivity) mainFragment.requireActivity();
            activity.showRewardedAd();
        } catch (Exception e) {
            Log.d("pa_mf", "some error: watchRewardedAd");

            e.printStackTrace();
        }
    }
}
