/*
 * Click handler that opens the add-parent sheet and, when the family has no parent code yet, asks
 * the server for one over the shared CalbeNix socket. The sheet opens on every click. The request
 * is sent only when family details are loaded and the code's score is 0 or -1.
 */
package app.fenmelix;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorrilio.locationfinder.locator.R;

import app.data.AppSettings;
import calbenix.CalbeNix;

public class ParentCodeClickListener implements View.OnClickListener {
    public final MapsFragment mainFragment;

    public ParentCodeClickListener(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        // The view is made visible before the state change so the expansion works on a shown
        // sheet.
        mainFragment.addParentSheet.setVisibility(View.VISIBLE);
        mainFragment.addParentSheetBehavior.setState(
                BottomSheetBehavior.STATE_EXPANDED);

        // Request a parent code when none has been issued yet
        if ((AppSettings.familyDetails != null) && (AppSettings.familyDetails.parentCode.score == 0
                || AppSettings.familyDetails.parentCode.score == -1)) {
            CalbeNix socket = CalbeNix.instance;
            // If the socket is down, nothing is sent and a short toast shows the internet error;
            // the user must click again once connected.
            if (socket.isSocketConnected())
                socket.emitSimple("family_parent_code");
            else
                Toast.makeText(mainFragment.getActivity(),
                        mainFragment.getString(R.string.internet_err),
                        Toast.LENGTH_SHORT)
                        .show();
        }
    }
}
