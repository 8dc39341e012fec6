/*
 * Runnable that re-enables the kid-name form and shows a "saved" dialog on the given activity. It
 * touches views, so run it on the UI thread.
 */
package app.settings;

import android.app.Activity;

import com.dorrilio.locationfinder.locator.R;

import androidx.appcompat.app.AlertDialog;

public class KidNameSavedDialogTask implements Runnable
{
    public final KidNameSettingsFragment kidNameFragment;
    public final Activity activity;

    public KidNameSavedDialogTask(KidNameSettingsFragment kidNameFragment, Activity activity)
    {
        this.kidNameFragment = kidNameFragment;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // These two calls undo the disabling done by the save click in KidNameSettingsFragment.
        kidNameFragment.saveButton.setEnabled(true);
        kidNameFragment.nameInput.setEnabled(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(kidNameFragment.getString(R.string.app_name));
        builder.setMessage(kidNameFragment.getString(R.string.save_done));
        builder.setPositiveButton(kidNameFragment.getString(R.string.ok), new KidNameOkListener(kidNameFragment));
        // However the dialog closes, KidNameDismissListener navigates back and leaves the name
        // screen.
        builder.setOnDismissListener(new KidNameDismissListener(kidNameFragment, activity));
        builder.setCancelable(true);
        builder.show();
    }
}
