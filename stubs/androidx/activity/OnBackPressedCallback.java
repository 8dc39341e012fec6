// Stand-in for AndroidX's OnBackPressedCallback (served only as an AAR): the dispatcher calls
// handleOnBackPressed().
package androidx.activity;

import androidx.fragment.app.Fragment;

public class OnBackPressedCallback {
    boolean enabled;
    Fragment owner;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public void handleOnBackPressed() {
    }
}
