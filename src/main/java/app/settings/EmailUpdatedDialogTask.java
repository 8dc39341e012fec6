/*
 * Runnable that re-enables the email form and shows an "email updated" dialog on the given
 * activity. It touches views, so run it on the UI thread.
 */
package app.settings;

import android.app.Activity;

import com.dorrilio.locationfinder.locator.R;

import androidx.appcompat.app.AlertDialog;

public class EmailUpdatedDialogTask implements Runnable
{
    public final EmailSettingsFragment emailFragment;
    public final Activity activity;

    public EmailUpdatedDialogTask(EmailSettingsFragment emailFragment, Activity activity, final String finalNewEmail)
    {
        this.emailFragment = emailFragment;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        emailFragment.saveButton.setEnabled(true);
        emailFragment.emailInput.setEnabled(true);

        // The dialog is built on the passed activity. That activity must be a FragmentActivity for
        // the dismiss listener's cast to succeed.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(emailFragment.getString(R.string.app_name));
        builder.setMessage(emailFragment.getString(R.string.email_updated));
        // OK does nothing by itself. Any dismissal, whether by OK, back or an outside tap, fires
        // ActivityDismissListener, which navigates back.
        builder.setPositiveButton(emailFragment.getString(R.string.ok), new EmailUpdatedOkListener(emailFragment));
        builder.setCancelable(true);
        builder.setOnDismissListener(new ActivityDismissListener(emailFragment, activity));

        builder.show();
    }
}
