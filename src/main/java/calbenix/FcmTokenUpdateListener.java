package calbenix;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import app.data.PrefsHelper;

/**
 * After login, sends the FCM token when it differs from the one the server confirmed last.
 */
public class FcmTokenUpdateListener implements OnSuccessListener<String> {
    public final CalbeNix calbeNix;

    public FcmTokenUpdateListener(CalbeNix calbeNix) {
        this.calbeNix = calbeNix;
    }

    @Override
    public void onSuccess(String token) {
        String saved = PrefsHelper.getInstance(calbeNix.activity).preferences.getString("savedFCMToken", "");
        if (token != null && !saved.equals(token) && calbeNix.isSocketConnected()) {
            Log.d("parent_socket", "fcm farklı: " + token);
            calbeNix.emit("fcm_parent_update", token);
        }
    }
}
