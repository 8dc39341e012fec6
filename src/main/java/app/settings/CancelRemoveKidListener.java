/*
 * Negative-button listener for the remove-kid dialog. Its click does nothing beyond the dialog
 * closing.
 */
package app.settings;

import android.content.DialogInterface;

public class CancelRemoveKidListener implements DialogInterface.OnClickListener
{

    public CancelRemoveKidListener(SettingsFragment settingsFragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
