/*
 * Stateless shared listener that ignores view clicks, for places that require a click listener.
 */
package app.fenmelix;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
