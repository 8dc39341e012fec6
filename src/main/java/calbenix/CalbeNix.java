/*
 * Keeps the parent side's socket.io session with the server and turns each server event into
 * changes to the static AppSettings fields, shared preferences, the Room database and the visible
 * fragments. A connect runs onConnect, which reads the stored parentId. If it is empty, startLogin
 * prepares tokens and registerParent sends register_parent, whose reply stores the new id and
 * emits login_parent. Otherwise login_parent is sent at once. The login_parent_done handler fills
 * AppSettings, sets the connected flag and shows the main screen, and the later event handlers
 * assume that state is filled. UI work goes to fragments found by tag and is mostly posted through
 * runOnUiThread, and disconnect detaches every handler before closing the socket.
 */
package calbenix;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import app.settings.EmailSettingsFragment;
import app.settings.EmailTakenErrorTask;
import app.settings.EmailTooLongErrorTask;
import app.settings.EmailUpdatedDialogTask;
import app.settings.KidNameSavedDialogTask;
import app.settings.KidNameSettingsFragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;
import com.onesignal.OSDeviceState;
import com.dorrilio.locationfinder.locator.MainActivity;
import com.dorrilio.locationfinder.locator.R;
import com.dorrilio.locationfinder.locator.db.AppDatabase;

import app.history.HistoryFragment;
import app.history.HistoryUpdateTask;

import historyinfo.HistoryInfoCreditsTask;
import historyinfo.HistoryInfoFragment;

import app.family.pairing.EnableFirstOptionsAltTask;
import app.family.pairing.EnableFirstOptionsTask;
import app.family.pairing.FamilyCodeErrorTask;
import app.family.pairing.FirstOptionsFragment;
import app.family.pairing.JoinFamilyFragment;
import app.family.pairing.KidCodeErrorTask;
import app.family.pairing.KidCodeFragment;
import app.family.pairing.KidCodeRefreshTask;
import app.family.pairing.ReopenSheetTask;

import navigation.FragmentNavigator;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

import familymodel.AccessCode;
import familymodel.Child;
import familymodel.FamilyDetails;
import familymodel.LocationPoint;
import familymodel.LocationTrail;
import familymodel.MemberLocations;
import familymodel.UserProfile;

import entity.LocationEntity;
import entity.MarkedTimeEntity;

import app.data.AppSettings;
import app.data.PrefsHelper;
import common.SocketListener;
import common.SocketSetupTask;

import app.fenmelix.CollapseSheetsRunnable;
import app.fenmelix.CounterTextUpdater;
import app.fenmelix.KidNameRefresher;
import app.fenmelix.MapsFragment;
import app.fenmelix.PostLoginTask;
import app.fenmelix.ReloadRunnable;
import app.fenmelix.ShowInternetErrorRunnable;
import app.fenmelix.ShowLoadingRunnable;
import app.fenmelix.SplashFragment;
import app.fenmelix.UpdateRunnable;

/**
 * Handlers reach preferences and fragments through the activity field, and many of them use it
 * without a null check, so an instance is only usable while it holds a non-null MainActivity.
 */
public class CalbeNix implements SocketListener {
    public MainActivity activity;
    public static CalbeNix instance = null;
    /**
     * registerParent returns without sending until this flag and locationReady are both true, so
     * whichever flag is set last must be followed by another registerParent call for registration
     * to happen.
     */
    public boolean pushReady = false;
    public boolean locationReady = false;
    /**
     * Sent as the fcm field of register_parent; it stays empty until something assigns it.
     */
    public String fcmToken = "";
    /**
     * Sent as the aaid field of register_parent, with the same empty default as fcmToken.
     */
    public String aaidToken = "";

    /**
     * A null socket means there is no session; disconnect sets it back to null, and isConnecting
     * treats a non-null socket that is not connected as an attempt still running.
     */
    public io.socket.client.Socket socket;

    /**
     * Null-safe check of the transport alone; it says nothing about whether login_parent has been
     * answered, which is what isLoggedIn adds.
     */
    public boolean isSocketConnected() {
        if (socket == null)
            return false;

        return socket.connected();
    }

    /**
     * The handlers are detached before the close, so late events from this socket cannot reach
     * them after the socket field is cleared. Each off call passes the same listener object that
     * was registered, because off removes by event name and listener.
     */
    public void disconnect() {
        if (socket == null) {
            Log.d("parent_socket", "socket already null!");
            return;
        }

        Log.d("parent_socket", "disconnect now!");

        socket.off("connect", onConnect);
        socket.off("disconnect", onDisconnect);
        socket.off("connect_error", onConnectError);
        socket.off("login_parent_done", onLoginParentDone);
        socket.off("login_parent_err", onLoginParentErr);
        socket.off("register_parent_done", onRegisterParentDone);
        socket.off("register_parent_err", onRegisterParentErr);
        socket.off("os_parent_update_done", onOsParentUpdateDone);
        socket.off("fcm_parent_update_done", onFcmParentUpdateDone);
        socket.off("email_too_long", onEmailTooLong);
        socket.off("email_taken", onEmailTaken);
        socket.off("email_update_done", onEmailUpdateDone);
        socket.off("parent_family_new", onParentFamilyNew);
        socket.off("parent_new_kid", onParentNewKid);
        socket.off("location_kid_live", onLocationKidLive);
        socket.off("aaid_parent_update_done", onAaidParentUpdateDone);
        socket.off("kid_name_update_done", onKidNameUpdateDone);
        socket.off("parent_family_removed", onParentFamilyRemoved);
        socket.off("kid_remove_done", onKidRemoveDone);
        socket.off("family_kid_code_done", onFamilyKidCodeDone);
        socket.off("family_kid_code_err", onFamilyKidCodeErr);
        socket.off("family_parent_code_done", onFamilyParentCodeDone);
        socket.off("family_parent_code_err", onFamilyParentCodeErr);
        socket.off("kid_location_permission_changed", onKidLocationPermissionChanged);
        socket.off("kid_gps_changed", onKidGpsChanged);
        socket.off("kid_connected", onKidConnected);
        socket.off("kid_disconnected", onKidDisconnected);
        socket.off("code_parent_err", onCodeParentErr);
        socket.off("parent_kid_code_done", onParentKidCodeDone);
        socket.off("parent_kid_code_err", onParentKidCodeErr);
        socket.off("parent_family_join", onParentFamilyJoin);
        socket.off("get_kid_history_done", onGetKidHistoryDone);
        socket.off("parent_history_toggle_done", onParentHistoryToggleDone);
        socket.off("parent_history_toggle_err", onParentHistoryToggleErr);
        socket.off("parent_history_active", onParentHistoryActive);
        socket.off("parent_credit_sync", onParentCreditSync);
        socket.off("parent_history_toggle_res", onParentHistoryToggleRes);

        // Because the disconnect listener was already removed above, onDisconnect does not run for
        // this close, so only the never-connected branch opens the splash screen itself, and only
        // while the activity is resumed.
        if (socket.connected()) {
            socket.disconnect();
        } else {
            // hiç bağlantı gelmedi
            socket.disconnect();
            if (activity != null && activity.isResumed) {
                FragmentNavigator.open(activity, new SplashFragment(), "pa_lf");
            }
        }

        // Clearing the reference makes isSocketConnected and isConnecting return false and turns
        // restart into a no-op until a new socket is assigned.
        socket = null;
    }

    /**
     * Connects the same socket again, so onConnect runs login or register with what is stored
     * now. Without a socket nothing happens.
     */
    public void restart() {
        if (socket == null)
            return;

        Log.d("parent_socket", "restart");
        // Only disconnect() removes the listeners, so the same handler objects stay attached and
        // receive the events of the new connection.
        socket.disconnect();
        socket.connect();
    }

    /**
     * Requires both the live transport and the connected flag, so between the socket connecting
     * and login_parent_done arriving this returns false.
     */
    public boolean isLoggedIn() {
        return isSocketConnected() && connected;
    }

    /**
     * True from the moment a socket exists until its connect event, and again after a drop while
     * the socket object is kept.
     */
    public boolean isConnecting() {
        return socket != null && !isSocketConnected();
    }

    /**
     * Sends an event with no payload, and only while connected; when disconnected the event is
     * dropped without a log line.
     */
    public void emitSimple(String op) {
        if (socket.connected())
            socket.emit(op);
    }

    /**
     * Nothing is queued when the socket is down: the event is only logged and lost, so callers
     * that need delivery must check isLoggedIn first, as saveWatchedReward does.
     */
    public void emit(String op, Object... args) {
        Log.d("parent_socket", "emit: " + op);
        if (socket.connected())
            socket.emit(op, args);
        else {
            Log.d("parent_socket", "bağlantı yok! " + op);
            Log.d("parent_socket", args.toString());
        }
    }

    /**
     * Set true at the end of onLoginParentDone and cleared by onDisconnect and onConnectError, so
     * it marks a completed login on the current connection.
     */
    public boolean connected = false;

    /**
     * Set by connect_error and cleared by connect, so a splash can tell a failed attempt from one
     * still running.
     */
    public boolean connectFailed = false;

    /**
     * The socket is not created here; until the socket field is assigned, isSocketConnected and
     * isConnecting both return false.
     */
    public CalbeNix(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on every connect, including after restart, and reloads parentId and family name from
     * preferences each time, so values written by onRegisterParentDone or onParentFamilyRemoved
     * are used on the next attempt.
     */
    public Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "connect");
            // Cleared here so a splash screen that saw an earlier connect_error no longer treats
            // the current attempt as failed.
            connectFailed = false;
            AppSettings.parentId = PrefsHelper.getInstance(activity)
                    .preferences.getString("parentId", "");
            AppSettings.familyName = PrefsHelper.getInstance(activity)
                    .getFamilyName();

            // An empty stored id means this device has never registered, so the registration path
            // through startLogin and registerParent runs instead of login_parent.
            if (AppSettings.parentId.isEmpty()) {
                startLogin();
            } else {
                Log.d("parent_socket", "connected");
                Log.d("parent_socket", AppSettings.parentId);
                Log.d("parent_socket", AppSettings.familyName);
                emit("login_parent", AppSettings.parentId, AppSettings.familyName);
            }
        }
    };

    /**
     * Clearing connected makes isLoggedIn false at once; the splash screen is opened only while
     * the activity reports isResumed, otherwise only the flag changes.
     */
    public Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "disconnect");
            connected = false;

            if (activity != null && activity.isResumed) {
                FragmentNavigator.open(activity, new SplashFragment(), "pa_lf");
            }
        }
    };

    /**
     * The emitter calls listeners on its own thread, so the internet error on the splash screen is
     * posted through runOnUiThread of the fragment's activity. Nothing happens when no fragment
     * with tag pa_lf exists or it has no activity.
     */
    public Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "connect_error");
            connected = false;
            connectFailed = true;

            if (activity != null) {
                final SplashFragment splashFragment = (SplashFragment) activity
                        .getSupportFragmentManager()
                        .findFragmentByTag("pa_lf");
                if (splashFragment != null) {
                    Activity act = splashFragment.getActivity();
                    if (act != null) {
                        act.runOnUiThread(new ShowInternetErrorRunnable(splashFragment));
                    }
                }
            }
        }
    };

    /**
     * Expects args[0] to be a JSONObject with history_active and me, and optionally kid_code and
     * family. All parsing finishes before any AppSettings field is written, so a JSONException
     * leaves the previous login state untouched.
     */
    public Emitter.Listener onLoginParentDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "login_parent_done");
            JSONObject obj = (JSONObject) args[0];
            UserProfile userProfile;
            // Without a kid_code key the code stays AccessCode.empty() rather than keeping a value
            // from an earlier session.
            AccessCode accessCode = AccessCode.empty();
            FamilyDetails familyDetails;

            try {
                boolean isHistoryActive = obj.getBoolean("history_active");
                userProfile = UserProfile.fromJson(obj.getJSONObject("me"), isHistoryActive);
                if (obj.has("kid_code")) {
                    Log.d("parent_socket", "kid code var");
                    accessCode = AccessCode.fromJson(obj.getJSONObject("kid_code"));
                }
                if (obj.has("family")) {
                    Log.d("parent_socket", "family var!");
                    familyDetails = FamilyDetails.fromJson(obj.getJSONObject("family"));
                } else {
                    familyDetails = null;
                }
            } catch (JSONException e) {
                Log.d("parent_socket", "login error");
                e.printStackTrace();
                return;
            }

            Log.d("parent_socket", "parsed successfully!");

            AppSettings.userProfile = userProfile;
            AppSettings.accessCode = accessCode;
            AppSettings.familyDetails = familyDetails;
            AppSettings.familyName = userProfile.familyName;

            // Selection rule when a family name exists: a selected kid that is still in the family
            // stays selected, and otherwise the first kid is taken. For example, with
            // selectedKidId k2 and kids [k1, k3], k1 becomes selected. With zero kids the old
            // value is left as it was. This branch reads familyDetails.kids, so it relies on the
            // payload carrying family whenever the family name is non-empty.
            if (!AppSettings.familyName.equals("")) {
                if (AppSettings.selectedKidId == null) {
                    if (AppSettings.familyDetails.kids.size() > 0) {
                        AppSettings.selectedKidId = AppSettings.familyDetails.kids.get(0).id;
                    }
                } else {
                    if (!AppSettings.hasKid(AppSettings.selectedKidId) && AppSettings.familyDetails.kids.size() > 0) {
                        AppSettings.selectedKidId = AppSettings.familyDetails.kids.get(0).id;
                    }
                }
            }

            // Preferences are written only when the stored family name differs from the one the
            // server returned.
            String currentFamilyName = PrefsHelper.getInstance(activity).getFamilyName();
            if (!currentFamilyName.equals(AppSettings.familyName))
                PrefsHelper.getInstance(activity).setFamilyName(AppSettings.familyName);

            // Once OneSignal reports a user id, the pending token check on the activity is
            // cancelled. The id is sent with os_parent_update only when it differs from
            // savedOSToken, and onOsParentUpdateDone stores the echoed value so the next login
            // finds them equal.
            OSDeviceState o = OneSignal.getDeviceState();
            String os = o == null ? null : o.getUserId();
            if (os != null) {
                Log.d("parent_socket", "oturum sonrası os alınıyor");
                activity.tokenHandler.removeCallbacks(activity.tokenCheckTask);
                String savedToken = PrefsHelper.getInstance(activity).preferences.getString("savedOSToken", "");
                if (!savedToken.equals(os)) {
                    Log.d("parent_socket", "os farklı: " + os);
                    Log.d("parent_socket", "kayıtlı olan: " + savedToken);

                    emit("os_parent_update", os);
                } else {
                    Log.d("parent_socket", "os aynı: " + os);
                }
            }

            // The FCM token arrives asynchronously; the success listener receives this instance
            // and runs after this handler has returned.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new FcmTokenUpdateListener(CalbeNix.this));

            // The setup task gets false here, while startLogin passes true for the registration
            // path.
            SocketSetupTask setupTask = new SocketSetupTask(activity, false, CalbeNix.this);
            setupTask.execute();

            // Set only after the state above is in place, so the reward flush below sees
            // isLoggedIn true as long as the transport is still up.
            connected = true;

            if (activity.isResumed) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showMainScreen();
                    }
                });
            }

            if (AppSettings.familyDetails != null) {
                // The marker task is first posted 5000 * 3 = 15000 ms, that is 15 seconds, after
                // login, and only when the login reply included a family.
                activity.markerHandler.postDelayed(activity.markerUpdateTask, 5000 * 3);
            }

            // Flushes rewards counted while offline. For example, a stored 3 is emitted and the
            // stored value is reset to 0 only when saveWatchedReward reports it was sent.
            long watchedRewardedAmount = PrefsHelper.getInstance(activity).preferences.getLong("watchedRewardedAmount", 0L);
            if (watchedRewardedAmount > 0) {
                boolean sent = saveWatchedReward(watchedRewardedAmount);
                if (sent)
                    PrefsHelper.getInstance(activity).preferences.edit().putLong("watchedRewardedAmount", 0L).apply();
            }
        }
    };

    /**
     * When logged in, sends the amount and returns true. Otherwise it adds the amount to the
     * stored total and returns false. For example, a stored 2 plus an offline call with 1 leaves
     * 3, which the next login_parent_done sends in one emit.
     */
    public boolean saveWatchedReward(long amount) {
        if (this.isSocketConnected() && this.isLoggedIn()) {
            emit("parent_watched_rewarded", amount);
            return true;
        } else {
            long added = PrefsHelper.getInstance(activity).preferences.getLong("watchedRewardedAmount", 0L) + amount;
            PrefsHelper.getInstance(activity).preferences.edit().putLong("watchedRewardedAmount", added).apply();
        }
        return false;
    }

    /**
     * args[0] is an int status. Only 404 changes the UI, by showing the loading state on the
     * splash screen; any other code is only logged.
     */
    public Emitter.Listener onLoginParentErr = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            int error = (int) args[0];
            Log.d("parent_socket", String.format("login_parent_err %d", error));
            if (error == 404) {
                // bir süre daha loading ekranı çıkart!
                if (activity != null) {
                    final SplashFragment splashFragment = (SplashFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_lf");
                    if (splashFragment != null) {
                        Activity act = splashFragment.getActivity();
                        if (act != null) {
                            act.runOnUiThread(
                                    new ShowLoadingRunnable(splashFragment)
                            );
                        }
                    }
                }
            }
        }
    };

    /**
     * All five keys (id, os, fcm, aaid, language) are required; a missing one aborts before
     * anything is stored, and no login follows.
     */
    public Emitter.Listener onRegisterParentDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "register_parent_done");

            JSONObject data = (JSONObject) args[0];

            String id;
            String newOsToken;
            String newFcmToken;
            String newAAid;
            String deviceLang;
            try {
                id = data.getString("id");
                newOsToken = data.getString("os");
                newFcmToken = data.getString("fcm");
                newAAid = data.getString("aaid");
                deviceLang = data.getString("language");
            } catch (JSONException e) {
                Log.d("parent_socket", "register parent error");
                e.printStackTrace();
                return;
            }

            Log.d("parent_socket", "register_parent_done 2");

            // The in-memory id is set before the preference write so code reading
            // AppSettings.parentId sees the new id immediately.
            AppSettings.parentId = id;

            // The stored tokens become the baseline that later comparisons use, such as the
            // savedOSToken check in onLoginParentDone, so tokens that are unchanged are not sent
            // again.
            PrefsHelper.getInstance(activity).preferences.edit().putString("parentId", id).apply();
            PrefsHelper.getInstance(activity).preferences.edit().putString("savedOSToken", newOsToken).apply();
            PrefsHelper.getInstance(activity).preferences.edit().putString("savedFCMToken", newFcmToken).apply();
            PrefsHelper.getInstance(activity).preferences.edit().putString("savedAAID", newAAid).apply();
            PrefsHelper.getInstance(activity).preferences.edit().putString("savedDeviceLang", deviceLang).apply();

            // Logs in with the new id and an empty family name; the resulting login_parent_done
            // then drives the rest of the setup.
            emit("login_parent", id, "");
        }
    };

    public Emitter.Listener onRegisterParentErr = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "register_parent_err");
        }
    };

    public Emitter.Listener onOsParentUpdateDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "os_parent_update_done");
            // args[0] is the token string the server accepted; storing it keeps the next login's
            // comparison from resending it.
            String newToken = (String) args[0];
            PrefsHelper.getInstance(activity).preferences.edit().putString("savedOSToken", newToken).apply();
        }
    };

    public Emitter.Listener onFcmParentUpdateDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "fcm_parent_update_done");
            // Same pattern as the OneSignal update: the accepted FCM token becomes the saved
            // baseline.
            String newToken = (String) args[0];
            PrefsHelper.getInstance(activity).preferences.edit().putString("savedFCMToken", newToken).apply();
        }
    };

    /**
     * The error can come from two screens, the first-options screen tagged pa_fif and email
     * settings tagged pa_email, and each is handled on its own if present. Both are updated when
     * both are added.
     */
    public Emitter.Listener onEmailTooLong = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "email_too_long");

            FirstOptionsFragment f = (FirstOptionsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_fif");
            if (f != null && f.isAdded()) {
                // The toast is posted through the activity, while re-enabling the form goes
                // through the fragment's own activity, which may be null if it has detached.
                activity.runOnUiThread(() -> Toast.makeText(f.getContext(), R.string.email_too_long, Toast.LENGTH_SHORT).show());
                Activity a = f.getActivity();

                if (a != null) {
                    a.runOnUiThread(new EnableFirstOptionsTask(f));
                }
            }

            EmailSettingsFragment efrg = (EmailSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_email");
            if (efrg != null && efrg.isAdded()) {
                Activity act = efrg.getActivity();
                if (act != null) {
                    act.runOnUiThread(new EmailTooLongErrorTask(efrg));
                }
            }
        }
    };

    /**
     * Mirrors onEmailTooLong with a different message, and the first-options screen is re-enabled
     * through the alternative task.
     */
    public Emitter.Listener onEmailTaken = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "email_taken");

            FirstOptionsFragment f = (FirstOptionsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_fif");
            if (f != null && f.isAdded()) {
                activity.runOnUiThread(() -> Toast.makeText(f.getContext(), R.string.email_taken, Toast.LENGTH_SHORT).show());
                Activity a = f.getActivity();

                if (a != null) {
                    a.runOnUiThread(new EnableFirstOptionsAltTask(f));
                }
            }

            EmailSettingsFragment efrg = (EmailSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_email");
            if (efrg != null && efrg.isAdded()) {
                Activity act = efrg.getActivity();
                if (act != null) {
                    act.runOnUiThread(new EmailTakenErrorTask(efrg));
                }
            }
        }
    };

    /**
     * email is required, while accept is optional: a missing accept key counts as false. For
     * example, a payload with only email updates the profile but leaves terms_accepted unchanged.
     */
    public Emitter.Listener onEmailUpdateDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "email_update_done");
            JSONObject data = (JSONObject) args[0];

            String userEmail;
            boolean accepted;
            try {
                userEmail = data.getString("email");
                accepted = data.has("accept");
                if (accepted)
                    accepted = data.getBoolean("accept");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // The profile is only updated if a login has already filled it; the screens below are
            // notified either way.
            if (AppSettings.userProfile != null)
                AppSettings.userProfile.email = userEmail;

            if (accepted)
                PrefsHelper.getInstance(activity).preferences.edit().putBoolean("terms_accepted", true).apply();

            FirstOptionsFragment f = (FirstOptionsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_fif");
            if (f != null && f.isAdded())
                activity.runOnUiThread(new ReopenSheetTask(f));

            EmailSettingsFragment efrg = (EmailSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_email");
            if (efrg != null && efrg.isAdded()) {
                Activity act = efrg.getActivity();
                if (act != null) {
                    act.runOnUiThread(new EmailUpdatedDialogTask(efrg, act, userEmail));
                }
            }
        }
    };

    /**
     * Requires history_active, me and family; with any of them missing the whole event is ignored.
     */
    public Emitter.Listener onParentFamilyNew = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "parent_family_new");
            JSONObject obj = (JSONObject) args[0];

            UserProfile userProfile;
            FamilyDetails familyDetails;
            try {
                boolean isHistoryActive = obj.getBoolean("history_active");
                userProfile = UserProfile.fromJson(obj.getJSONObject("me"), isHistoryActive);
                familyDetails = FamilyDetails.fromJson(obj.getJSONObject("family"));
            } catch (JSONException e) {
                Log.d("parent_socket", "json error");
                e.printStackTrace();
                return;
            }

            // The stored kid code is reset to empty whenever a new family arrives.
            AppSettings.accessCode = AccessCode.empty();
            AppSettings.userProfile = userProfile;
            AppSettings.familyDetails = familyDetails;
            // Unlike login, this selects the first kid unconditionally whenever any kid exists,
            // replacing an earlier selection.
            if (familyDetails.kids.size() > 0)
                AppSettings.selectedKidId = familyDetails.kids.get(0).id;
            AppSettings.familyName = userProfile.familyName;

            PrefsHelper.getInstance(activity).setFamilyName(AppSettings.familyName);

            if (activity.isResumed) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showMainScreen();
                    }
                });
            }
        }
    };

    /**
     * Ignored before a family is loaded, since there is no kid list to append to.
     */
    public Emitter.Listener onParentNewKid = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "parent_new_kid");

            if (AppSettings.familyDetails == null)
                return;

            Child child;
            try {
                child = Child.fromJson((JSONObject) args[0]);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("parent_socket", "parent_new_kid parse error");
                return;
            }

            // The kid is appended without a duplicate check, so a repeated event adds a second
            // entry with the same id.
            AppSettings.familyDetails.kids.add(child);

            // familyDetails güncellendi, MapsFragment açıksa haber verilir
            MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_mf");
            // Only a MapsFragment that exists and passes isAdded() is told about the new kid.
            if (mapsFragment != null && mapsFragment.isAdded()) {
                // The id is copied into a final local so the posted task gets this kid even if
                // child is later reassigned.
                final String kidId = child.id;
                activity.runOnUiThread(new PostLoginTask(mapsFragment, activity, kidId));
            }
        }
    };

    /**
     * Needs kidId and a data object; the point is parsed before the family check so malformed
     * payloads are logged even without a family.
     */
    public Emitter.Listener onLocationKidLive = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "location_kid_live");
            JSONObject obj = (JSONObject) args[0];

            String kidId;
            LocationPoint locationPoint;
            try {
                kidId = obj.getString("kidId");
                locationPoint = LocationPoint.fromJson(obj.getJSONObject("data"));
            } catch (JSONException e) {
                Log.d("parent_socket", "location_kid_live err");
                e.printStackTrace();
                return;
            }

            if (AppSettings.familyDetails == null)
                return;

            // mevcut olan bilgiye ekleme yapılacak
            MemberLocations memberLocations = AppSettings.memberLocations.get(kidId);

            // A live point is added to history only when onGetKidHistoryDone has already created
            // an entry for this kid; otherwise only the last known location below is updated.
            if (memberLocations != null) {
                long starts = todayStartMillis();
                long ends = todayEndMillis();

                // Trails are keyed by local midnight. For example, the first point of the day
                // creates a trail from starts to ends, which are 86,400,000 ms apart on a day
                // without a clock change, and later points that day go into the same trail.
                if (!memberLocations.locationsById.containsKey(starts)) {
                    LocationTrail trail = new LocationTrail(starts, ends);
                    memberLocations.locationsById.put(starts, trail);
                }

                LocationTrail trail = memberLocations.locationsById.get(starts);
                if (trail != null)
                    trail.points.add(locationPoint);
            }

            // Stops at the first kid with a matching id. The marker is redrawn only when that kid
            // is the selected one and the map fragment is added.
            for (int i = 0; i < AppSettings.familyDetails.kids.size(); i++) {
                Child child = AppSettings.familyDetails.kids.get(i);
                if (child.id.equals(kidId)) {
                    child.live.lastLocation = locationPoint;

                    if (child.id.equals(AppSettings.selectedKidId)) {
                        MapsFragment f = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_mf");
                        if (f != null && f.isAdded()) {
                            f.markCurrentLocation();
                        }
                    }
                    break;
                }
            }
        }
    };

    public Emitter.Listener onAaidParentUpdateDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String aaid = (String) args[0];
            Log.d("parent_socket", "aaid güncelleme tamam");
            PrefsHelper.getInstance(activity).preferences.edit().putString("savedAAID", aaid).apply();
        }
    };

    /**
     * Needs kidId and name. The kid is renamed in the list whether or not it is selected, but both
     * screen refreshes below only happen for the selected kid.
     */
    public Emitter.Listener onKidNameUpdateDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = (JSONObject) args[0];

            String kidId;
            String kidName;

            try {
                kidId = obj.getString("kidId");
                kidName = obj.getString("name");
            } catch (JSONException e) {
                Log.d("parent_socket", "kid_name_update_done parse error");
                e.printStackTrace();
                return;
            }

            if (AppSettings.familyDetails == null)
                return;

            for (Child child : AppSettings.familyDetails.kids) {
                if (child.id.equals(kidId)) {
                    child.name = kidName;

                    if (child.id.equals(AppSettings.selectedKidId)) {
                        MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_mf");
                        // The map is gated on viewCreated rather than isAdded, so a map whose view
                        // is not built yet is not refreshed.
                        if (mapsFragment != null && mapsFragment.viewCreated) {
                            activity.runOnUiThread(new KidNameRefresher(mapsFragment));
                        }

                        KidNameSettingsFragment kidNameSettingsFragment
                                = (KidNameSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_sett_kid_name");
                        if (kidNameSettingsFragment != null && kidNameSettingsFragment.isAdded()) {
                            // bildiri gösterilsin
                            Activity act = kidNameSettingsFragment.getActivity();
                            if (act != null) {
                                act.runOnUiThread(new KidNameSavedDialogTask(kidNameSettingsFragment, act));
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * The family is cleared in preferences and in memory. accessCode becomes null here rather than
     * AccessCode.empty(), so code reading it after this event must handle null.
     */
    public Emitter.Listener onParentFamilyRemoved = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrefsHelper.getInstance(activity).setFamilyName("");
            AppSettings.familyName = "";
            AppSettings.familyDetails = null;
            AppSettings.selectedKidId = null;
            AppSettings.accessCode = null;

            // When the activity is not resumed, only showFirstOptions is set, so the first-options
            // screen depends on the activity checking that flag later.
            if (!activity.isResumed) {
                activity.showFirstOptions = true;
            } else {
                FragmentNavigator.open(activity, new FirstOptionsFragment(), "pa_fif");
            }
        }
    };

    /**
     * args[0] is the removed kid's id as a plain string, and the event is ignored before a family
     * is loaded.
     */
    public Emitter.Listener onKidRemoveDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String kidId = (String) args[0];

            if (AppSettings.familyDetails == null)
                return;

            if (AppSettings.familyDetails != null)
                AppSettings.familyDetails.kids.removeIf(new KidIdMatcher(kidId));

            // When the removed kid was the selected one, there are three cases. If the activity is
            // not resumed, mapPending is set. If it is resumed and kids remain, the first kid is
            // selected and the map is refreshed. If it is resumed and no kids remain,
            // selectedKidId still holds the removed id.
            if (kidId.equals(AppSettings.selectedKidId)) {
                Log.d("parent_socket", "restart atılıyor");
                if (!activity.isResumed) {
                    activity.mapPending = true;
                } else if (AppSettings.familyDetails != null) {
                    if (AppSettings.familyDetails.kids.size() > 0) {
                        AppSettings.selectedKidId = AppSettings.familyDetails.kids.get(0).id;

                        // harita ekranı yeniden başlatılsın
                        MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_mf");
                        if (mapsFragment != null) {
                            mapsFragment.refreshMap(activity);
                        }
                    }
                }
            }
        }
    };

    /**
     * The new kid code is stored on familyDetails.kidCode, which is separate from
     * AppSettings.accessCode that the parent_kid_code events set.
     */
    public Emitter.Listener onFamilyKidCodeDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (AppSettings.familyDetails == null)
                return;

            try {
                AppSettings.familyDetails.kidCode = AccessCode.fromJson((JSONObject) args[0]);
            } catch (JSONException e) {
                Log.d("parent_socket", "kid code parse error!");
                e.printStackTrace();
                return;
            }

            MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_mf");
            if (mapsFragment != null) {
                activity.runOnUiThread(new UpdateRunnable(mapsFragment));
            }
        }
    };

    public Emitter.Listener onFamilyKidCodeErr = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (AppSettings.familyDetails == null)
                return;

            // On error the code becomes an empty string with -1L, replacing any earlier code.
            AppSettings.familyDetails.kidCode = new AccessCode("", -1L);

            MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_mf");
            if (mapsFragment != null) {
                activity.runOnUiThread(new UpdateRunnable(mapsFragment));
            }
        }
    };

    /**
     * Same flow as the kid code, but it sets familyDetails.parentCode and the map is reloaded with
     * ReloadRunnable instead of updated.
     */
    public Emitter.Listener onFamilyParentCodeDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (AppSettings.familyDetails == null)
                return;

            try {
                AppSettings.familyDetails.parentCode = AccessCode.fromJson((JSONObject) args[0]);
            } catch (JSONException e) {
                Log.d("parent_socket", "kid code parse error!");
                e.printStackTrace();
                return;
            }

            MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_mf");
            if (mapsFragment != null) {
                activity.runOnUiThread(new ReloadRunnable(mapsFragment));
            }
        }
    };

    public Emitter.Listener onFamilyParentCodeErr = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (AppSettings.familyDetails == null)
                return;

            // Same empty-code shape as the kid code error, with an empty string and -1L.
            AppSettings.familyDetails.parentCode = new AccessCode("", -1L);

            MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_mf");
            if (mapsFragment != null) {
                activity.runOnUiThread(new ReloadRunnable(mapsFragment));
            }
        }
    };

    /**
     * Needs kidId and per_location; an unknown kid or a missing family ends the handler without
     * change.
     */
    public Emitter.Listener onKidLocationPermissionChanged = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = (JSONObject) args[0];
            String kidId;
            boolean perLocation;
            try {
                kidId = obj.getString("kidId");
                perLocation = obj.getBoolean("per_location");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("parent_socket", "kid_location_permission_changed parse error");
                return;
            }

            if (AppSettings.familyDetails == null)
                return;

            Child child = AppSettings.findKid(kidId);
            if (child == null)
                return;

            child.live.perLocation = perLocation;

            // Only the selected kid's change refreshes the map, which is called directly rather
            // than posted.
            if (child.id.equals(AppSettings.selectedKidId)) {
                activity.refreshMapFragment();
            }
        }
    };

    /**
     * Same shape as the permission handler, but it updates the gps flag.
     */
    public Emitter.Listener onKidGpsChanged = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = (JSONObject) args[0];
            String kidId;
            boolean gps;
            try {
                kidId = obj.getString("kidId");
                gps = obj.getBoolean("gps");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("parent_socket", "kid_location_permission_changed parse error");
                return;
            }

            if (AppSettings.familyDetails == null)
                return;

            Child child = AppSettings.findKid(kidId);
            if (child == null)
                return;

            child.live.gps = gps;

            if (child.id.equals(AppSettings.selectedKidId)) {
                activity.refreshMapFragment();
            }
        }
    };

    /**
     * connectedAt is read only so that a payload without it fails parsing; the value itself is not
     * kept.
     */
    public Emitter.Listener onKidConnected = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = (JSONObject) args[0];
            String kidId;
            boolean perLocation;
            boolean gps;
            try {
                kidId = obj.getString("kidId");
                perLocation = obj.getBoolean("per_location");
                gps = obj.getBoolean("gps");
                obj.getLong("connectedAt");
            } catch (JSONException e) {
                Log.d("parent_socket", "kid_connected parse error");
                e.printStackTrace();
                return;
            }

            if (AppSettings.familyDetails == null)
                return;

            Child child = AppSettings.findKid(kidId);
            if (child == null)
                return;

            child.connected = true;
            child.live.perLocation = perLocation;
            child.live.gps = gps;
            // A reconnect clears flagged, which onKidDisconnected sets.
            child.flagged = false;

            if (child.id.equals(AppSettings.selectedKidId)) {
                activity.refreshMapFragment();
            }
        }
    };

    /**
     * disconnectedAt is required in the same way as connectedAt, and read but not stored.
     */
    public Emitter.Listener onKidDisconnected = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = (JSONObject) args[0];
            String kidId;

            try {
                kidId = obj.getString("kidId");
                obj.getLong("disconnectedAt");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("parent_socket", "kid_disconnected parse error");
                return;
            }

            if (AppSettings.familyDetails == null)
                return;

            Child child = AppSettings.findKid(kidId);
            if (child == null)
                return;

            child.connected = false;
            child.flagged = true;

            if (kidId.equals(AppSettings.selectedKidId) && child.id.equals(AppSettings.selectedKidId)) {
                activity.refreshMapFragment();
            }
        }
    };

    /**
     * args[0] is an int passed to the join screen tagged pa_jtf, and nothing happens if that
     * screen is absent.
     */
    public Emitter.Listener onCodeParentErr = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            int kidCode = (int) args[0];

            JoinFamilyFragment f = (JoinFamilyFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_jtf");
            if (f != null) {
                activity.runOnUiThread(new FamilyCodeErrorTask(f, kidCode));
            }
        }
    };

    /**
     * Sets AppSettings.accessCode, the same field login fills from kid_code, and refreshes the kid
     * code screen tagged pa_afk if it exists.
     */
    public Emitter.Listener onParentKidCodeDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                AppSettings.accessCode = AccessCode.fromJson((JSONObject) args[0]);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("parent_socket", "parent_kid_code_done parse error");
                return;
            }

            KidCodeFragment f = (KidCodeFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_afk");
            if (f != null) {
                // çocuk kodu ekranı açık ve artık kod alındı
                activity.runOnUiThread(new KidCodeRefreshTask(f));
            }
        }
    };

    public Emitter.Listener onParentKidCodeErr = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The code is reset to empty before the error is shown, so screens reading it no
            // longer see an earlier code.
            AppSettings.accessCode = AccessCode.empty();

            KidCodeFragment f = (KidCodeFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_afk");
            if (f != null) {
                activity.runOnUiThread(new KidCodeErrorTask(f));
            }
        }
    };

    /**
     * The payload is not read; the event only collapses the map's sheets when the map fragment
     * exists.
     */
    public Emitter.Listener onParentFamilyJoin = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_mf");
            if (mapsFragment != null) {
                activity.runOnUiThread(new CollapseSheetsRunnable(mapsFragment));
            }
        }
    };

    /**
     * Requires kidId, history, log, from and to. A single bad point in the history array aborts
     * the whole event, so nothing is saved or shown.
     */
    public Emitter.Listener onGetKidHistoryDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("parent_socket", "konum geçmişi geldi");
            JSONObject obj = (JSONObject) args[0];

            ArrayList<LocationPoint> points = new ArrayList<>();

            String kidId;
            long historyLog;
            long from;
            long to;

            try {
                kidId = obj.getString("kidId");
                JSONArray pointsRaw = obj.getJSONArray("history");
                for (int i = 0; i < pointsRaw.length(); i++) {
                    points.add(LocationPoint.fromJson(pointsRaw.getJSONObject(i)));
                }
                historyLog = obj.getLong("log");
                from = obj.getLong("from");
                to = obj.getLong("to");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            long beforeMillis = todayStartMillis();

            Context applicationContext = activity.getApplicationContext();

            // Builds the Room database lazily if no instance exists yet. Main-thread queries are
            // allowed because this handler calls the DAOs synchronously.
            if (AppDatabase.INSTANCE == null) {
                RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(
                        applicationContext.getApplicationContext(),
                        AppDatabase.class,
                        "DB_NAME");
                builder.allowMainThreadQueries();
                AppDatabase.INSTANCE = builder.build();
            }

            AppDatabase appDatabase = AppDatabase.INSTANCE;

            // bugünden önce biten ve tamamlanmış bir aralık geldiyse
            // o aralık silinip baştan yazılır
            if (to <= beforeMillis && historyLog >= to) {
                appDatabase.locationHistoryDao().deleteBetween(from, to);
                appDatabase.markedTimeDao().deleteBetween(from, to);

                for (int i = 0; i < points.size(); i++) {
                    LocationPoint lp = points.get(i);
                    LocationEntity le = new LocationEntity();
                    le.timestamp = lp.timestamp;
                    le.longitude = lp.longitude;
                    le.latitude = lp.latitude;
                    appDatabase.locationHistoryDao().insert(le);
                }

                MarkedTimeEntity mte = new MarkedTimeEntity();
                mte.startTime = from;
                mte.endTime = to;
                appDatabase.markedTimeDao().insert(mte);
            }

            // An entry is created only when the kid has none yet. An existing entry does not get
            // this range, so the in-memory trails for a kid come from the first reply only, plus
            // live points.
            if (!AppSettings.memberLocations.containsKey(kidId)) {
                AppSettings.memberLocations.put(kidId, new MemberLocations(kidId));
                AppSettings.memberLocations.get(kidId).locationsById.put(from, new LocationTrail(from, to, points));
            }

            // 10 günden eski kayıtlar silinir
            long todayAgoMillis = todayEndMillis() - 1440 * 60 * 1000 * 10;

            appDatabase.locationHistoryDao().deleteBetween(0, todayAgoMillis);
            appDatabase.markedTimeDao().deleteBefore(todayAgoMillis);

            // The history screen is refilled only for the selected kid, and only when it shows
            // exactly the range from this reply.
            if (kidId.equals(AppSettings.selectedKidId)) {
                if (AppSettings.selectedKidId != null && AppSettings.findKid(AppSettings.selectedKidId) != null) {
                    HistoryFragment historyFragment = (HistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_history");
                    if (historyFragment != null) {
                        if (historyFragment.startMillis == from && historyFragment.endMillis == to) {
                            historyFragment.points.clear();

                            // Thinning keeps points at least 50 m from the last kept point. The
                            // first point becomes the anchor but is not added, and each later
                            // point at least 50 m from the anchor is added and becomes the new
                            // anchor. For example, A, then B 30 m from A, then C 80 m from A gives
                            // [C]. If nothing was added, the last point alone is added, so A then
                            // B 10 m away gives [B], and a single point A gives [A].
                            boolean ignored = true;
                            LocationPoint lp = null;
                            for (int i = 0; i < points.size(); i++) {
                                LocationPoint current = points.get(i);

                                if (lp == null) {
                                    lp = current;
                                    ignored = true;
                                } else {
                                    float[] results = new float[1];
                                    // Location.distanceBetween writes the distance in meters to
                                    // results[0].
                                    Location.distanceBetween(lp.latitude, lp.longitude, current.latitude, current.longitude, results);
                                    float distanceInMeters = results[0];

                                    if (distanceInMeters < 50) {
                                        // 50 metreden yakın noktalar atlanır
                                    } else {
                                        ignored = false;
                                        historyFragment.points.add(current);
                                        lp = current;
                                    }
                                }
                            }

                            if (points.size() > 0) {
                                if (ignored) {
                                    lp = points.get(points.size() - 1);
                                    historyFragment.points.add(lp);
                                }
                            }

                            // The task receives the full unthinned list, while the thinned points
                            // went into historyFragment.points above.
                            activity.runOnUiThread(
                                    new HistoryUpdateTask(historyFragment, points)
                            );
                        }
                    }
                }
            }
        }
    };

    public Emitter.Listener onParentHistoryToggleDone = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // args[0] is a boolean and is stored as historyEnabled when a profile exists.
            final boolean historyState = (boolean) args[0];
            Log.d("parent_socket", historyState ? "parent_history_set_done T"
                    : "parent_history_set_done F");

            if (AppSettings.userProfile != null)
                AppSettings.userProfile.historyEnabled = historyState;
        }
    };

    /**
     * Reads h as historyEnabled and a as isParent, stores both, and acts on the change from the
     * previous values. If history goes from off to on, the history info screen gets
     * NeedGoldRunnable when isParent is false, or GoToHistoryRunnable runs when it is true. If
     * only isParent goes from true to false, an open history screen is popped. For example, old
     * (false, true) and new (true, true) opens history.
     */
    public Emitter.Listener onParentHistoryToggleRes = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = (JSONObject) args[0];
            boolean historyEnabled;
            boolean isParent;
            try {
                historyEnabled = obj.getBoolean("h");
                isParent = obj.getBoolean("a");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            if (AppSettings.userProfile != null) {
                boolean lastHistoryEnabled = AppSettings.userProfile.historyEnabled;
                boolean lastIsParent = AppSettings.userProfile.isParent;

                AppSettings.userProfile.historyEnabled = historyEnabled;
                AppSettings.userProfile.isParent = isParent;

                if (activity != null) {
                    if (!lastHistoryEnabled && historyEnabled) {
                        if (!isParent) {
                            if (activity != null) {
                                Log.d("parent_socket", "toggle needGold");
                                HistoryInfoFragment histInfoFrg = (HistoryInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_hist_inf");
                                if (histInfoFrg != null && histInfoFrg.isAdded()) {
                                    activity.runOnUiThread(new NeedGoldRunnable(activity, histInfoFrg));
                                }
                            }
                        } else {
                            if (activity != null) {
                                Log.d("parent_socket", "toggle goToHistory");
                                Log.d("pa_main", "goToHistory");
                                activity.runOnUiThread(new GoToHistoryRunnable(activity));
                            }
                        }
                    } else if (lastIsParent && !isParent) {
                        // açık kalan geçmiş varsa kendi kendine kapansın
                        Log.d("parent_socket", "toggle historyClosed");
                        HistoryFragment historyFragment = (HistoryFragment) activity
                                .getSupportFragmentManager()
                                .findFragmentByTag("pa_history");
                        if (historyFragment != null)
                            FragmentNavigator.back(activity);
                    }
                }
            }
        }
    };

    public Emitter.Listener onParentHistoryToggleErr = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Only logged; no state or screen changes on this error.
            Log.d("parent_socket", "parent_history_set_err hata oldu!");
        }
    };

    /**
     * args[0] is a boolean stored as isParent. When it is false, an open history screen is popped
     * and an added history info screen is told through HistoryInactiveRunnable.
     */
    public Emitter.Listener onParentHistoryActive = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            boolean parentState = (boolean) args[0];
            Log.d("parent_socket", parentState ? "parent_history_active T" : "parent_history_active F");

            if (AppSettings.userProfile != null)
                AppSettings.userProfile.isParent = parentState;

            if (activity != null) {
                UserProfile userProfile = AppSettings.userProfile;
                if (userProfile != null) {
                    // geçmiş ekranı açıksa kapanır
                    if (!userProfile.isParent && (HistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_history") != null) {
                        FragmentNavigator.back(activity);
                    }

                    if (!AppSettings.userProfile.isParent) {
                        HistoryInfoFragment histInfoFrg = (HistoryInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_hist_inf");
                        if (histInfoFrg != null && histInfoFrg.isAdded()) {
                            activity.runOnUiThread(new HistoryInactiveRunnable(activity, histInfoFrg));
                        }
                    }
                }
            }
        }
    };

    public Emitter.Listener onParentCreditSync = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The event carries an int that is widened to long for the profile field, so %d
            // formats the long.
            int creditsRaw = (int) args[0];
            long credits = creditsRaw;

            Log.d("parent_socket", String.format("credit sync: %d", credits));

            if (AppSettings.userProfile != null) {
                AppSettings.userProfile.credits = credits;

                if (activity != null) {
                    MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_mf");
                    // Each screen is refreshed only in its ready state: the map when viewCreated
                    // is set, and history info when creditsShown is set.
                    if (mapsFragment != null && mapsFragment.viewCreated) {
                        if (AppSettings.userProfile != null) {
                            activity.runOnUiThread(new CounterTextUpdater(mapsFragment));
                        }
                    }

                    HistoryInfoFragment histInfoFrg = (HistoryInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_hist_inf");
                    if (histInfoFrg != null && histInfoFrg.creditsShown) {
                        if (AppSettings.userProfile != null) {
                            activity.runOnUiThread(new HistoryInfoCreditsTask(histInfoFrg));
                        }
                    }
                }
            }
        }
    };

    /**
     * Starts two independent asynchronous steps: the FCM token request with a login listener, and
     * the setup task with true. Neither sends register_parent here; that waits for registerParent.
     */
    public void startLogin() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new FcmTokenLoginListener(this));

        SocketSetupTask setupTask = new SocketSetupTask(activity, true, this);
        setupTask.execute();
    }

    /**
     * Sends register_parent only when both ready flags are set, no parentId is stored and the
     * socket is connected. Otherwise it does nothing and does not retry. The payload goes straight
     * through socket.emit, so the emit helper's logging is skipped.
     */
    public final void registerParent() {
        if (!pushReady || !locationReady)
            return;

        String fcm = fcmToken;
        String aaid = aaidToken;

        String osId = "";
        // osId stays "" when OneSignal.getDeviceState() returns null.
        OSDeviceState o = OneSignal.getDeviceState();
        if (o != null)
            osId = o.getUserId();

        if (AppSettings.parentId.isEmpty() && isSocketConnected()) {
            // The default locale's language code, such as en, is sent under the lang key.
            String lang = java.util.Locale.getDefault().getLanguage();

            JSONObject data = new JSONObject();
            try {
                data.put("fcm", fcm);
                data.put("aaid", aaid);
                data.put("os", osId);
                data.put("lang", lang);

                socket.emit("register_parent", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Local midnight at the start of today in the default time zone, as epoch milliseconds; used
     * as the trail key and as the boundary for saving finished history ranges.
     */
    private long todayStartMillis() {
        java.util.Calendar calendar = new GregorianCalendar();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        java.util.Date date = calendar.getTime();

        return date.getTime();
    }

    /**
     * A lenient GregorianCalendar rolls HOUR_OF_DAY 24 over to 00:00 of the next day, so this is
     * the exclusive end of today. It is usually 86,400,000 ms after todayStartMillis, but differs
     * on clock-change days.
     */
    private long todayEndMillis() {
        java.util.Calendar calendar = new GregorianCalendar();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 24);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        java.util.Date date = calendar.getTime();

        return date.getTime();
    }
}
