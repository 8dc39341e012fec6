package historyinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrilio.locationfinder.locator.R;

import app.data.AppSettings;
import calbenix.CalbeNix;
import calbenix.GoToHistoryRunnable;
import familymodel.UserProfile;

/**
 * Shows the parent's credits and the history state. Its button asks the server to turn history on,
 * or opens the history once it is on and active.
 */
public class HistoryInfoFragment extends Fragment {
    public TextView creditsText;
    public TextView messageText;
    public Button toggleButton;
    /**
     * True once the credits are on screen, so credit syncs may update them.
     */
    public boolean creditsShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        creditsText = view.findViewById(R.id.tv_hist_inf_credits);
        messageText = view.findViewById(R.id.tv_hist_inf_msg);
        toggleButton = view.findViewById(R.id.btn_hist_inf_toggle);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfile user = AppSettings.userProfile;
                FragmentActivity activity = getActivity();
                if (activity == null || user == null) return;
                if (user.historyEnabled && user.isParent) {
                    new GoToHistoryRunnable(activity).run();
                } else if (CalbeNix.instance.isLoggedIn()) {
                    // The answer, parent_history_toggle_res, opens the history or asks for credits.
                    CalbeNix.instance.emit("parent_history_toggle", true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume: history may have changed while another screen was on top.
        showCredits();
        UserProfile user = AppSettings.userProfile;
        if (user == null) return;
        boolean active = user.historyEnabled && user.isParent;
        messageText.setText(!user.historyEnabled ? R.string.hist_info_off
                : active ? R.string.hist_info_on : R.string.hist_info_need_credits);
        toggleButton.setText(active ? R.string.hist_info_open : R.string.hist_info_turn_on);
    }

    public void showCredits() {
        if (AppSettings.userProfile == null) return;
        creditsText.setText(creditsText.getResources().getString(R.string.hist_info_credits, AppSettings.userProfile.credits));
        creditsShown = true;
    }
}
