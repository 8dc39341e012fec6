/*
 * Refreshes the history screen after a result arrives. It shows a short toast when the item list
 * is empty, notifies the fragment's adapter and redraws the route if the map exists; the items are
 * used only for their count.
 */
package app.history;

import android.widget.Toast;

import java.util.List;

public class HistoryUpdateTask implements Runnable {

    public final HistoryFragment fragment;
    public final List items;

    public HistoryUpdateTask(HistoryFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {

        if (items.size() == 0) {
            Toast.makeText(fragment.getContext(), "Bu güne ait konum verisi kaydı yok", Toast.LENGTH_SHORT).show();
        }
        // Notify the adapter's observers that the data changed
        fragment.adapter.notifyDataSetChanged();
        // Drawing is skipped when onMapReady has not run yet, because onMapReady draws later
        // itself.
        if (fragment.map != null) fragment.drawHistoryRoute();
    }

}
