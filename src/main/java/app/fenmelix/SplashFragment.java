/*
 * Loading screen driven by the CalbeNix socket state. onViewCreated finds its views, wires two
 * buttons and picks the starting state. LogoutClickListener, ShowInternetErrorRunnable and
 * ShowLoadingRunnable later switch the same three views. After each switch exactly one of
 * progressBar, internetErrorView and loginErrorView is visible.
 */
package app.fenmelix;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.dorrilio.locationfinder.locator.R;

import calbenix.CalbeNix;

/**
 * A {@link Fragment} subclass.
 */
public class SplashFragment extends Fragment {

    /**
     * Set only in onViewCreated and null before it, so no state switch may run before the view
     * exists.
     */
    public ProgressBar progressBar;
    public LinearLayout internetErrorView, loginErrorView;
    public View rootView;
    public static final int INITIAL_STATE = 0;

    public SplashFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lifecycle callback logs its name under the tag "pa_lf", which traces the callback
        // order in logcat.
        Log.d("pa_lf", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_loading, container, false);

        Log.d("pa_lf", "onCreateView");

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("pa_lf", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("pa_lf", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("pa_lf", "onDestroy");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("pa_lf", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("pa_lf", "onResume");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Logs the screen density, density dpi and x and y dpi for diagnosis; nothing else reads
        // these values.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        Log.d("pa_lf", String.format("display: %f", metrics.density));
        Log.d("pa_lf", String.format("display: %d", metrics.densityDpi));
        Log.d("pa_lf", String.format("display: %f", metrics.xdpi));
        Log.d("pa_lf", String.format("display: %f", metrics.ydpi));

        progressBar = view.findViewById(R.id.pb_loading);

        // The try-again button connects the socket again.
        view.findViewById(R.id.btn_splash_tryagain)
                .setOnClickListener(v -> CalbeNix.instance.restart());

        // The new-account button clears the stored account and restarts the socket, unless a
        // connection attempt is still running.
        view.findViewById(R.id.btn_splash_new)
                .setOnClickListener(new LogoutClickListener(this));

        internetErrorView = view.findViewById(R.id.splash_internet_err);
        loginErrorView = view.findViewById(R.id.splash_login_err);

        // With no socket, a connected one or an attempt still running the progress state shows.
        // The internet error shows once an attempt has failed.
        CalbeNix socket = CalbeNix.instance;
        // All three conditions must hold: a socket whose attempt failed but is no longer
        // connecting falls through to the progress state.
        if ((socket != null) && socket.isConnecting() && socket.connectFailed) {
            showInternetError();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            internetErrorView.setVisibility(View.GONE);
            loginErrorView.setVisibility(View.GONE);
        }

        Log.d("pa_lf", "onViewCreated");
    }

    /**
     * Shows only the internet error view and hides the progress bar and the login error.
     */
    public final void showInternetError() {
        progressBar.setVisibility(View.GONE);
        internetErrorView.setVisibility(View.VISIBLE);
        loginErrorView.setVisibility(View.GONE);
    }
}
