/*
 * Applies a pick from the kid chooser. The tapped index selects a kid id, which becomes
 * AppSettings.selectedKidId before the map, the warning and the name label are refreshed.
 */
package app.fenmelix;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import app.data.AppSettings;

public class KidNameChoiceListener implements DialogInterface.OnClickListener {
    public final MapsFragment fragment;
    public final Activity activity;
    public final String[] names;
    public final String[] values;


    public KidNameChoiceListener(MapsFragment fragment, String[] names, String[] values, Activity activity) {
        this.fragment = fragment;
        this.names = names;
        this.values = values;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Log.d("pa_mf", String.valueOf(i));
        // names and values are parallel arrays. MapsFragment passes kid ids as names and display
        // names as values.
        String kidId = names[i];
        String kidName = values[i];
        Log.d("pa_mf", kidId);
        Log.d("pa_mf", kidName);
        // Picking the kid that is already selected, or an id that AppSettings does not know,
        // changes nothing.
        if (!AppSettings.selectedKidId.equals(kidId) && AppSettings.hasKid(kidId)) {
            AppSettings.selectedKidId = kidId;

            fragment.refreshMap(activity);

            fragment.kidNameText.setText(AppSettings.getSelectedKidName());
        }
    }
}
