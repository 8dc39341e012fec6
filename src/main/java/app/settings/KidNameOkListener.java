/*
 * Positive-button listener for the kid-name saved dialog. It only writes a debug log under the tag
 * "pa_sett_kid_name"; closing and navigating back happen elsewhere.
 */
package app.settings;

import android.content.DialogInterface;
import android.util.Log;

public class KidNameOkListener implements DialogInterface.OnClickListener
{

    public KidNameOkListener(KidNameSettingsFragment kidNameSettingsFragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Log.d("pa_sett_kid_name", "başladı");
    }
}
