package common;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.data.PrefsHelper;
import calbenix.CalbeNix;

/**
 * Reads the advertising id off the main thread. Before registration (register true) the id
 * completes the register_parent input; after login it is sent only when it changed.
 */
public class SocketSetupTask extends AsyncTask<Void, Void, String> {
    public final Activity activity;
    public final boolean register;
    public final CalbeNix calbeNix;

    public SocketSetupTask(Activity activity, boolean register, CalbeNix calbeNix) {
        this.activity = activity;
        this.register = register;
        this.calbeNix = calbeNix;
    }

    @Override
    protected String doInBackground(Void... params) {
        Context context = activity.getApplicationContext();
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            Log.d("parent_socket", "aaid alınamadı");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String aaid) {
        if (register) {
            calbeNix.aaidToken = aaid == null ? "" : aaid;
            calbeNix.locationReady = true;
            calbeNix.registerParent();
        } else if (aaid != null && calbeNix.isSocketConnected()) {
            // savedAAID is written when aaid_parent_update_done confirms the new id.
            String saved = PrefsHelper.getInstance(activity).preferences.getString("savedAAID", "");
            if (!saved.equals(aaid))
                calbeNix.emit("aaid_parent_update", aaid);
        }
    }
}
