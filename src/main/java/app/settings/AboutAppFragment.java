/*
 * Shows the user's id from the static AppSettings.parentId in a text view. Tapping the id copies
 * it to the system clipboard and confirms with a dialog. Two more buttons open the privacy policy
 * and the terms of use. They do this through listener classes that hold this fragment and call its
 * startActivity.
 */
package app.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrilio.locationfinder.locator.R;

import app.data.AppSettings;

public class AboutAppFragment extends Fragment
{
    /**
     * Assigned in onViewCreated, so it is null until the view exists.
     */
    public TextView idText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_about_app, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        idText = view.findViewById(R.id.tv_id);
        // Reads AppSettings.parentId once per view creation. Later changes show only after the view
        // is rebuilt.
        idText.setText(AppSettings.parentId);
        // The anonymous listener captures this fragment, so getActivity and getString inside it
        // refer to the fragment's current host.
        idText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ClipboardManager clipboard = null;
                FragmentActivity activity = getActivity();
                // Without a host activity, such as after detaching, the tap returns early. Both
                // the clipboard service and the dialog need the activity.
                if (activity != null) {
                    clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                }else{
                    return;
                }
                // Copies AppSettings.parentId as read at tap time, which can differ from the text
                // shown.
                ClipData clip = ClipData.newPlainText("label", AppSettings.parentId);
                clipboard.setPrimaryClip(clip);

                // The dialog is built on the activity. Its OK listener does nothing, and
                // AlertDialog's default button handling closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(getString(R.string.your_id_copied_msg));
                builder.setPositiveButton(getString(R.string.ok), new EmptyConfirmListener(AboutAppFragment.this));
                builder.setCancelable(true);
                builder.show();
            }
        });
        // Each listener keeps this fragment and starts a view intent from it, so the fragment must
        // be attached when the button is pressed.
        view.findViewById(R.id.btn_privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(this));
        view.findViewById(R.id.btn_terms_of_use).setOnClickListener(new TermsOfUseClickListener(this));
    }
}
