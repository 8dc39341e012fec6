// Stand-in for AndroidX's FragmentManager (served only as an AAR): the members this app calls. It
// holds the added fragments and the back stack, moves the fragments with its host's state and runs
// every commit on the main thread (at once when called there, else posted to the main looper).
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentManager {
    final FragmentActivity host;
    final Fragment parent;
    final List<Fragment> added = new CopyOnWriteArrayList<>();
    final List<FragmentTransaction> stack = new CopyOnWriteArrayList<>();
    final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<>();
    int state;
    boolean busy;

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    FragmentActivity activity() { return parent != null ? parent.getActivity() : host; }

    ViewGroup container(int id) {
        return (ViewGroup) (parent != null ? parent.view.findViewById(id) : host.findViewById(id));
    }

    // The added fragments first, then those kept by the back stack.
    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : all()) if (tag.equals(f.tag)) return f;
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (Fragment f : all()) if (f.id == id) return f;
        return null;
    }

    List<Fragment> all() {
        List<Fragment> list = new ArrayList<>(added);
        Collections.reverse(list);
        for (int i = stack.size() - 1; i >= 0; i--) list.addAll(stack.get(i).removed);
        return list;
    }

    // With no name the top entry, or every entry with flag 1 (inclusive);
    // with a name the entries above the last one of that name, and that one too with flag 1.
    public void popBackStack(String name, int flags) {
        enqueue(() -> {
            boolean inclusive = (flags & 1) != 0;
            int keep = name == null ? (inclusive ? 0 : stack.size() - 1) : -1;
            for (int j = 0; name != null && j < stack.size(); j++) {
                if (name.equals(stack.get(j).name)) keep = inclusive ? j : j + 1;
            }
            if (keep < 0) return;
            while (stack.size() > keep) stack.remove(stack.size() - 1).undo();
            for (Fragment f : added) f.moveTo(state);
        });
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    // Forgets the back stack: the fragments it kept are destroyed, the shown ones stay.
    public void clearBackStack() {
        enqueue(this::dropStack);
    }

    void dropStack() {
        for (FragmentTransaction r : stack) for (Fragment f : r.removed) f.moveTo(0);
        stack.clear();
    }

    void enqueue(Runnable op) {
        pending.add(op);
        if (Looper.myLooper() == Looper.getMainLooper()) exec();
        else new Handler(Looper.getMainLooper()).post(this::exec);
    }

    void exec() {
        if (busy) return;
        busy = true;
        try {
            for (Runnable op; (op = pending.poll()) != null; ) op.run();
        } finally {
            busy = false;
        }
    }

    // The host moved to state s: every added fragment follows; commits made meanwhile run after.
    void dispatch(int s) {
        boolean was = busy;
        busy = true;
        try {
            state = s;
            for (Fragment f : added) f.moveTo(s);
            if (s == 0) dropStack();
        } finally {
            busy = was;
        }
        exec();
    }
}
