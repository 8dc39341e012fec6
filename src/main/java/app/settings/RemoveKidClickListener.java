/*
 * Click listener on the settings list that asks for confirmation before a kid is removed. It shows
 * a cancelable dialog. The confirm button goes to RemoveKidListener and the cancel button to
 * CancelRemoveKidListener.
 */
package app.settings;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dorrilio.locationfinder.locator.R;

public final class RemoveKidClickListener implements View.OnClickListener
{
    public final SettingsFragment kidsListFragment;

    public RemoveKidClickListener(SettingsFragment kidsListFragment)
    {
        this.kidsListFragment = kidsListFragment;
    }

    @Override
    public final void onClick(View v)
    {
        FragmentActivity activity = kidsListFragment.getActivity();
        // Without a host activity, such as after detaching, the click does nothing, because the
        // dialog needs an activity context.
        if (activity == null)
            return;

        Log.d("pa_setti", "remove kid!");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(kidsListFragment.getString(R.string.dialog_title_sure_remove_kid));
        builder.setMessage(kidsListFragment.getString(R.string.dialog_desc_sure_remove_kid));
        // Removal is left to RemoveKidListener on confirm. Cancel, back and outside taps only
        // close the dialog.
        builder.setPositiveButton(kidsListFragment.getString(R.string.confirm), new RemoveKidListener(kidsListFragment));
        builder.setNegativeButton(kidsListFragment.getString(R.string.cancel), new CancelRemoveKidListener(kidsListFragment));
        builder.setCancelable(true);
        builder.show();
    }
}
