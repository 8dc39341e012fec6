/*
 * Runnable that makes the MapsFragment update its kid code each time it runs.
 */
package app.fenmelix;

public class UpdateRunnable implements Runnable {
    public final MapsFragment mainFragment;

    public UpdateRunnable(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void run() {
        mainFragment.updateKidCode();
    }
}
