/*
 * Runnable that switches the SplashFragment to its login error state, hiding the progress bar and
 * the internet error; the fragment's view must already exist.
 */
package app.fenmelix;

import android.view.View;

public class ShowLoadingRunnable implements Runnable {
    public final SplashFragment fragment;

    public ShowLoadingRunnable(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.internetErrorView.setVisibility(View.GONE);
        fragment.loginErrorView.setVisibility(View.VISIBLE);
    }
}
