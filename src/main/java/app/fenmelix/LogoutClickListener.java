/*
 * Click handler on the splash screen's new-account button that wipes the stored account and
 * reconnects. It does nothing when CalbeNix.instance is null, and it shows the internet error
 * while a connection attempt is still running. Otherwise it switches to the progress state and
 * clears the family name and parent id in preferences and memory.
 */
package app.fenmelix;

import android.view.View;

import app.data.AppSettings;
import app.data.PrefsHelper;
import calbenix.CalbeNix;

public final class LogoutClickListener implements View.OnClickListener {
    public final SplashFragment fragment;

    public LogoutClickListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CalbeNix socket = CalbeNix.instance;
        if (socket != null) {
            // Restarting during a running attempt is refused, so a second attempt never starts on
            // top of the first.
            if (socket.isConnecting()) {
                fragment.showInternetError();
            } else {
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.internetErrorView.setVisibility(View.GONE);
                fragment.loginErrorView.setVisibility(View.GONE);

                // Forget the stored account before starting over
                PrefsHelper.getInstance(fragment.getActivity()).setFamilyName("");
                PrefsHelper.getInstance(fragment.getActivity()).preferences.edit()
                        .putString("parentId", "").apply();
                AppSettings.parentId = "";
                AppSettings.familyName = "";
                AppSettings.familyDetails = null;
                AppSettings.selectedKidId = null;
                AppSettings.userProfile = null;
                // The restart comes last, so the new connection finds the parent id and family
                // name already empty and every cached profile, family and selected kid cleared.
                CalbeNix.instance.restart();
            }
        }
    }
}
