// Stand-in for Material's BottomSheetBehavior (served only as an AAR): a sheet's state, shown as its view's visibility.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * One behaviour per view, kept in a weak map; states switch at once, without animation or onSlide
 * calls.
 */
public class BottomSheetBehavior {
    public static final int STATE_EXPANDED = 3, STATE_COLLAPSED = 4, STATE_HIDDEN = 5;
    static final WeakHashMap<View, BottomSheetBehavior> behaviors = new WeakHashMap<>();

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    final View view;
    int state = STATE_COLLAPSED;
    final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();
    boolean hideable;
    int peekHeight;

    BottomSheetBehavior(View view) {
        this.view = view;
    }

    public static BottomSheetBehavior from(View view) {
        return behaviors.computeIfAbsent(view, BottomSheetBehavior::new);
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    /**
     * Stored only; Material shows this much of a collapsed sheet.
     */
    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    // A sheet that is not hideable is never hidden; callbacks hear of real changes only.
    public void setState(int state) {
        if (state == this.state || state == STATE_HIDDEN && !hideable) return;
        this.state = state;
        view.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        for (int i = 0; i < callbacks.size(); i++) callbacks.get(i).onStateChanged(view, state);
    }

    public int getState() {
        return state;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }
}
