/*
 * Edits the selected kid's name. The field starts with AppSettings.getSelectedKidName(), and
 * typing clears errors. Saving sends "kid_name_update" with AppSettings.selectedKidId and the new
 * name through CalbeNix.instance. The save click validates the input and then disables the form.
 * KidNameSavedDialogTask reads the public fields to re-enable the form and show the result dialog.
 * The name is read from static AppSettings state when the view is created, and the kid id when
 * save is clicked.
 */
package app.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dorrilio.locationfinder.locator.R;

import calbenix.CalbeNix;
import app.data.AppSettings;

/**
 * Handles the kids name on their settings
 */
public class KidNameSettingsFragment extends Fragment
{
    /**
     * Assigned in onViewCreated and read by KidNameSavedDialogTask, so they are null before the
     * view exists.
     */
    public TextInputLayout nameLayout;
    public TextInputEditText nameInput;
    public Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_setting_kid_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        nameLayout = view.findViewById(R.id.til_settings_kid_name);
        nameInput = view.findViewById(R.id.et_settings_kid_name);
        nameInput.setText(AppSettings.getSelectedKidName());
        nameInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Clears the required-name error as soon as the user types.
                nameLayout.setError("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        saveButton = view.findViewById(R.id.btn_save_kid_name);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null text ends the click without showing an error.
                if (nameInput.getText() == null)
                    return;

                // The text is read once here, and this same string is what gets sent below.
                final String newName = nameInput.getText().toString();

                // Empty input, such as a cleared field, shows the required error and leaves the
                // form enabled. A single space passes this check because nothing is trimmed.
                if(newName.length() == 0)
                {
                    nameLayout.setError(getString(R.string.err_name_required));
                    return;
                }

                Log.d("pa_sett_kid_name", "save kid name for: " + AppSettings.selectedKidId);

                // These inputs stay disabled until KidNameSavedDialogTask re-enables them, or
                // until no selected kid is found below.
                saveButton.setEnabled(false);
                nameInput.setEnabled(false);
                nameLayout.setError("");

                if(nameInput.getText() != null && !nameInput.getText().toString().equals(""))
                {
                    String kidId = AppSettings.selectedKidId;
                    // The update targets AppSettings.selectedKidId. If no kid is selected, nothing
                    // is sent and the form is enabled again.
                    if (kidId != null)
                        CalbeNix.instance.emit("kid_name_update", kidId, newName);
                    else {
                        saveButton.setEnabled(true);
                        nameInput.setEnabled(true);
                    }
                }
            }
        });
    }
}
