/*
 * Pops the fragment back stack through FragmentNavigator.back on the given activity whenever the
 * dialog closes, whichever way it was closed.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import navigation.FragmentNavigator;

public class ActivityDismissListener implements DialogInterface.OnDismissListener
{
    public final Activity activity;

    public ActivityDismissListener(EmailSettingsFragment emailSettingsFragment, Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The cast requires the stored activity to be a FragmentActivity. Any other Activity type
        // throws ClassCastException here.
        FragmentNavigator.back((FragmentActivity) activity);
    }
}
