/*
 * Runnable that turns the email field, terms checkbox and next button of a FirstOptionsFragment
 * back on, undoing the lock set by that button's click.
 */
package app.family.pairing;

public class EnableFirstOptionsAltTask implements Runnable {
    public final FirstOptionsFragment fragment;
    public EnableFirstOptionsAltTask(final FirstOptionsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.emailField.setEnabled(true);
        fragment.termsCheckBox.setEnabled(true);
        fragment.emailNextButton.setEnabled(true);
    }

}
