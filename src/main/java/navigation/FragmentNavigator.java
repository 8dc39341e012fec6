package navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorrilio.locationfinder.locator.R;

/**
 * Swaps the screen shown in myFrameLayout. Callable from any thread (socket handlers use it): the
 * fragment manager runs each commit on the main thread.
 */
public final class FragmentNavigator {

    /**
     * Shows the fragment with the back stack cleared, so nothing lies under it.
     */
    public static void open(FragmentActivity activity, Fragment fragment, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.clearBackStack();
        fm.beginTransaction().replace(R.id.myFrameLayout, fragment, tag).commit();
    }

    /**
     * Shows the fragment in place of the current screen, which back brings again.
     */
    public static void navigate(Fragment from, Fragment fragment, String tag) {
        push(from.getParentFragmentManager(), fragment, tag);
    }

    public static void navigate(FragmentActivity from, Fragment fragment, String tag) {
        push(from.getSupportFragmentManager(), fragment, tag);
    }

    /**
     * Pops one back-stack entry; with none it does nothing.
     */
    public static void back(FragmentActivity activity) {
        activity.getSupportFragmentManager().popBackStack(null, 0);
    }

    private static void push(FragmentManager fm, Fragment fragment, String tag) {
        fm.beginTransaction().replace(R.id.myFrameLayout, fragment, tag).addToBackStack(tag).commit();
    }
}
