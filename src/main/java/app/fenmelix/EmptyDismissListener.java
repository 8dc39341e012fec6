/*
 * Ignores dismissal of the kid chooser dialog. Choosing a kid is handled only by
 * KidNameChoiceListener.
 */
package app.fenmelix;

import android.content.DialogInterface;

public class EmptyDismissListener implements DialogInterface.OnDismissListener {
    public EmptyDismissListener(MapsFragment fragment) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
