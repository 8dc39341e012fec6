/*
 * Runnable that hides the MapsFragment's three add sheets, makes profileId the selected kid in
 * AppSettings and then refreshes the map for the given activity.
 */
package app.fenmelix;

import android.app.Activity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.data.AppSettings;

public class PostLoginTask implements Runnable {
    public final MapsFragment mainFragment;
    public final Activity activity;
    public final String profileId;

    public PostLoginTask(MapsFragment mainFragment, Activity activity, String profileId) {
        this.mainFragment = mainFragment;
        this.activity = activity;
        this.profileId = profileId;
    }

    @Override
    public void run() {
        mainFragment.addKidSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mainFragment.addParentSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mainFragment.addSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // The selection is stored before refreshMap is called, so it is in place when the refresh
        // runs; the sheets are already hidden by then.
        AppSettings.selectedKidId = profileId;
        mainFragment.refreshMap(activity);
    }
}
