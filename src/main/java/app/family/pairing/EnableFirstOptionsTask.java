/*
 * Runnable that re-enables the three email form views of a FirstOptionsFragment, so the user can
 * edit and resubmit the email.
 */
package app.family.pairing;

public class EnableFirstOptionsTask implements Runnable {
    public final FirstOptionsFragment fragment;
    public EnableFirstOptionsTask(final FirstOptionsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.emailField.setEnabled(true);
        fragment.termsCheckBox.setEnabled(true);
        fragment.emailNextButton.setEnabled(true);
    }

}
