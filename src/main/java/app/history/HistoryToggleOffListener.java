/*
 * Positive-button action of the disable-history dialog: while logged in, it emits
 * parent_history_toggle with false, and otherwise it does nothing.
 */
package app.history;

import android.content.DialogInterface;

import calbenix.CalbeNix;

public class HistoryToggleOffListener implements DialogInterface.OnClickListener {

    public HistoryToggleOffListener(HistoryFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CalbeNix.instance.isLoggedIn()) CalbeNix.instance.emit("parent_history_toggle", false);
    }
}
