/*
 * Inflates the settings layout, then in onViewCreated finds two cards and a label in that inflated
 * view. Each card gets a click listener that receives this fragment, and the label shows the
 * selected kid's name from AppSettings.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.data.AppSettings;
import com.dorrilio.locationfinder.locator.R;

public class SettingsFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        //Change Kid Name button
        CardView btn = view.findViewById(R.id.cv_go_change_kid_name);
        btn.setOnClickListener(new AddKidClickListener(SettingsFragment.this));

        //Remove Kid button
        btn = view.findViewById(R.id.cv_remove_kid);
        btn.setOnClickListener(new RemoveKidClickListener(SettingsFragment.this));

        //Set Kid Name
        TextView label = view.findViewById(R.id.tv_sett_kid_name);
        // The name is read once when the view is created, so a later change shows only after the
        // view is rebuilt.
        label.setText(AppSettings.getSelectedKidName());
    }


}
