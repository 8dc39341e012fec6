// Stand-in for AndroidX's LinearLayoutManager (served only as an AAR): a vertical list layout.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
    final int orientation = LinearLayout.VERTICAL;

    public LinearLayoutManager(Context context) {
    }
}
