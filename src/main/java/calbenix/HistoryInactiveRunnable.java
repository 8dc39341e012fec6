package calbenix;

import android.app.Activity;

import com.dorrilio.locationfinder.locator.R;

import historyinfo.HistoryInfoFragment;

/**
 * History stopped being active: the info screen offers to turn it on again. Views are touched, so
 * run it on the main thread.
 */
public class HistoryInactiveRunnable implements Runnable {
    public final Activity activity;
    public final HistoryInfoFragment infoFragment;

    public HistoryInactiveRunnable(Activity activity, HistoryInfoFragment infoFragment) {
        this.activity = activity;
        this.infoFragment = infoFragment;
    }

    @Override
    public void run() {
        if (infoFragment.messageText == null)
            return;
        infoFragment.messageText.setText(activity.getString(R.string.hist_info_inactive));
        infoFragment.toggleButton.setText(activity.getString(R.string.hist_info_turn_on));
    }
}
