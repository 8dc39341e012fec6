/*
 * Handles a tap on the disable-history card by building a confirmation dialog from the fragment's
 * activity and string resources. Only the positive button has an effect, through
 * HistoryToggleOffListener. Negative and cancel use shared do-nothing listeners, so both only
 * close the dialog.
 */
package app.history;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dorrilio.locationfinder.locator.R;

public final class DisableHistoryClickListener implements View.OnClickListener {

    public final HistoryFragment fragment;

    public DisableHistoryClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        HistoryFragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        // Without getActivity() there is nothing to build the dialog with, so the tap is ignored.
        if(activity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = fragment.getString(R.string.history_disable_title);
        builder.setTitle(title);
        String message = fragment.getString(R.string.history_disable_msg);
        builder.setMessage(message);
        // Confirming hands off to HistoryToggleOffListener, which sends the toggle-off event only
        // while logged in.
        builder.setPositiveButton(fragment.getString(R.string.btn_sure), new HistoryToggleOffListener(fragment));
        // The negative button and back-dismissal reuse stateless singletons rather than creating
        // new listeners for each dialog.
        builder.setNegativeButton(fragment.getString(R.string.btn_cancel), NoOpClickListener.INSTANCE);
        NoOpCancelListener cancelListener = NoOpCancelListener.INSTANCE;
        builder.setOnCancelListener(cancelListener);
        builder.show();
    }

}
