/*
 * Runnable that switches the SplashFragment to its internet error state; the fragment's view must
 * already exist.
 */
package app.fenmelix;

public class ShowInternetErrorRunnable implements Runnable {
    public final SplashFragment fragment;

    public ShowInternetErrorRunnable(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showInternetError();
    }
}
