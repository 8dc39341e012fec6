// Stand-in for Material's ViewUtils insets helpers (served only as an AAR): the listener and padding types.
package insets;

import android.view.View;

import compat.InsetsSnapshot;

public final class InsetsUtils {
    public interface WindowInsetsListener {
        InsetsSnapshot applyWindowInsets(View v, InsetsSnapshot insets, InitialPadding initialPadding);
    }

    /** A view's padding in relative terms, which a listener adds the insets to. */
    public static class InitialPadding {
        public int start, top, end, bottom;
    }
}
