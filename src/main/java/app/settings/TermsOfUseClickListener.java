/*
 * Click listener that opens the terms of use page with an ACTION_VIEW intent, started from the
 * about fragment.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Shows the Terms of Use
 */
public final class TermsOfUseClickListener implements View.OnClickListener {

    /**
     * startActivity is called on this fragment, so it must be attached when the click happens.
     */
    public final AboutAppFragment aboutFragment;

    public TermsOfUseClickListener(AboutAppFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        aboutFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/Terms-of-Use")));
    }
}
