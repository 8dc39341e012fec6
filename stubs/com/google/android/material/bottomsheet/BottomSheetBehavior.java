// Stand-in for Material's BottomSheetBehavior (served only as an AAR): a sheet's state, shown as its view's visibility.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class BottomSheetBehavior {
    public static final int STATE_EXPANDED = 3, STATE_COLLAPSED = 4, STATE_HIDDEN = 5;
    static final WeakHashMap<View, BottomSheetBehavior> behaviors = new WeakHashMap<>();

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    final View view;
    public int J = STATE_COLLAPSED;
    public final ArrayList<BottomSheetCallback> U = new ArrayList<>();
    boolean hideable;
    int peekHeight;

    BottomSheetBehavior(View view) {
        this.view = view;
    }

    public static BottomSheetBehavior from(View view) {
        return behaviors.computeIfAbsent(view, BottomSheetBehavior::new);
    }

    public static BottomSheetBehavior w(View view) {
        return from(view);
    }

    public void B(boolean hideable) {
        this.hideable = hideable;
    }

    public void setHideable(boolean hideable) {
        B(hideable);
    }

    public void C(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    // A sheet that is not hideable is never hidden; callbacks hear of real changes only.
    public void D(int state) {
        if (state == J || state == STATE_HIDDEN && !hideable) return;
        J = state;
        view.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        for (int i = 0; i < U.size(); i++) U.get(i).onStateChanged(view, state);
    }

    public void setState(int state) {
        D(state);
    }

    public int getState() {
        return J;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!U.contains(callback)) U.add(callback);
    }
}
