// Stand-in for AndroidX's Fragment (served only as an AAR): the members this app calls. The manager
// drives its lifecycle.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    // 0 none or destroyed, 1 created, 2 view created, 3 started, 4 resumed
    int state;
    int id;
    String tag;
    boolean inLayout;
    FragmentActivity activity;
    FragmentManager manager, child;
    ViewGroup container;
    View view;
    Bundle arguments;

    public String getTag() { return tag; }

    public void onCreate(Bundle savedInstanceState) { }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void onViewCreated(View view, Bundle savedInstanceState) { }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { }

    public FragmentActivity getActivity() { return activity; }
    /**
     * Returns activity even when detached, so the result can be null; AndroidX's requireActivity
     * throws IllegalStateException instead.
     */
    public FragmentActivity requireActivity() { return activity; }
    public Context getContext() { return activity; }
    public Resources getResources() { return activity.getResources(); }
    public String getString(int id) { return getResources().getString(id); }
    public String getString(int id, Object... args) { return getResources().getString(id, args); }
    public void startActivity(Intent intent) { activity.startActivity(intent); }
    public void setArguments(Bundle args) { arguments = args; }
    public boolean isAdded() { return activity != null && manager.added.contains(this); }
    public boolean isResumed() { return state == 4; }
    public FragmentManager getParentFragmentManager() { return manager; }

    public FragmentManager getChildFragmentManager() {
        if (child == null) {
            child = new FragmentManager(null, this);
            child.state = state;
        }
        return child;
    }

    // Steps this fragment one state at a time to target; children follow (after going up, before
    // going down).
    final void moveTo(int target) {
        while (state < target) {
            if (state == 0) {
                activity = manager.activity();
                // Saved state is always null here, unlike AndroidX, which passes the saved Bundle
                // when a fragment is restored; onAttach is never called either.
                onCreate(null);
            } else if (state == 1) {
                createView();
            } else if (state == 2) {
                onStart();
            } else {
                onResume();
            }
            state++;
            if (child != null) child.dispatch(state);
        }
        while (state > target) {
            if (child != null) child.dispatch(state - 1);
            if (state == 4) {
                onPause();
            } else if (state == 3) {
                onStop();
            } else if (state == 2) {
                // The view is dropped without a call to onDestroyView, which AndroidX makes at
                // this step.
                if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                view = null;
            } else {
                onDestroy();
                activity = null;
            }
            state--;
        }
    }

    // The inflater handed to onCreateView turns a <fragment android:name android:id> tag into that fragment,
    // added to the child manager under the tag's id, and returns its view.
    void createView() {
        if (!inLayout) container = manager.container(id);
        LayoutInflater inflater = activity.getLayoutInflater().cloneInContext(activity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if (!"fragment".equals(name)) return null;
                int fid = attrs.getAttributeResourceValue(ANDROID, "id", 0);
                FragmentManager fm = getChildFragmentManager();
                Fragment f = fm.findFragmentById(fid);
                if (f == null) {
                    try {
                        // Only android:name is read here; AndroidX also takes the fragment class
                        // from a class attribute.
                        f = (Fragment) Class.forName(attrs.getAttributeValue(ANDROID, "name")).getConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                    f.id = fid;
                    f.inLayout = true;
                    f.manager = fm;
                    fm.added.add(f);
                }
                f.container = (ViewGroup) parent;
                f.moveTo(2);
                if (fid != 0) f.view.setId(fid);
                return f.view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        view = onCreateView(inflater, container, null);
        if (view == null) return;
        if (container != null && !inLayout) container.addView(view);
        onViewCreated(view, null);
    }
}
