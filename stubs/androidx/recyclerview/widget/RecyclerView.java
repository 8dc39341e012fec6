// Stand-in for AndroidX's RecyclerView (served only as an AAR): a LinearLayout holding one row a item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private final Runnable redraw = this::redraw;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        setOrientation(layout.orientation);
    }

    /** The divider goes between the rows. */
    public void addItemDecoration(DividerItemDecoration decoration) {
        setDividerDrawable(decoration.divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observable.unregisterObserver(redraw);
        this.adapter = adapter;
        if (adapter != null) adapter.observable.registerObserver(redraw);
        redraw();
    }

    @SuppressWarnings("unchecked")
    private void redraw() {
        // Unlike RecyclerView, which reuses holders, asks getItemViewType and binds only rows on
        // screen, this stub builds and binds a new holder for every item on each change, always
        // with view type 0.
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final AdapterDataObservable observable = new AdapterDataObservable();

        /** Every attached list redraws its rows. */
        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    /** The adapter's observers. */
    static class AdapterDataObservable extends Observable<Runnable> {
        void notifyChanged() {
            for (Runnable r : new java.util.ArrayList<>(mObservers)) r.run();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
