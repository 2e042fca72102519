/*
 * Lists every stored list by name and description in the list manager screen, and deletes lists
 * from the store. A tap on a row's select area dismisses the screen and reports the row to the
 * activity. The edit icon reports the row together with the screen, and a long press on the trash
 * icon removes the row. Removal shifts each later list's name, description and items down one
 * index and adjusts the selected index. It then clears the last slot and lowers the list count,
 * after which the screen's counter is refreshed.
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

import java.util.Collections;
import java.util.List;

public class ListManagerAdapter extends RecyclerView.Adapter<ListManagerAdapter.ListManagerHolder> {
    /**
     * Replaced by the constructor's list, which must support remove.
     */
    List<ListSummary> lists = Collections.emptyList();
    Activity activity;
    ListManagerDialog screen;
    ListActionListener listener;
    PrefsStore store;

    ListManagerAdapter(Activity activity, List<ListSummary> lists, ListManagerDialog screen) {
        this.activity = activity;
        this.lists = lists;
        this.screen = screen;


        // The adapter opens its own PrefsStore on the activity, and all removals write through it.
        store = new PrefsStore(activity);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public ListManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ListManagerHolder viewHolder, int i) {
        bindListHolder(viewHolder, i);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The activity is cast to ListActionListener here, so it must implement that interface
        // before the list is attached.
        listener = (ListActionListener) activity;
        super.onAttachedToRecyclerView(recyclerView);
    }

    public interface ListActionListener {
        public void onListSelect(int id);
        public void onListEdit(int id, ListManagerDialog screen);
    }

    public static class ListManagerHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView descriptionText;
        ImageView editIcon;
        ImageView trashIcon;
        LinearLayout selectArea;

        public ListManagerHolder(View itemView) {
            super(itemView);
            selectArea = (LinearLayout) itemView.findViewById(R.id.list_select_area);
            nameText = (TextView) itemView.findViewById(R.id.list_name);
            descriptionText = (TextView) itemView.findViewById(R.id.list_description);
            editIcon = (ImageView) itemView.findViewById(R.id.list_edit);
            trashIcon = (ImageView) itemView.findViewById(R.id.list_trash);
        }
    }

    /**
     * The item argument is used only to fill the texts. The click handlers read
     * holder.getAdapterPosition() when they fire.
     */
    public void bindListHolder(final ListManagerHolder holder, int item) {
        holder.nameText.setText(lists.get(item).name);
        holder.descriptionText.setText(lists.get(item).description);

        holder.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.dismiss();
                listener.onListSelect(holder.getAdapterPosition());
            }
        });

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onListEdit(holder.getAdapterPosition(), screen);
            }
        });

        holder.trashIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeList(holder.getAdapterPosition());
                screen.refreshCounter();
                return true;
            }
        });


    }

    public ListManagerHolder createHolder(ViewGroup parent, int viewType) {
        //create view
        LayoutInflater l = LayoutInflater.from(parent.getContext());
        View v = l.inflate(R.layout.infl_list_manager_pnl, parent, false);
        // create helper class
        ListManagerHolder holder = new ListManagerHolder(v);

        return holder;
    }

    /**
     * The row is removed from view first; compactAfterRemove then rewrites the store using the old
     * list count.
     */
    private void removeList(int position) {
        lists.remove(position);

        notifyItemRemoved(position);

        compactAfterRemove(position);
    }

    private void compactAfterRemove(int position) {
        // shift the selected index, or close the selected list if it is the removed one
        if (position < store.getSelectedList()) {
            store.setSelectedList(store.getSelectedList()-1);
        } else {
            if (position == store.getSelectedList()) {
                store.setSelectedList(-1);
                screen.markChanged();
            }
        }


        // The last list only needs its own slot cleared; any earlier position needs the later
        // lists moved down. The list count is lowered only at the end because both branches index
        // by it.
        if (position == store.getNumOfLists()-1) {
            // remove name
            store.setListName(position, null);
            // remove description
            store.setListDescription(position, null);
            // no lists remain, so clear the selection
            if (position == 0) {
                store.setSelectedList(-1);
            }
            // remove item names
            if (store.getCustomListValue(position) != 0) {
                int i = 0;
                do {
                    store.setListItemName(position, i, null);
                    store.setItemVisible(position, i, true);
                    store.setItemWeight(position, i, 1);
                    i++;
                } while (i < store.getCustomListValue(position));
                // reset value
                store.setCustomListValue(position, 0);
            }
        } else {
            // Example with 4 lists removing 1: list 2 is copied into 1, list 3 into 2, and the
            // loop stops; slot 3 is then cleared below.
            do {

                store.setListName(position, store.getListName(position + 1));

                store.setListDescription(position, store.getListDescription(position + 1));

                shiftRowData(position);


                position++;

            } while (position < store.getNumOfLists()-1);

            // remove last list
            store.setListName(store.getNumOfLists()-1, null);
            store.setListDescription(store.getNumOfLists()-1, null);
            // Clears item names, visibility and weights from index value down to 0, inclusive.
            for (int i = store.getCustomListValue(store.getNumOfLists()-1); i >= 0; i--) {
                store.setListItemName(store.getNumOfLists()-1, i, null);
                store.setItemVisible(store.getNumOfLists()-1, i, true);
                store.setItemWeight(store.getNumOfLists()-1, i, 1);
            }
            // reset last list value to 0
            store.setCustomListValue(store.getNumOfLists()-1, 0);

        }

        // decrease the number of lists
        store.setNumOfLists(store.getNumOfLists()-1);
    }

    /**
     * Copies the item names, visibility, weights and item count of list position+1 into list
     * position. The count is copied last, because the loops read the old count of position.
     */
    private void shiftRowData(int position) {
        // shift item names
        if (store.getCustomListValue(position+1) != 0) {
            // When the next list has at least as many items, copying its names fills every old
            // slot; otherwise names past its count are nulled. Example: with 5 items here and 2
            // next, slots 4, 3 and 2 are nulled, and 1 and 0 are copied.
            if (store.getCustomListValue(position+1) >= store.getCustomListValue(position)) {
                for (int i = store.getCustomListValue(position+1)-1; i >= 0; i--) {
                    store.setListItemName(position, i, store.getListItemName(position + 1, i));
                }
            } else {
                for (int i = store.getCustomListValue(position)-1; i >= 0; i--) {
                    if (i > store.getCustomListValue(position+1)-1) {
                        store.setListItemName(position, i, null);
                    } else {
                        store.setListItemName(position, i, store.getListItemName(position + 1, i));
                    }
                }
            }
        } else {
            // The next list is empty, so all of this list's names are cleared.
            for (int i = store.getCustomListValue(position)-1; i >= 0; i--) {
                store.setListItemName(position, i, null);
            }
        }
        // shift item visibility and weights, as removing an item does
        for (int i = Math.max(store.getCustomListValue(position), store.getCustomListValue(position+1))-1; i >= 0; i--) {
            // The loop covers the larger of the two counts, so slots past the next list's count
            // take whatever visibility and weight the store holds for that list there.
            store.setItemVisible(position, i, store.isItemVisible(position + 1, i));
            store.setItemWeight(position, i, store.getItemWeight(position + 1, i));
        }
        // shift item number
        store.setCustomListValue(position, store.getCustomListValue(position + 1));
    }
}
