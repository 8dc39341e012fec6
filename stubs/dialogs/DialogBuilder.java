// Stand-in for AppCompat's AlertDialog.Builder (served only as an AAR): builds a framework AlertDialog.
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

public class DialogBuilder {
    public final AlertController.AlertParams params = new AlertController.AlertParams();
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public AlertDialog show() {
        return builder.setTitle(params.d).setMessage(params.f).setView(params.r).setCancelable(params.k)
                .setOnCancelListener(params.l).setOnDismissListener(params.m).show();
    }
}
