/*
 * Lets a logged-in user edit their email. The field is filled from AppSettings.userProfile, and
 * typing clears any shown error. Saving sends an "email_update" event with the typed text through
 * CalbeNix.instance and disables the form. The runnables EmailTakenErrorTask,
 * EmailTooLongErrorTask and EmailUpdatedDialogTask read this fragment's public view fields and
 * re-enable the form when they run.
 */
package app.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.dorrilio.locationfinder.locator.R;

import calbenix.CalbeNix;
import familymodel.UserProfile;
import app.data.AppSettings;

public class EmailSettingsFragment extends Fragment
{
    /**
     * Read by the result runnables in this package. Assigned in onViewCreated and null before it.
     */
    public TextInputLayout emailLayout;
    public EditText emailInput;
    public Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        emailLayout = view.findViewById(R.id.til_settings_email);
        emailInput = view.findViewById(R.id.et_settings_email);
        saveButton = view.findViewById(R.id.btn_save_email);

        UserProfile userProfile = AppSettings.userProfile;
        // With no profile yet, the field starts empty.
        if (userProfile != null)
            emailInput.setText(userProfile.email);

        emailInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any edit clears the error left by an earlier save attempt.
                emailLayout.setError("");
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

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CalbeNix socket = CalbeNix.instance;
                // When not logged in, the click returns before touching the form, so nothing gets
                // disabled.
                if (!socket.isLoggedIn())
                    return;

                // The button and field stay disabled until a result runnable re-enables them.
                // Nothing in this fragment restores them on its own.
                saveButton.setEnabled(false);
                emailInput.setEnabled(false);
                emailLayout.setError("");

                // The text is sent exactly as typed, with no trimming or format check, so an empty
                // string is sent as well.
                String newEmail = emailInput.getText().toString();

                if (socket.isLoggedIn())
                    socket.emit("email_update", newEmail, false);
            }
        });
    }
}
