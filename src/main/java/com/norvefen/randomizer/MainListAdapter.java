/*
 * Displays ListPreview entries as read-only rows in a RecyclerView. Each row's numberText gets the
 * entry's name and valueText gets its description, and no click handling is set. The previews list
 * is kept by reference, so its owner decides the contents and the row count.
 */
package com.norvefen.randomizer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.MainListHolder> {
    List<ListPreview> previews;

    MainListAdapter(List<ListPreview> previews) {
        this.previews = previews;
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    @Override
    public MainListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MainListHolder viewHolder, int i) {
        bindMainHolder(viewHolder, i);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class MainListHolder extends RecyclerView.ViewHolder {
        LinearLayout itemPanel;
        TextView numberText;
        TextView valueText;

        public MainListHolder(View itemView) {
            super(itemView);
            itemPanel = (LinearLayout) itemView.findViewById(R.id.list_item_panel);
            numberText = (TextView) itemView.findViewById(R.id.list_number);
            valueText = (TextView) itemView.findViewById(R.id.list_value);
        }
    }

    /**
     * Texts come from the entry at the bound position; rows are reused, so both texts are set on
     * every bind.
     */
    public void bindMainHolder(MainListHolder holder, int item) {
        holder.numberText.setText(previews.get(item).name);
        holder.valueText.setText(previews.get(item).description);
    }

    public MainListHolder createHolder(ViewGroup parent, int viewType) {
        //create view
        LayoutInflater l = LayoutInflater.from(parent.getContext());
        // Inflated against the parent but not attached, since RecyclerView attaches rows itself.
        View v = l.inflate(R.layout.infl_main_list_pnl, parent, false);
        // create helper class
        MainListHolder holder = new MainListHolder(v);

        return holder;
    }
}
