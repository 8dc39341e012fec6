/*
 * Copies the kid-name dialog's text field into the shared one-slot nameHolder when Save is
 * pressed. KidNameDismissListener reads it when the dialog is dismissed.
 */
package app.fenmelix;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.dorrilio.locationfinder.locator.R;

public class KidNameSaveListener implements DialogInterface.OnClickListener {
    public final String[] nameHolder;
    public final View dialogView;

    public KidNameSaveListener(MapsFragment fragment, View dialogLayout, String[] nameHolder) {
        this.dialogView = dialogLayout;
        this.nameHolder = nameHolder;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EditText editText = (EditText) dialogView.findViewById(R.id.et_dialog_kid_name);
        String text = editText.getText().toString();

        // Slot 0 is the only slot that is read. An empty field leaves the empty string there.
        nameHolder[0] = text;
    }
}
