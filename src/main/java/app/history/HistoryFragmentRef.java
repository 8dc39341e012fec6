/*
 * Immutable holder of a HistoryFragment, passed to HistoryAdapter in onViewCreated.
 */
package app.history;

public final class HistoryFragmentRef {
    public final HistoryFragment fragment;
    public HistoryFragmentRef(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
