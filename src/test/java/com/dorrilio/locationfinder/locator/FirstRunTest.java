package com.dorrilio.locationfinder.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import app.data.AppSettings;
import app.data.PrefsHelper;

import org.junit.Test;

public class FirstRunTest extends AppTest {
    @Test
    public void newParentRegistersLogsInAndSeesFirstOptions() throws Exception {
        MainActivity activity = start();
        waitFor(() -> shownTag().equals("pa_fif"));
        SharedPreferences prefs = PrefsHelper.getInstance(activity).preferences;
        assertFalse(prefs.getString("parentId", "").isEmpty());
        assertEquals(AppSettings.parentId, prefs.getString("parentId", ""));
        assertFalse(prefs.getString("savedFCMToken", "").isEmpty());
        assertFalse(prefs.getString("savedAAID", "").isEmpty());
        assertFalse(prefs.getString("savedOSToken", "").isEmpty());
        assertEquals(java.util.Locale.getDefault().getLanguage(), prefs.getString("savedDeviceLang", ""));
    }
}
