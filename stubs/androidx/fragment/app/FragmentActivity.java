// Stand-in for AndroidX's FragmentActivity (served only as an AAR): the members this app calls. Its
// fragments follow its lifecycle; A() (onResumeFragments) resumes them after every resume; back goes
// to the dispatcher's callbacks, then pops the back stack, else finishes.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;

public class FragmentActivity extends Activity {
    final FragmentManager fragments = new FragmentManager(this, null);

    public final OnBackPressedDispatcher y = new OnBackPressedDispatcher(() -> {
        if (fragments.stack.isEmpty()) finish();
        else fragments.S(null, 0);
    });

    public FragmentManager y() { return fragments; }
    public FragmentManager getSupportFragmentManager() { return fragments; }
    public OnBackPressedDispatcher getOnBackPressedDispatcher() { return y; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.dispatch(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatch(3);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        A();
    }

    public void A() {
        fragments.dispatch(4);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatch(3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatch(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatch(0);
    }

    @Override
    public void onBackPressed() {
        y.onBackPressed();
    }
}
