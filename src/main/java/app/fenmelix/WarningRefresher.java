/*
 * Reruns MapsFragment.updateWarning. refreshWarning posts it to the UI thread as a Runnable.
 */
package app.fenmelix;

public class WarningRefresher implements Runnable {
    public final MapsFragment fragment;
    public WarningRefresher(MapsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateWarning();
    }
}
