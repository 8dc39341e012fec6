// Stand-in for AndroidX's ResourcesCompat drawable loading (served only as an AAR).
package compat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ThemedDrawables {
    public static Drawable load(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
