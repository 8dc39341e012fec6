/*
 * Runnable that puts a KidCodeFragment into its connection-error state, leaving the request button
 * enabled so the user can retry.
 */
package app.family.pairing;

public class KidCodeErrorTask implements Runnable {
    public final KidCodeFragment fragment;

    @Override
    public final void run() {
        final KidCodeFragment fragment = this.fragment;
        fragment.showConnectionError();
    }

    public KidCodeErrorTask(final KidCodeFragment fragment) {
        this.fragment = fragment;
    }
}
