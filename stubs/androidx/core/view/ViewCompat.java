// Stand-in for AndroidX's ViewCompat (served only as an AAR): the relative layout calls.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    public static int getLayoutDirection(View v) {
        return v.getLayoutDirection();
    }

    public static void setPaddingRelative(View v, int start, int top, int end, int bottom) {
        v.setPaddingRelative(start, top, end, bottom);
    }
}
