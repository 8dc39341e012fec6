/*
 * Cancel listener that does nothing, shared through one stateless INSTANCE that every dialog
 * reuses.
 */
package app.history;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    public static final NoOpCancelListener INSTANCE = new NoOpCancelListener();
    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
