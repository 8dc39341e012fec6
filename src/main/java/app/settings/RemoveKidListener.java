package app.settings;

import android.content.DialogInterface;

import app.data.AppSettings;
import calbenix.CalbeNix;

public class RemoveKidListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String str = AppSettings.selectedKidId;
        if (str == null) {
            return;
        }
        // Nothing is sent without a selected kid, and the removal event goes out only while the socket
        // is logged in.
        CalbeNix calbeNix = CalbeNix.instance;
        if (calbeNix.isLoggedIn()) {
            calbeNix.emit("kid_remove", str);
        }
    }

    public RemoveKidListener(SettingsFragment fragment) {}
}
