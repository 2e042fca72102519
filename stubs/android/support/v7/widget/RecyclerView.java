/*
 * Stand-in for the support library's RecyclerView (adapter short name a, holder short name v):
 * one vertical, scrolling list with a row per adapter item, kept in step with the adapter's
 * changed (c), inserted (d) and removed (e) notices. Each holder's e() is its current position.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private final List<v> holders = new ArrayList<>();
    private a adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(a adapter) {
        if (this.adapter != null)
            this.adapter.recyclerView = null;
        this.adapter = adapter;
        rows.removeAllViews();
        holders.clear();
        adapter.recyclerView = this;
        adapter.a(this);
        for (int i = 0; i < adapter.a(); i++)
            inserted(i);
    }

    // scrolls to the row
    public void a(int position) {
        final View row = rows.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, row.getTop());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void changed(int position) {
        adapter.a(holders.get(position), position);
    }

    @SuppressWarnings("unchecked")
    private void inserted(int position) {
        v holder = adapter.a((ViewGroup) rows, 0);
        holders.add(position, holder);
        rows.addView(holder.itemView, position);
        renumber();
        adapter.a(holder, position);
    }

    private void removed(int position) {
        holders.remove(position);
        rows.removeViewAt(position);
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++)
            holders.get(i).position = i;
    }

    public abstract static class a<VH extends v> {
        private RecyclerView recyclerView;

        // the number of items
        public abstract int a();

        // creates a holder
        public abstract VH a(ViewGroup parent, int viewType);

        // binds the holder to the item
        public abstract void a(VH holder, int position);

        // attached to the list
        public void a(RecyclerView recyclerView) {
        }

        // the item changed
        public final void c(int position) {
            if (recyclerView != null)
                recyclerView.changed(position);
        }

        // the item was inserted
        public final void d(int position) {
            if (recyclerView != null)
                recyclerView.inserted(position);
        }

        // the item was removed
        public final void e(int position) {
            if (recyclerView != null)
                recyclerView.removed(position);
        }
    }

    public abstract static class v {
        private final View itemView;
        private int position = -1;

        public v(View itemView) {
            this.itemView = itemView;
        }

        // the current position
        public final int e() {
            return position;
        }
    }
}
