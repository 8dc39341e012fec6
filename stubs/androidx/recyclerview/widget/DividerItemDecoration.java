// Stand-in for AndroidX's DividerItemDecoration (served only as an AAR): the theme's list divider.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class DividerItemDecoration {
    final Drawable divider;

    /** orientation 1 is vertical, the only one the list shows. */
    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }
}
