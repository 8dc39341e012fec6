/*
 * Screen for entering a family code. It inflates the join layout, turns typed letters into
 * capitals, clears the code error on every edit and hands submission to FamilyCodeSubmitListener.
 * The public codeLayout, codeInput and submitButton fields are shared with that listener and with
 * FamilyCodeErrorTask, which set errors and toggle enabled state on them. These fields stay null
 * until onViewCreated runs.
 */
package app.family.pairing;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.dorrilio.locationfinder.locator.R;

public class JoinFamilyFragment extends Fragment {
    public TextInputLayout codeLayout;
    public EditText codeInput;
    public Button submitButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_to_family, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        this.codeLayout = (TextInputLayout) view.findViewById(R.id.til_family_code);
        this.codeInput = (EditText) view.findViewById(R.id.et_family_code);
        // AllCaps converts letters as they are typed, so "ab12" is entered as "AB12" and the
        // listener sends upper-case letters.
        this.codeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        this.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Any edit clears an earlier not-found, required or internet error, so a stale
                // message does not remain under corrected input.
                codeLayout.setError("");
            }
        });
        this.submitButton = (Button) view.findViewById(R.id.btn_facode_submit);
        this.submitButton.setOnClickListener(new FamilyCodeSubmitListener(this));
    }
}
