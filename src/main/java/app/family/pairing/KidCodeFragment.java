/*
 * Screen that shows the parent a kid pairing code. refreshKidCode picks one of three states: a
 * still-valid code from AppSettings.accessCode with its formatted expiry, a loading state after
 * emitting parent_kid_code over CalbeNix, or an expired state with the request button enabled.
 * showConnectionError provides a fourth state used when there is no connection. The view fields
 * are filled in onViewCreated. KidCodeRefreshTask and KidCodeErrorTask call into these methods, so
 * they need the view to exist first.
 */
package app.family.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrilio.locationfinder.locator.MainActivity;
import com.dorrilio.locationfinder.locator.R;

import calbenix.CalbeNix;
import familymodel.AccessCode;
import app.data.AppSettings;
import appstate.KidCodeFormatter;

public class KidCodeFragment extends Fragment {
    public static final int UNSET_FLAG = 0x0;
    public TextView expiryText;

    public ProgressBar progressBar;
    public TextView codeText;
    public Button requestButton;

    public CardView shareCard;
    public TextView errorText;
    /**
     * allowKidCodeRequest decides whether a missing or expired code sends a new request or just
     * shows the expired state, and noInternet jumps straight to the error state;
     * KidCodeRefreshTask passes false, so it never emits.
     */
    public void refreshKidCode(final boolean allowKidCodeRequest, final boolean noInternet) {
        if (noInternet) {
            showConnectionError();
            return;
        }

        final long uts = System.currentTimeMillis();
        final AccessCode accessCode = AppSettings.accessCode;
        // a stored code that has not expired yet is shown as is
        if (accessCode != null && accessCode.score >= uts) {
            // When the fragment is detached, the screen is left unchanged.
            final FragmentActivity activity = this.getActivity();
            if (activity != null) {
                this.errorText.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.INVISIBLE);
                this.codeText.setText(AppSettings.accessCode.code);
                this.requestButton.setVisibility(View.INVISIBLE);
                this.requestButton.setEnabled(false);

                // The expiry is formatted by KidCodeFormatter and inserted into kidcode_exp as its
                // only argument.
                final String fmt = KidCodeFormatter.formatExpireTime(activity, AppSettings.accessCode.score);
                this.expiryText.setText(this.getString(R.string.kidcode_exp, new Object[]{fmt}));
            }
        }
        else if (allowKidCodeRequest) {
            final FragmentActivity activity2 = this.getActivity();
            if (activity2 != null) {
                final MainActivity mainActivity = (MainActivity)activity2;
                boolean codeSent = false;
                if (CalbeNix.instance.isLoggedIn()) {
                    codeSent = true;
                    CalbeNix.instance.emitSimple("parent_kid_code");
                }
                // The loading state leaves the request button visible but disabled; the expired
                // state and showConnectionError are what enable it again.
                if (codeSent) {
                    this.errorText.setVisibility(View.INVISIBLE);
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.codeText.setText("-----");
                    this.requestButton.setVisibility(View.VISIBLE);
                    this.requestButton.setEnabled(false);
                    this.expiryText.setText(this.getString(R.string.fetching_code_kid));
                }
                else {
                    this.showConnectionError();
                }
            }
        }
        else {
            // Expired and no request allowed: the placeholder code, the expired text and an
            // enabled request button, whose click calls refreshKidCode(true, false).
            this.errorText.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.INVISIBLE);
            this.codeText.setText("-----");
            this.expiryText.setText(this.getString(R.string.kidcode_expired));
            this.requestButton.setVisibility(View.VISIBLE);
            this.requestButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_first_kid, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        this.codeText = (TextView) view.findViewById(R.id.tv_kidcode);
        this.expiryText = (TextView) view.findViewById(R.id.tv_kidcode_exp);
        this.errorText = (TextView) view.findViewById(R.id.tv_afk_err);
        this.progressBar = (ProgressBar) view.findViewById(R.id.pb_addkid);
        this.requestButton = (Button) view.findViewById(R.id.btn_afk_request);
        this.shareCard = (CardView) view.findViewById(R.id.cv_send_kid_url);
        // The first refresh may emit a request at once when no code is stored or the stored code
        // has expired.
        this.refreshKidCode(true, false);
        this.requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                refreshKidCode(true, false);
            }
        });
        this.shareCard.setOnClickListener(new KidCardClickListener(this));
    }

    /**
     * Also reached from KidCodeErrorTask; it sets the error text itself and clears the expiry line
     * along with the code.
     */
    public final void showConnectionError() {
        this.errorText.setText(this.getString(R.string.internet_err));
        this.errorText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.codeText.setText("-----");
        this.expiryText.setText("");
        this.requestButton.setVisibility(View.VISIBLE);
        this.requestButton.setEnabled(true);
    }
}
