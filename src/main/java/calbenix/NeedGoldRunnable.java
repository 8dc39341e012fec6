package calbenix;

import android.app.Activity;

import com.dorrilio.locationfinder.locator.R;

import historyinfo.HistoryInfoFragment;

/**
 * History was turned on without credits: the info screen says that credits are needed. Views are
 * touched, so run it on the main thread.
 */
public class NeedGoldRunnable implements Runnable {
    public final Activity activity;
    public final HistoryInfoFragment infoFragment;

    public NeedGoldRunnable(Activity activity, HistoryInfoFragment infoFragment) {
        this.activity = activity;
        this.infoFragment = infoFragment;
    }

    @Override
    public void run() {
        if (infoFragment.messageText != null)
            infoFragment.messageText.setText(activity.getString(R.string.hist_info_need_credits));
    }
}
