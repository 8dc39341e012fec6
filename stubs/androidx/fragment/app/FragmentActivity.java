// Stand-in for AndroidX's FragmentActivity (served only as an AAR): the members this app calls. Its
// fragments follow its lifecycle; onResumeFragments resumes them after every resume; back goes
// to the dispatcher's callbacks, then pops the back stack, else finishes.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;

public class FragmentActivity extends Activity {
    final FragmentManager fragments = new FragmentManager(this, null);

    final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(() -> {
        if (fragments.stack.isEmpty()) finish();
        else fragments.popBackStack(null, 0);
    });

    public FragmentManager getSupportFragmentManager() { return fragments; }
    public OnBackPressedDispatcher getOnBackPressedDispatcher() { return dispatcher; }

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
        onResumeFragments();
    }

    protected void onResumeFragments() {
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
        dispatcher.onBackPressed();
    }
}
