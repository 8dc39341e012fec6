/*
 * Dialog button listener that does nothing, shared through one stateless INSTANCE that every
 * dialog reuses.
 */
package app.history;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
