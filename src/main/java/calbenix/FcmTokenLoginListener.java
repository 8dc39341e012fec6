package calbenix;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Gives the FCM token to the register flow, which waits for it and the advertising id.
 */
public class FcmTokenLoginListener implements OnSuccessListener<String> {
    public final CalbeNix calbeNix;

    public FcmTokenLoginListener(CalbeNix calbeNix) {
        this.calbeNix = calbeNix;
    }

    @Override
    public void onSuccess(String token) {
        calbeNix.fcmToken = token;
        calbeNix.pushReady = true;
        calbeNix.registerParent();
    }
}
