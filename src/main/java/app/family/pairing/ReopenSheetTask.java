/*
 * Sets pendingNavigation before hiding the sheet, so the FirstOptionsFragment sheet callback
 * navigates to the chosen target when the hidden state arrives.
 */
package app.family.pairing;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ReopenSheetTask implements Runnable {
    public final FirstOptionsFragment fragment;
    public ReopenSheetTask(final FirstOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pendingNavigation = true;
        fragment.sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
