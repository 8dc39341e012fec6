/*
 * Does nothing when the kid-name dialog's Cancel button is pressed. The dialog's dismiss listener
 * still runs afterwards.
 */
package app.fenmelix;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(MapsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
