// Stand-in for AndroidX's OnBackPressedDispatcher (served only as an AAR): a back press goes to the
// last added enabled callback whose owner fragment is resumed, else to the fallback.
package androidx.activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class OnBackPressedDispatcher {
    final Runnable fallback;
    final List<OnBackPressedCallback> callbacks = new ArrayList<>();

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void addCallback(Fragment owner, OnBackPressedCallback callback) {
        callback.owner = owner;
        callbacks.add(callback);
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback c = callbacks.get(i);
            if (c.enabled && c.owner.isResumed()) {
                c.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
