// Stand-in for Material's BottomNavigationView (served only as an AAR): a row of buttons, one an item of its app:menu.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.google.android.material.navigation.NavigationBarView;

/**
 * One equal-width title button per app:menu item, with no icons; clicks reach the listener.
 */
public class BottomNavigationView extends LinearLayout {
    NavigationBarView.OnItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int menuRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "menu", 0);
        if (menuRes == 0) return;
        Menu menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Button button = new Button(context);
            button.setText(item.getTitle());
            button.setOnClickListener(v -> {
                // The result is ignored; Material uses it to mark the item selected.
                if (listener != null) listener.onNavigationItemSelected(item);
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnItemSelectedListener(NavigationBarView.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
