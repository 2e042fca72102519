/*
 * Shows and edits the items of one custom list in a RecyclerView. Row text, colour, visibility
 * icon and weight are read from PrefsStore by position: the list's items live in slots 0 to
 * count-1, and the count is getCustomListValue. The ListItem models only set how many rows exist.
 * Edits go straight to the store: names and weights through an ItemEditDialog, visibility by a
 * tap, and removal by a long press on the trash icon, which shifts later slots down. After a
 * visibility change or a removal, the owning ListEditorDialog is told, so its size indicator stays
 * current.
 */
package com.norvefen.randomizer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

public class ListEditorAdapter extends RecyclerView.Adapter<ListEditorAdapter.ItemEditorHolder> {
    /**
     * The constructor's list replaces this empty default and must support add and remove, since
     * addItem and removeItem change it.
     */
    List<ListItem> items = Collections.emptyList();
    Activity activity;
    ListEditorDialog editor;
    PrefsStore store;

    private int listId;

    ListEditorAdapter(Activity activity, int listId, List<ListItem> items, ListEditorDialog editor) {
        this.activity = activity;
        this.listId = listId;
        this.items = items;
        this.editor = editor;

        store = new PrefsStore(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemEditorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemEditorHolder viewHolder, int i) {
        bindItemHolder(viewHolder, i);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ItemEditorHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView visibilityIcon;
        LinearLayout multiplierPanel;
        TextView multiplierText;
        ImageView trashIcon;

        public ItemEditorHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_name);
            visibilityIcon = (ImageView) itemView.findViewById(R.id.item_visibility);
            multiplierPanel = (LinearLayout) itemView.findViewById(R.id.pnl_item_multiplier);
            multiplierText = (TextView) itemView.findViewById(R.id.item_multiplier);
            trashIcon = (ImageView) itemView.findViewById(R.id.item_trash);
        }
    }

    /**
     * Click handlers read holder.getAdapterPosition() when they fire, not item, so after a removal
     * shifts rows without rebinding they still act on the row's current slot. Colour and icon are
     * set in both branches because holders are reused for other rows.
     */
    public void bindItemHolder(final ItemEditorHolder holder, int item) {
        holder.nameText.setText(store.getListItemName(listId, item));

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemNameDialog(holder.getAdapterPosition(), holder.nameText);
            }
        });

        if (store.isItemVisible(listId, item)) {
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.txt_primary_light));
            holder.visibilityIcon.setImageResource(R.drawable.ic_visibility_on_light);
        } else {
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.txt_thirdary_light));
            holder.visibilityIcon.setImageResource(R.drawable.ic_visibility_off_light);
        }

        holder.visibilityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVisibility(holder.getAdapterPosition(), holder.visibilityIcon, holder.nameText);
            }
        });

        holder.multiplierPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel's second child is the view that receives the new weight text.
                showWeightDialog(holder.getAdapterPosition(), (TextView) holder.multiplierPanel.getChildAt(1));
            }
        });

        holder.multiplierText.setText(Integer.toString(store.getItemWeight(listId, item)));

        holder.trashIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeItem(holder.getAdapterPosition());
                return true;
            }
        });
    }

    /**
     * ListEditorDialog has already raised the count and stored the name, so count-1 is the new
     * slot; its visibility and weight are whatever the store holds there. The insert position
     * equals the appended index only while items has one model per slot.
     */
    public void addItem(String name) {
        items.add(new ListItem(name, store.isItemVisible(listId, store.getCustomListValue(listId)-1), store.getItemWeight(listId, store.getCustomListValue(listId)-1)));

        notifyItemInserted(store.getCustomListValue(listId)-1);
    }

    public ItemEditorHolder createHolder(ViewGroup parent, int viewType) {
        //create view
        LayoutInflater l = LayoutInflater.from(parent.getContext());
        View v = l.inflate(R.layout.infl_list_editor_item_pnl, parent, false);
        // create helper class
        ItemEditorHolder holder = new ItemEditorHolder(v);

        return holder;
    }

    private void removeItem(int position) {
        items.remove(position);

        notifyItemRemoved(position);

        // The view is removed first, then the store slots are shifted; the visibility check below
        // must run after compaction so it counts the new slots.
        compactAfterRemove(position);

        // prevent empty state by making the first item visible
        if (countVisible() == 0) {
            // With 0 items left there is no slot to show, so nothing changes; otherwise slot 0 is
            // made visible and rebound so its colour and icon update.
            if (store.getCustomListValue(listId) >= 1) {
                store.setItemVisible(listId, 0, true);
                notifyItemChanged(0);
            }
        }

        editor.refresh();
    }

    /**
     * Moves every slot after position down by one, resets the last slot to no name, visible and
     * weight 1, then lowers the count. Example with count 3 removing slot 0: slot 1 goes to 0,
     * slot 2 goes to 1, slot 2 is reset, and the count becomes 2. Removing the last slot only
     * resets it.
     */
    private void compactAfterRemove(int position) {
        if (position == store.getCustomListValue(listId)-1) {
            // remove name
            store.setListItemName(listId, position, null);
            // reset visibility to true
            store.setItemVisible(listId, position, true);
            // reset weight to 1
            store.setItemWeight(listId, position, 1);
        } else {
            // This branch is reached only when position is not the last slot, so at least one
            // later slot exists to copy.
            do {

                // set name
                store.setListItemName(listId, position, store.getListItemName(listId, position + 1));

                // set visibility
                store.setItemVisible(listId, position, store.isItemVisible(listId, position + 1));

                // set weight
                store.setItemWeight(listId, position, store.getItemWeight(listId, position + 1));

                position++;

            } while (position < store.getCustomListValue(listId)-1);
            // remove last custom name
            store.setListItemName(listId, store.getCustomListValue(listId)-1, null);
            // reset visibility to true
            store.setItemVisible(listId, store.getCustomListValue(listId)-1, true);
            // reset weight to 1
            store.setItemWeight(listId, store.getCustomListValue(listId) - 1, 1);
        }
        // decrease the number of items
        store.setCustomListValue(listId, store.getCustomListValue(listId)-1);
    }

    /**
     * Counts visibility flags over slots 0 to count-1; an empty list gives 0.
     */
    private int countVisible() {
        int total = 0;
        for (int i = 0; i <= store.getCustomListValue(listId)-1; i++) {
            if (store.isItemVisible(listId, i)) {
                total++;
            }
        }
        return total;
    }

    private void toggleVisibility(int id, ImageView iconView, TextView textView) {
        // prevent entering empty state
        if (store.isItemVisible(listId, id) && countVisible() == 1) {
            showToast(activity.getString(R.string.toast_visibility), Toast.LENGTH_SHORT);
        } else {
            // toggle visibility on and off, changing text and icon and storing the result
            if (store.isItemVisible(listId, id)) {
                textView.setTextColor(activity.getResources().getColor(R.color.txt_thirdary_light));
                store.setItemVisible(listId, id, false);
                iconView.setImageResource(R.drawable.ic_visibility_off_light);
            } else {
                textView.setTextColor(activity.getResources().getColor(R.color.txt_primary_light));
                store.setItemVisible(listId, id, true);
                iconView.setImageResource(R.drawable.ic_visibility_on_light);
            }
            // Only the size indicator changes here, so refreshCount is called rather than refresh.
            editor.refreshCount();
        }
    }

    /**
     * Both edit dialogs share one tag and are shown through the editor's fragment manager.
     */
    private void showItemNameDialog(int itemId, TextView targetView) {
        ItemEditDialog ied = new ItemEditDialog("edit_ITEM_NAME", listId, itemId, targetView);
        ied.show(editor.getFragmentManager(), "DiaEditTextView");
    }

    private void showToast(String message, int duration) {
        Toast.makeText(activity, message, duration).show();
    }

    private void showWeightDialog(int itemId, TextView targetView) {
        ItemEditDialog ied = new ItemEditDialog("edit_WEIGHT", listId, itemId, targetView);
        ied.show(editor.getFragmentManager(), "DiaEditTextView");
    }
}
