package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values. One instance per application: a new application (a restarted process)
 * gets a new helper.
 */
public class PrefsHelper {
    private static PrefsHelper instance;

    private final Context app;
    public final SharedPreferences preferences;

    private PrefsHelper(Context app) {
        this.app = app;
        this.preferences = app.getSharedPreferences("locator_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (instance == null || instance.app != app)
            instance = new PrefsHelper(app);
        return instance;
    }

    public String getFamilyName() {
        return preferences.getString("familyName", "");
    }

    public void setFamilyName(String familyName) {
        preferences.edit().putString("familyName", familyName).apply();
    }

    /**
     * Keeps the data of the last kid_matched push.
     */
    public void saveData(String data) {
        preferences.edit().putString("kidMatched", data).apply();
    }
}
