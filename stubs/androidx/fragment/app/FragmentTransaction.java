// Stand-in for AndroidX's FragmentTransaction (served only as an AAR): one transaction of the fragment
// manager. It adds one fragment to a container (replacing those in it with replace), and when put
// on the back stack, popping it brings the replaced fragments back.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    final FragmentManager manager;
    final List<Fragment> removed = new ArrayList<>();
    Fragment fragment;
    int containerId;
    String tag, name;
    boolean replace, push;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerId, Fragment fragment, String tag) {
        this.containerId = containerId;
        this.fragment = fragment;
        this.tag = tag;
        return this;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        replace = true;
        return add(containerId, fragment, tag);
    }

    public FragmentTransaction addToBackStack(String name) {
        push = true;
        this.name = name;
        return this;
    }

    public void commit() {
        manager.enqueue(this::run);
    }

    void run() {
        for (Fragment f : manager.added) {
            if (!replace || f.id != containerId) continue;
            manager.added.remove(f);
            // kept (view gone) while this entry can bring it back, else destroyed
            f.moveTo(push ? Math.min(f.state, 1) : 0);
            if (push) removed.add(f);
        }
        fragment.id = containerId;
        fragment.tag = tag;
        fragment.manager = manager;
        manager.added.add(fragment);
        fragment.moveTo(manager.state);
        if (push) manager.stack.add(this);
    }

    void undo() {
        manager.added.remove(fragment);
        fragment.moveTo(0);
        manager.added.addAll(removed);
    }
}
