/*
 * Stateless shared listener that ignores dialog cancellation, for places that must supply a cancel
 * listener.
 */
package app.fenmelix;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    public static final NoOpCancelListener INSTANCE = new NoOpCancelListener();

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
