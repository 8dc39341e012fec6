// Stand-in for Material's ViewUtils insets helpers (served only as an AAR): the listener and padding types.
package com.google.android.material.internal;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public final class ViewUtils {
    public interface OnApplyWindowInsetsListener {
        WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding initialPadding);
    }

    /** A view's padding in relative terms, which a listener adds the insets to. */
    public static class RelativePadding {
        public int start, top, end, bottom;
    }
}
