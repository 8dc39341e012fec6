/*
 * Sends the name typed into the kid-name dialog once the dialog closes. When the field is empty
 * and the kid has no name yet, it sends an automatic name instead.
 */
package app.fenmelix;

import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.dorrilio.locationfinder.locator.R;

import app.data.AppSettings;
import familymodel.FamilyDetails;
import calbenix.CalbeNix;

import java.util.Objects;

public class KidNameDismissListener implements DialogInterface.OnDismissListener {

    public final MapsFragment fragment;
    public final String kidId;
    public final String[] nameHolder;

    public KidNameDismissListener(MapsFragment fragment, String kidId, String[] nameHolder) {
        this.fragment = fragment;
        this.kidId = kidId;
        this.nameHolder = nameHolder;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        final Fragment fragment = this.fragment;
        final String kidId = this.kidId;
        // nameHolder[0] is still empty after Cancel or after an empty Save. KidNameSaveListener
        // fills it only on Save, and it does so before the dismissal.
        String kidName = nameHolder[0];

        Objects.requireNonNull(fragment);
        String prevName = AppSettings.getSelectedKidName();

        if ("".equals(kidName)) {
            if (prevName.equals("")) {
                FamilyDetails familyDetails = AppSettings.familyDetails;
                // The automatic name is kid_auto_name formatted with the kid count, so 3 kids fill
                // the format with 3. Without family details the count is 1.
                int kidCount = familyDetails == null ? 1 : familyDetails.kids.size();
                kidName = String.format(fragment.getString(R.string.kid_auto_name), kidCount);
            } else {
                // An empty entry keeps the existing name, and nothing is emitted.
                return;
            }
        }

        Log.d("pa_mf", kidId);
        Log.d("pa_mf", kidName);

        CalbeNix.instance.emit("kid_name_update", kidId, kidName);
    }
}
