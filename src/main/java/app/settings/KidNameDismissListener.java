/*
 * Dismiss listener for the kid-name saved dialog. It navigates back through FragmentNavigator.back
 * on the stored activity.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import navigation.FragmentNavigator;

public class KidNameDismissListener implements DialogInterface.OnDismissListener
{
    public final KidNameSettingsFragment kidNameFragment;
    public final Activity activity;

    public KidNameDismissListener(KidNameSettingsFragment kidNameFragment, Activity activity)
    {
        this.kidNameFragment = kidNameFragment;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Runs on every dismissal, including OK, back and outside taps. The activity must be a
        // FragmentActivity, or the cast throws.
        FragmentNavigator.back((FragmentActivity) activity);
    }
}
