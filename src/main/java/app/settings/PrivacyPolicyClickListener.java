/*
 * Click listener that opens the privacy policy page with an ACTION_VIEW intent, started from the
 * about fragment.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Shows the Privacy Policy
 */
public final class PrivacyPolicyClickListener implements View.OnClickListener {

    /**
     * startActivity is called on this fragment, so it must be attached when the click happens.
     */
    public final AboutAppFragment aboutFragment;

    public PrivacyPolicyClickListener(AboutAppFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        aboutFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/Privacy-Policy")));
    }
}
