package app.settings;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorrilio.locationfinder.locator.R;

import dialogs.DialogBuilder;

/**
 * Asks for confirmation before removing a kid. The removal itself is left to RemoveKidListener.
 */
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
        // No dialog is shown when the fragment has no activity.
        if (activity == null)
            return;

        Log.d("pa_setti", "remove kid!");

        DialogBuilder builder = new DialogBuilder(activity);
        builder.params.d = kidsListFragment.getString(R.string.dialog_title_sure_remove_kid);
        builder.params.f = kidsListFragment.getString(R.string.dialog_desc_sure_remove_kid);
        builder.setPositiveButton(kidsListFragment.getString(R.string.confirm), new RemoveKidListener(kidsListFragment));
        // The cancel listener is empty, so cancelling removes nothing.
        builder.setNegativeButton(kidsListFragment.getString(R.string.cancel), new CancelRemoveKidListener(kidsListFragment));
        builder.params.k = true;
        builder.show();
    }
}
