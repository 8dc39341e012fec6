/*
 * Positive-button listener for the email-updated dialog. Its click does nothing, and navigation
 * happens in the dismiss listener.
 */
package app.settings;

import android.content.DialogInterface;

public class EmailUpdatedOkListener implements DialogInterface.OnClickListener
{

    public EmailUpdatedOkListener(EmailSettingsFragment emailSettingsFragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
