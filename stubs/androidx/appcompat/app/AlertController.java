// Stand-in for AppCompat's AlertController (served only as an AAR): the dialog fields the app sets.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    public static class AlertParams {
        /** title */
        public CharSequence d;
        /** message */
        public CharSequence f;
        /** cancelable */
        public boolean k = true;
        public DialogInterface.OnCancelListener l;
        public DialogInterface.OnDismissListener m;
        /** custom content view */
        public View r;
    }
}
