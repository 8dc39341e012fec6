/*
 * Click handler for the join-family submit button. It reads the typed code and strips its
 * whitespace. An empty result shows a required-code error; otherwise the form is locked and the
 * code is emitted over the CalbeNix connection as code_parent_to_family. When the connection is
 * not logged in, the form is unlocked again with an internet error; after a successful emit this
 * listener never re-enables the form itself.
 */
package app.family.pairing;

import android.text.Editable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorrilio.locationfinder.locator.MainActivity;
import com.dorrilio.locationfinder.locator.R;

import calbenix.CalbeNix;

public final class FamilyCodeSubmitListener implements View.OnClickListener {

    public final JoinFamilyFragment fragment;

    @Override
    public final void onClick(final View view) {
        final Editable allege = fragment.codeInput.getText();
        if (allege != null) {
            final String code = allege.toString();
            // Every whitespace run is removed, not just the ends, so " AB 12 " becomes "AB12" and
            // a blank entry becomes empty.
            final String cleanCode = code.replaceAll("\\s+", "");
            if (cleanCode.equals("")) {
                fragment.codeLayout.setError(fragment.getString(R.string.code_required));
            }
            else {
                final FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // The old error is cleared and the form is locked before emitting, so while
                    // the code is in flight a second tap finds the button disabled.
                    fragment.codeLayout.setError("");
                    fragment.submitButton.setEnabled(false);
                    fragment.codeInput.setEnabled(false);
                    final MainActivity mainActivity = (MainActivity) activity;
                    boolean codeSent = false;
                    if (CalbeNix.instance.isLoggedIn()) {
                        CalbeNix.instance.emit("code_parent_to_family", cleanCode);
                        codeSent = true;
                    }
                    // Not logged in means nothing was sent, so the lock applied above is undone
                    // and the user can retry.
                    if (!codeSent) {
                        fragment.codeLayout.setError(fragment.getString(R.string.internet_err));
                        fragment.submitButton.setEnabled(true);
                        fragment.codeInput.setEnabled(true);
                    }
                }
            }
        }
    }

    public FamilyCodeSubmitListener(final JoinFamilyFragment fragment) {
        this.fragment = fragment;
    }
}
