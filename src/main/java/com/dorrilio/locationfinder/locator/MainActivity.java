/*
 * Hosts the app's screens in one frame layout and ties the shared CalbeNix singleton, the socket,
 * rewarded ads and the OneSignal push id to the activity lifecycle. onCreate creates CalbeNix if
 * absent, caches the saved parent id and family name in AppSettings, adds the splash screen and
 * starts polling for the push id. onResumeFragments builds and connects the socket once, then
 * picks a screen from login state, connection state and the showFirstOptions and mapPending flags.
 * onPause schedules a socket disconnect three minutes later and onResume cancels it, while
 * onDestroy disconnects and clears CalbeNix.instance so the next activity starts fresh.
 */
package com.dorrilio.locationfinder.locator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.onesignal.OneSignal;
import com.onesignal.OSDeviceState;

import familymodel.Child;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.HashMap;

import app.fenmelix.MapRefresher;
import app.fenmelix.MapsFragment;
import app.fenmelix.SplashFragment;

import navigation.FragmentNavigator;

import app.family.pairing.FirstOptionsFragment;

import calbenix.CalbeNix;
import calbenix.RewardedAdWatcher;

import app.data.AppSettings;
import app.data.PrefsHelper;

public class MainActivity extends FragmentActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * True from onResumeFragments until onPause, so it reports whether the fragments are currently
     * resumed.
     */
    public boolean isResumed = false;
    /**
     * Neither this flag nor mapPending is set in this class; onResumeFragments reads them only
     * when the user is neither logged in with a saved parent id nor reconnecting.
     */
    public boolean showFirstOptions = false;
    public boolean mapPending = false;

    /**
     * Holds at most one loaded ad; null means nothing is ready, which makes showRewardedAd load
     * one and show it as soon as it arrives.
     */
    public RewardedAd rewardedAd;

    /**
     * Attached to every ad loaded by loadRewardedAd; clearing rewardedAd on dismissal or show
     * failure means a used ad is never shown again and the next request loads a fresh one.
     */
    public FullScreenContentCallback fullScreenAdCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            Log.d("pa_main", "onAdDismissedFullScreenContent");
            rewardedAd = null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.d("pa_main", "onAdFailedToShowFullScreenContent");
            rewardedAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Log.d("pa_main", "onAdShowedFullScreenContent");
        }

        @Override
        public void onAdClicked() {
            Log.d("pa_main", "onAdClicked");
            // Called when a click is recorded for an ad.
        }

        @Override
        public void onAdImpression() {
            Log.d("pa_main", "onAdImpression");
            // Called when an impression is recorded for an ad.
        }
    };

    /**
     * Runs after the fragments have resumed, so the fragment transactions below are committed
     * after any saved state is restored.
     */
    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        isResumed = true;

        // The socket and all its listeners are created only once per CalbeNix instance. Later
        // calls skip registration, so handlers are never attached twice.
        if (CalbeNix.instance.socket != null) {
            Log.d("parent_socket", "socket already exists!");
        } else {
            // Sent as the socket.io auth payload during the connection handshake.
            HashMap<String, String> options = new HashMap<String, String>();
            options.put("token", "YOUR_SOCKET_TOKEN");

            try {
                IO.Options mClientOptions = new IO.Options();
                mClientOptions.auth = options;
                // The URL comes from the "socket.url" system property, with the second argument as
                // the fallback when it is unset.
                CalbeNix.instance.socket = IO.socket(System.getProperty("socket.url", "https://socket.example/"), mClientOptions);
            } catch (URISyntaxException e) {
                Log.d("parent_socket", "socket generate hatas\u0131");
                e.printStackTrace();
            }

            Log.d("parent_socket", "connect now!");

            // Every listener is registered before connect() is called, so events the server sends
            // right after the handshake already have a handler.
            CalbeNix.instance.socket.on(Socket.EVENT_CONNECT, CalbeNix.instance.onConnect);
            CalbeNix.instance.socket.on(Socket.EVENT_DISCONNECT, CalbeNix.instance.onDisconnect);
            CalbeNix.instance.socket.on(Socket.EVENT_CONNECT_ERROR, CalbeNix.instance.onConnectError);

            CalbeNix.instance.socket.on("login_parent_done", CalbeNix.instance.onLoginParentDone);
            CalbeNix.instance.socket.on("login_parent_err", CalbeNix.instance.onLoginParentErr);
            CalbeNix.instance.socket.on("register_parent_done", CalbeNix.instance.onRegisterParentDone);
            CalbeNix.instance.socket.on("register_parent_err", CalbeNix.instance.onRegisterParentErr);
            CalbeNix.instance.socket.on("os_parent_update_done", CalbeNix.instance.onOsParentUpdateDone);
            CalbeNix.instance.socket.on("fcm_parent_update_done", CalbeNix.instance.onFcmParentUpdateDone);
            CalbeNix.instance.socket.on("email_too_long", CalbeNix.instance.onEmailTooLong);
            CalbeNix.instance.socket.on("email_taken", CalbeNix.instance.onEmailTaken);
            CalbeNix.instance.socket.on("email_update_done", CalbeNix.instance.onEmailUpdateDone);
            CalbeNix.instance.socket.on("parent_family_new", CalbeNix.instance.onParentFamilyNew);
            CalbeNix.instance.socket.on("parent_new_kid", CalbeNix.instance.onParentNewKid);
            CalbeNix.instance.socket.on("location_kid_live", CalbeNix.instance.onLocationKidLive);
            CalbeNix.instance.socket.on("aaid_parent_update_done", CalbeNix.instance.onAaidParentUpdateDone);
            CalbeNix.instance.socket.on("kid_name_update_done", CalbeNix.instance.onKidNameUpdateDone);
            CalbeNix.instance.socket.on("parent_family_removed", CalbeNix.instance.onParentFamilyRemoved);
            CalbeNix.instance.socket.on("kid_remove_done", CalbeNix.instance.onKidRemoveDone);
            CalbeNix.instance.socket.on("family_kid_code_done", CalbeNix.instance.onFamilyKidCodeDone);
            CalbeNix.instance.socket.on("family_kid_code_err", CalbeNix.instance.onFamilyKidCodeErr);
            CalbeNix.instance.socket.on("family_parent_code_done", CalbeNix.instance.onFamilyParentCodeDone);
            CalbeNix.instance.socket.on("family_parent_code_err", CalbeNix.instance.onFamilyParentCodeErr);
            CalbeNix.instance.socket.on("kid_location_permission_changed", CalbeNix.instance.onKidLocationPermissionChanged);
            CalbeNix.instance.socket.on("kid_gps_changed", CalbeNix.instance.onKidGpsChanged);
            CalbeNix.instance.socket.on("kid_connected", CalbeNix.instance.onKidConnected);
            CalbeNix.instance.socket.on("kid_disconnected", CalbeNix.instance.onKidDisconnected);
            CalbeNix.instance.socket.on("code_parent_err", CalbeNix.instance.onCodeParentErr);
            CalbeNix.instance.socket.on("parent_kid_code_done", CalbeNix.instance.onParentKidCodeDone);
            CalbeNix.instance.socket.on("parent_kid_code_err", CalbeNix.instance.onParentKidCodeErr);

            CalbeNix.instance.socket.on("parent_family_join", CalbeNix.instance.onParentFamilyJoin);

            // History
            CalbeNix.instance.socket.on("get_kid_history_done", CalbeNix.instance.onGetKidHistoryDone);
            CalbeNix.instance.socket.on("parent_history_toggle_done", CalbeNix.instance.onParentHistoryToggleDone);
            CalbeNix.instance.socket.on("parent_history_toggle_err", CalbeNix.instance.onParentHistoryToggleErr);
            CalbeNix.instance.socket.on("parent_history_active", CalbeNix.instance.onParentHistoryActive);

            CalbeNix.instance.socket.on("parent_credit_sync", CalbeNix.instance.onParentCreditSync);

            CalbeNix.instance.socket.on("parent_history_toggle_res", CalbeNix.instance.onParentHistoryToggleRes);

            CalbeNix.instance.socket.connect();
        }

        // login olduysa ve kaydedilmiş bir parent id varsa ana ekrana git
        if (CalbeNix.instance.isLoggedIn() && !AppSettings.parentId.isEmpty()) {
            showMainScreen();
        } else if (CalbeNix.instance.isConnecting()) {

            // zaten açık mı kontrol et, açıksa bir şey yapma
            SplashFragment opened = (SplashFragment) getSupportFragmentManager().findFragmentByTag("pa_lf");
            if (opened != null)
                return;

            // yeniden sunucuya bağlanıyor, bir animasyon gösterebilirsin
            Fragment lFragment = new SplashFragment();
            FragmentNavigator.open(this, lFragment, "pa_lf");
        } else if (showFirstOptions) {
            Fragment firstOptionsFragment = new FirstOptionsFragment();
            FragmentNavigator.open(this, firstOptionsFragment, "pa_fif");
        } else if (mapPending) {
            // With no family loaded or zero kids there is nothing to select, which also keeps
            // get(0) below from failing on an empty list.
            if (AppSettings.familyDetails == null || AppSettings.familyDetails.kids.size() <= 0)
                return;

            // The first kid in the list becomes the selection before the map redraws, so
            // refreshMap works against a known child.
            AppSettings.selectedKidId = AppSettings.familyDetails.kids.get(0).id;
            final MapsFragment mapsFragment = (MapsFragment) getSupportFragmentManager().findFragmentByTag("pa_mf");
            if (mapsFragment != null) {
                mapsFragment.refreshMap(this);
            }
        }
    }

    /**
     * Refreshes only a map fragment whose view already exists; runOnUiThread runs the refresher
     * immediately on the main thread or posts it from any other thread.
     */
    public void refreshMapFragment() {
        // eğer ekrandaysa map yenile
        final MapsFragment mapsFragment = (MapsFragment) getSupportFragmentManager().findFragmentByTag("pa_mf");
        if (mapsFragment != null && mapsFragment.viewCreated) {
            runOnUiThread(new app.fenmelix.WarningRefresher(mapsFragment));
        }
    }

    /**
     * The family name decides the target screen; if that screen already exists under its tag,
     * first options is left alone and the map is refreshed in place instead of being replaced.
     */
    public void showMainScreen() {
        Fragment opened;
        Fragment fragment = null;
        String tag = "";
        // An empty familyName, read from prefs in onCreate, means no family was joined yet, so the
        // first options screen opens instead of the map.
        if (AppSettings.familyName.equals("")) {
            // ilk seçenekler ekranına git

            Log.d("pa_main", "first options ekran\u0131n\u0131 a\u00e7");

            // zaten açık mı kontrol et, açıksa bir şey yapma
            opened = (FirstOptionsFragment) getSupportFragmentManager().findFragmentByTag("pa_fif");
            if (opened != null)
                return;

            Log.d("pa_main", "firstOptionsFragment sayfas\u0131n\u0131 a\u00e7");
            fragment = new FirstOptionsFragment();
            fragment.setArguments(new Bundle());
            tag = "pa_fif";
        } else {
            // map ekranına git

            Log.d("pa_main", "map ekran\u0131n\u0131 a\u00e7");

            // zaten açıksa haritayı yenile
            opened = (MapsFragment) getSupportFragmentManager().findFragmentByTag("pa_mf");
            if (opened != null) {
                Log.d("pa_main", "haritay\u0131 i\u015faretle");

                final MapsFragment mapsFragment = (MapsFragment) opened;
                MapRefresher markerUpdater = new MapRefresher(mapsFragment);
                runOnUiThread(markerUpdater);
                return;
            }

            Log.d("pa_main", "harita sayfas\u0131n\u0131 a\u00e7");
            fragment = new MapsFragment();
            fragment.setArguments(new Bundle());
            tag = "pa_mf";
        }

        // Opened under its tag so the findFragmentByTag checks here and in onResumeFragments can
        // find it later.
        FragmentNavigator.open(this, fragment, tag);
    }

    /**
     * Loading is asynchronous; watchFirst true shows the ad as soon as it loads, which is how
     * showRewardedAd serves a request with nothing cached, while false only preloads, as onCreate
     * does. A failed load leaves rewardedAd null.
     */
    public final void loadRewardedAd(final boolean watchFirst) {
        // Load an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.admob_rew_real), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("pa_main", "rewarded onAdFailedToLoad");
                Log.d("pa_main", adError.toString());
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                Log.d("pa_main", "rewarded onAdLoaded");
                rewardedAd = ad;
                // Set before any show call so that dismissing the ad already clears the field.
                rewardedAd.setFullScreenContentCallback(fullScreenAdCallback);
                if (watchFirst) {
                    rewardedAd.show(MainActivity.this, new RewardedAdWatcher(MainActivity.this));
                }
            }
        });
    }

    /**
     * Shows the cached ad at once, or falls back to loading one with watchFirst true so the user
     * still sees an ad after the load delay.
     */
    public void showRewardedAd() {
        Log.d("pa_main", "watchRewardedAd");

        if (rewardedAd != null) {
            rewardedAd.show(MainActivity.this, new RewardedAdWatcher(MainActivity.this));
        } else {
            loadRewardedAd(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d("pa_main", "onCreate");

        // Creates the singleton only when it is missing; onDestroy sets it to null, so a recreated
        // activity gets a new instance bound to itself.
        if (CalbeNix.instance == null) {
            CalbeNix.instance = new CalbeNix(this);
        }

        OnInitializationCompleteListener onInit = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("pa_main", "reklamlar initialize edildi");
            }
        };

        // Initialization completes asynchronously and the preload below does not wait for it.
        MobileAds.initialize(this, onInit);

        loadRewardedAd(false);

        // Both values are cached before any screen is chosen, because onResumeFragments and
        // showMainScreen read them from AppSettings.
        AppSettings.parentId = PrefsHelper.getInstance(this).preferences.getString("parentId", "");
        AppSettings.familyName = PrefsHelper.getInstance(this).getFamilyName();

        // fragment oluştur bilgilendirme gibi
        Fragment fragment = new SplashFragment();
        String fragmentName = "pa_lf";

        // fragment gerekli parametreleri al
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        // fragment ekle
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Added straight to the frame layout under "pa_lf", the tag onResumeFragments looks up
        // before opening another splash.
        ft.add(R.id.myFrameLayout, fragment, fragmentName);
        ft.commit();

        // ilk tokeni kontrol edip sunucuya da bildir
        tokenHandler.post(tokenCheckTask);
    }

    /**
     * Bound to the main looper, so tokenCheckTask runs on the UI thread.
     */
    public final Handler tokenHandler = new Handler(Looper.getMainLooper());
    /**
     * Polls every 1000 ms until OneSignal reports a user id, then stops reposting; for example, an
     * id that appears on the third try is checked after about 2 s. The id is sent as
     * "os_parent_update" only when logged in and different from "savedOSToken"; if the user is not
     * logged in at that moment, nothing is sent and no retry follows.
     */
    public final Runnable tokenCheckTask = new Runnable() {
        @Override
        public void run() {
            OSDeviceState state = OneSignal.getDeviceState();
            String token = state == null ? null : state.getUserId();
            if (token == null){
                // token yok daha 1 sn sonra tekrar kontrol et
                tokenHandler.postDelayed(tokenCheckTask, 1000);
            }else{
                // kaydedilmiş tokenı al
                String tokenSaved = PrefsHelper.getInstance(getApplicationContext()).preferences.getString("savedOSToken", "");

                // token değişmişse tekrar kaydet
                if (CalbeNix.instance.isLoggedIn() && !tokenSaved.equals(token)) {
                    CalbeNix.instance.emit("os_parent_update", token);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("pa_main", "onDestroy");

        // These callbacks are removed before instance is set to null at 346, because each task
        // dereferences CalbeNix.instance and would otherwise run against a null instance.
        destroyHandler.removeCallbacks(destroySocketTask);
        tokenHandler.removeCallbacks(tokenCheckTask);
        markerHandler.removeCallbacks(markerUpdateTask);

        Log.d("parent_socket", "destroy");
        // Disconnects before the instance is dropped, so a recreated activity's new CalbeNix
        // starts with a null socket and onResumeFragments builds and registers a new one.
        CalbeNix.instance.disconnect();

        CalbeNix.instance = null;
    }

    /**
     * Sends the store text as plain text through ACTION_SEND, and the system picks which app
     * receives it.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.kid_play_store));
        sendIntent.setType("text/plain");

        startActivity(sendIntent);
    }

    /**
     * Main-looper handler that holds only the delayed disconnect posted from onPause.
     */
    public final Handler destroyHandler = new Handler(Looper.getMainLooper());
    public final Runnable destroySocketTask = new Runnable() {
        @Override
        public void run() {
            Log.d("pa_main", "destroy with handler");
            CalbeNix.instance.disconnect();
        }
    };

    /**
     * The delay is 3 * 60000 = 180000 ms, so a pause shorter than three minutes keeps the socket
     * open because onResume removes the task first.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d("pa_main", "onPause");

        isResumed = false;

        // 3 dk sonra socketi kapat
        destroyHandler.postDelayed(destroySocketTask, 3 * 60000);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cancels the disconnect posted in onPause; if three minutes have already passed, the
        // disconnect has run and this call does nothing.
        destroyHandler.removeCallbacks(destroySocketTask);
    }

    /**
     * Marks every kid that is not connected as flagged, then refreshes the warning on the map if
     * the selected kid is flagged; flags are only set here, never cleared.
     */
    public final Handler markerHandler = new Handler(Looper.getMainLooper());
    public final Runnable markerUpdateTask = new Runnable() {
        @Override
        public void run() {
            // Returns before touching family data when the user is not logged in or no family has
            // been loaded yet.
            if (!CalbeNix.instance.isLoggedIn()) return;

            if (AppSettings.familyDetails == null) return;

            for (Child kid : AppSettings.familyDetails.kids) {
                if (!kid.connected) {
                    kid.flagged = true;
                }
            }

            String selectedKidId = AppSettings.selectedKidId;
            if (selectedKidId != null) {
                // findKid can return null for an id that is no longer in the family, which is why
                // the result is checked before reading flagged.
                Child child = AppSettings.findKid(selectedKidId);
                if (child != null && child.flagged) {
                    // eğer ekrandaysa map yenile
                    final MapsFragment mapsFragment = (MapsFragment) getSupportFragmentManager().findFragmentByTag("pa_mf");
                    if (mapsFragment != null) {
                        mapsFragment.refreshWarning(MainActivity.this);
                    }
                }
            }
        }
    };
}
