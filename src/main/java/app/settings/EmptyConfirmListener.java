/*
 * OK-button listener for the id-copied dialog. Its click does nothing beyond the dialog closing.
 */
package app.settings;

import android.content.DialogInterface;

public class EmptyConfirmListener implements DialogInterface.OnClickListener
{

    public EmptyConfirmListener(AboutAppFragment aboutAppFragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
