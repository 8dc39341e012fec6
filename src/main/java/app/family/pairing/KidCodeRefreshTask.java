/*
 * Runnable that redraws a KidCodeFragment from the stored access code without asking the server
 * for a new one.
 */
package app.family.pairing;

public class KidCodeRefreshTask implements Runnable {
    public final KidCodeFragment fragment;
    public KidCodeRefreshTask(final KidCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshKidCode(false, false);
    }
}
