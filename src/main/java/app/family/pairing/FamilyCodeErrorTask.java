/*
 * Shows a family-code error on a JoinFamilyFragment and unlocks the code input and submit button,
 * which FamilyCodeSubmitListener disables while a code is being sent.
 */
package app.family.pairing;

import com.dorrilio.locationfinder.locator.R;

public class FamilyCodeErrorTask implements Runnable {
    public final JoinFamilyFragment fragment;
    public final int statusCode;

    public FamilyCodeErrorTask(final JoinFamilyFragment fragment, final int statusCode) {
        this.fragment = fragment;
        this.statusCode = statusCode;
    }
    @Override
    public void run() {
        // A 404 status gets the not-found message, and any other status code gets the generic
        // unknown-error message.
        if (statusCode == 404) {
            fragment.codeLayout.setError(fragment.getString(R.string.code_notfound));
        } else {
            fragment.codeLayout.setError(fragment.getString(R.string.unknown_error));
        }
        fragment.submitButton.setEnabled(true);
        fragment.codeInput.setEnabled(true);
    }
}
