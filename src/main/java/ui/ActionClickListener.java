/*
 * One click listener whose integer action picks both the behaviour and the type owner is cast to.
 * Action 0 treats owner as a PasswordFieldHolder and flips its text field between masked and
 * plain; any other action treats owner as a MapsFragment and shows a dialog offering a rewarded
 * ad. An owner of the wrong type for its action throws ClassCastException on click.
 */
package ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.fenmelix.MapsFragment;
import app.fenmelix.NoOpCancelListener;
import app.fenmelix.NoOpDialogClickListener;
import app.fenmelix.WatchRewardedAdListener;
import com.dorrilio.locationfinder.locator.R;
import androidx.appcompat.app.AlertDialog;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the password toggle; every other value selects the reward dialog.
     */
    public final int action;
    public final Object owner;

    public ActionClickListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
        case 0:
            // Toggles between hidden and visible password text, keeping the cursor position
            PasswordFieldHolder holder = (PasswordFieldHolder) this.owner;
            if (holder.editText != null) {
                // The caret is saved before the swap and put back after it; a negative value means
                // no selection, and then nothing is restored.
                int selectionEnd = holder.editText.getSelectionEnd();
                EditText field = holder.editText;
                // If the field is not currently masked it becomes masked; otherwise a null
                // transformation shows plain text.
                if (!(field != null && field.getTransformationMethod()
                    instanceof PasswordTransformationMethod)) {
                    holder.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    holder.editText.setTransformationMethod(null);
                }

                if (selectionEnd >= 0) {
                    holder.editText.setSelection(selectionEnd);
                }

                // Called after the swap, so the holder sees the new transformation.
                holder.refreshToggleState();
            }

         return;
         default:
             MapsFragment frag = (MapsFragment) this.owner;
             int index = MapsFragment.defaultIndex;
             AlertDialog.Builder builder = new AlertDialog.Builder(frag.getContext());
             builder.setTitle(frag.getString(R.string.watch_earn_title));
             builder.setMessage(frag.getString(R.string.watch_earn_msg));
             // The positive button hands the fragment to WatchRewardedAdListener, while close and
             // cancel reuse shared singleton listener instances.
             builder.setPositiveButton(frag.getString(R.string.earn_now), new WatchRewardedAdListener(frag));
             builder.setNegativeButton(frag.getString(R.string.btn_close), NoOpDialogClickListener.INSTANCE);
             NoOpCancelListener cancelListener = NoOpCancelListener.INSTANCE;
             builder.setOnCancelListener(cancelListener);
             builder.show();
    }
    }

}
