// Stand-in for AndroidX's OnBackPressedCallback (served only as an AAR): the dispatcher calls a(),
// which calls handleOnBackPressed() unless a subclass overrides a() itself.
package androidx.activity;

import androidx.fragment.app.Fragment;

public class OnBackPressedCallback {
    boolean enabled;
    Fragment owner;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public void a() {
        handleOnBackPressed();
    }

    public void handleOnBackPressed() {
    }
}
