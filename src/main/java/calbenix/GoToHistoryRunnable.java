package calbenix;

import androidx.fragment.app.FragmentActivity;

import app.history.HistoryFragment;
import navigation.FragmentNavigator;

/**
 * Opens the history screen on top of the current one, so back returns to it.
 */
public class GoToHistoryRunnable implements Runnable {
    public final FragmentActivity activity;

    public GoToHistoryRunnable(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FragmentNavigator.navigate(activity, new HistoryFragment(), "pa_history");
    }
}
