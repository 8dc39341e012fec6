/*
 * Runnable that makes the MapsFragment update its parent code each time it runs.
 */
package app.fenmelix;

public class ReloadRunnable implements Runnable {
    public final MapsFragment mainFragment;

    public ReloadRunnable(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void run() {
        mainFragment.updateParentCode();
    }
}
