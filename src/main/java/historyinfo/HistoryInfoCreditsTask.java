package historyinfo;

/**
 * Shows the synced credits on the history info screen. It touches views, so run it on the main
 * thread.
 */
public class HistoryInfoCreditsTask implements Runnable {
    public final HistoryInfoFragment infoFragment;

    public HistoryInfoCreditsTask(HistoryInfoFragment infoFragment) {
        this.infoFragment = infoFragment;
    }

    @Override
    public void run() {
        infoFragment.showCredits();
    }
}
