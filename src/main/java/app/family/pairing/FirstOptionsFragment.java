/*
 * Entry screen of the pairing flow, offering two paths: connecting a kid (KidCodeFragment) or
 * joining a family (JoinFamilyFragment). Either button navigates at once when the terms_accepted
 * preference is true. Otherwise it records the choice in connectingKid and expands a bottom sheet,
 * where the user ticks the terms box and submits an email that is emitted as email_update. When
 * the sheet later hides while pendingNavigation is true, which ReopenSheetTask sets, the sheet
 * callback navigates to the remembered target. Back hides an open sheet, and it finishes the
 * activity only when the sheet is already hidden.
 */
package app.family.pairing;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorrilio.locationfinder.locator.R;

import navigation.FragmentNavigator;
import app.data.PrefsHelper;
import calbenix.CalbeNix;

public class FirstOptionsFragment extends Fragment {
    public FrameLayout bottomSheet;
    public BottomSheetBehavior sheetBehavior;
    public EditText emailField;
    public CheckBox termsCheckBox;
    public Button emailNextButton;
    public Button connectKidButton;
    public Button joinFamilyButton;

    /**
     * Set by the two option buttons and read by the sheet callback when the sheet hides; true
     * selects KidCodeFragment and false selects JoinFamilyFragment.
     */
    public boolean connectingKid;
    /**
     * While false, hiding the sheet by back or by a swipe just closes it without navigating.
     */
    public boolean pendingNavigation = false;
    public View contentView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("pa_fif", "onCreate");

        final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                else {
                    requireActivity().finish();
                }
            }
        };
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("pa_fif", "onDestroy__");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("pa_fif", "onPause__");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Log.d("pa_fif", "onViewCreated__");
        final CoordinatorLayout contentLayout = (CoordinatorLayout) view.findViewById(R.id.first_options_root);
        this.connectKidButton = (Button) view.findViewById(R.id.btn_connect_kid);
        this.joinFamilyButton = (Button) view.findViewById(R.id.btn_join_family);
        this.emailField = (EditText) view.findViewById(R.id.et_loginemail);
        this.termsCheckBox = (CheckBox) view.findViewById(R.id.cb_accept);
        this.emailNextButton = (Button) view.findViewById(R.id.btn_email_next);

        // Starts disabled; the checkbox listener below enables it once the terms box is ticked.
        this.emailNextButton.setEnabled(false);

        this.bottomSheet = (FrameLayout) view.findViewById(R.id.register_bottom_sheet);
        // A clickable sheet consumes taps on its empty areas instead of passing them to the option
        // buttons beneath it.
        bottomSheet.setClickable(true);

        this.sheetBehavior = BottomSheetBehavior.from(this.bottomSheet);
        // Hideable must be true for the hidden state to be accepted, and the sheet starts out of
        // view.
        sheetBehavior.setHideable(true);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(final View bottomSheet, final int newState) {
                // the sheet is never left collapsed, only expanded or hidden
                if (newState == 4) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                // Example: with connectingKid true and pendingNavigation true, the callback opens
                // KidCodeFragment tagged pa_afk; with connectingKid false it opens
                // JoinFamilyFragment tagged pa_jtf.
                if (newState == BottomSheetBehavior.STATE_HIDDEN && pendingNavigation) {
                    Fragment target;
                    String tag;
                    if (connectingKid) {
                        target = new KidCodeFragment();
                        target.setArguments(new Bundle());
                        tag = "pa_afk";
                    } else {
                        target = new JoinFamilyFragment();
                        target.setArguments(new Bundle());
                        tag = "pa_jtf";
                    }
                    FragmentNavigator.navigate(FirstOptionsFragment.this, target, tag);
                }
            }

            @Override
            public void onSlide(final View bottomSheet, final float slideOffset) {
            }
        });

        this.connectKidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The choice is recorded before the terms check, so the sheet callback knows which
                // screen to open if the user must accept the terms first.
                connectingKid = true;
                // The terms_accepted preference defaults to false when it is absent, which shows
                // the sheet instead of navigating.
                if (PrefsHelper.getInstance(getActivity()).preferences.getBoolean("terms_accepted", false)) {
                    final Fragment target = new KidCodeFragment();
                    target.setArguments(new Bundle());
                    FragmentNavigator.navigate(FirstOptionsFragment.this, target, "pa_afk");
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        this.joinFamilyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Mirrors the kid button, with connectingKid false and JoinFamilyFragment as the
                // target.
                connectingKid = false;
                if (PrefsHelper.getInstance(getActivity()).preferences.getBoolean("terms_accepted", false)) {
                    final Fragment target = new JoinFamilyFragment();
                    target.setArguments(new Bundle());
                    FragmentNavigator.navigate(FirstOptionsFragment.this, target, "pa_jtf");
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        this.termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Ticking the box enables the next button and unticking it disables the button
                // again.
                emailNextButton.setEnabled(isChecked);
            }
        });

        this.emailNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final String email = emailField.getText().toString();
                Log.d("pa_fif", email);
                // Only the length is checked: 200 characters passes, while 201 shows the too-long
                // toast and returns without locking anything.
                if (email.length() > 200) {
                    Toast.makeText(getContext(), R.string.email_too_long, Toast.LENGTH_SHORT).show();
                    return;
                }
                // With a live session the form is locked and email_update is emitted with true as
                // an extra argument; this handler never unlocks it, and EnableFirstOptionsTask and
                // EnableFirstOptionsAltTask re-enable the three views.
                if (CalbeNix.instance.isLoggedIn()) {
                    emailField.setEnabled(false);
                    termsCheckBox.setEnabled(false);
                    emailNextButton.setEnabled(false);
                    final CalbeNix calbeNix = CalbeNix.instance;
                    if (calbeNix.isLoggedIn()) {
                        calbeNix.emit("email_update", email, true);
                    }
                } else {
                    // Without a session nothing is locked, so the user can simply tap again.
                    Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated root is kept in contentView; attachToRoot is false because the fragment
        // manager adds the view to the container itself.
        this.contentView = inflater.inflate(R.layout.fragment_first_options, container, false);
        Log.d("pa_fif", "onCreateView__");
        return this.contentView;
    }
}
