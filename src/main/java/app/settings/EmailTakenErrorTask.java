package app.settings;

import com.dorrilio.locationfinder.locator.R;

/**
 * Runnable that re-enables the email form and sets the email-taken error on the email field. It
 * touches views, so run it on the UI thread.
 */
public class EmailTakenErrorTask implements Runnable
{
    public final EmailSettingsFragment emailFragment;

    public EmailTakenErrorTask(EmailSettingsFragment emailFragment)
    {
        this.emailFragment = emailFragment;
    }

    @Override
    public void run()
    {
        emailFragment.saveButton.setEnabled(true);
        emailFragment.emailInput.setEnabled(true);
        emailFragment.emailLayout.setError(emailFragment.getString(R.string.email_taken));
    }
}
