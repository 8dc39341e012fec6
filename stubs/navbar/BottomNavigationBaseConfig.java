// Stand-in for Material's bottom navigation settings base (served only as an AAR): the item layout and margin a subclass gives.
package navbar;

import android.content.Context;

public abstract class BottomNavigationBaseConfig {
    public BottomNavigationBaseConfig(Context context) {
    }

    public abstract int getItemLayoutResId();

    public abstract int getItemDefaultMarginResId();
}
