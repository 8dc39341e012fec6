/*
 * Click listener that opens a new KidNameSettingsFragment from the settings fragment, under the
 * tag "pa_sett_kid_name".
 */
package app.settings;

import android.view.View;

import navigation.FragmentNavigator;

public final class AddKidClickListener implements View.OnClickListener
{
    public final SettingsFragment kidsListFragment;

    public AddKidClickListener(SettingsFragment kidsListFragment)
    {
        this.kidsListFragment = kidsListFragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Each click creates a new fragment, which reads the selected kid's name in its own
        // onViewCreated.
        FragmentNavigator.navigate(kidsListFragment, new KidNameSettingsFragment() , "pa_sett_kid_name");
    }
}
