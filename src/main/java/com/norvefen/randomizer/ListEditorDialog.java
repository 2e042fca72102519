/*
 * Edits one stored list in a dialog: its name, its description and its items. onCreateDialog
 * creates the store, binds the views and calls refreshAll. That fills the text fields and the size
 * indicator and, when the list already has items, a RecyclerView backed by ListEditorAdapter. New
 * items come from the add icon or from the send action of the item field. The first item also sets
 * up the RecyclerView, which loadItems skipped for an empty list. Closing saves the name and
 * description and reports whether the edited list is the selected one, either to the host activity
 * or to the ListManagerDialog that opened it.
 */
package com.norvefen.randomizer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ListEditorDialog extends DialogFragment implements View.OnClickListener, EditText.OnEditorActionListener {
    /**
     * Implemented by the host activity to learn that the editor closed when it was not opened from
     * the list screen.
     */
    public interface ListEditorListener {
        public void onListEditorClosed(boolean isSelectedList);
    }

    ThemeColors colorScheme;
    BannerManager bannerManager;
    PrefsStore store;
    ListEditorListener listener;

    EditText nameInput;
    EditText descriptionInput;
    TextView sizeIndicator;
    EditText itemNameInput;
    ImageView addIcon;
    RecyclerView itemList;
    LinearLayoutManager layoutManager;
    ListEditorAdapter itemAdapter;

    private List<ListItem> items;

    /**
     * isSelectedList is true when the edited list is the selected one. It is passed on at dismissal.
     */
    private boolean isSelectedList = false;

    /**
     * Index of the edited list in the store; every read and write here uses it.
     */
    private int listIndex;
    /**
     * Chooses the dismissal callback: true reports to screen, false to listener.
     */
    private boolean fromListScreen = false;
    ListManagerDialog screen;

    public ListEditorDialog() {
    }

    @SuppressLint("ValidFragment")
    public ListEditorDialog(int listIndex, boolean fromListScreen, ListManagerDialog screen) {
        this.listIndex = listIndex;
        this.fromListScreen = fromListScreen;
        this.screen = screen;
    }

    private void showToast(String message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }

    private void refreshAll() {
        loadNameFields();
        updateSizeIndicator();
        loadItems();
    }

    /**
     * Shows the visible count plus one; with 3 visible items it reads 4.
     */
    private void updateSizeIndicator() {
        sizeIndicator.setText(Integer.toString(countVisible()+1));
    }

    private void loadNameFields() {
        nameInput.setText(store.getListName(listIndex));
        descriptionInput.setText(store.getListDescription(listIndex));
    }

    /**
     * An empty list gets no layout manager or adapter here; createFirstItem sets them up when the
     * first item arrives.
     */
    private void loadItems() {
        if (store.getCustomListValue(listIndex) != 0) {
            setupItemList();
            loadItemModels();
            bindAdapter();
        }
    }

    /**
     * The count is raised before the name is written, so count-1 is the new slot, which is 0 here.
     */
    private void createFirstItem() {
        store.setCustomListValue(listIndex, store.getCustomListValue(listIndex) + 1);
        store.setListItemName(listIndex, store.getCustomListValue(listIndex) - 1, itemNameInput.getText().toString());
        setupItemList();
        loadItemModels();
        bindAdapter();
        updateIsSelectedList();
    }

    private void setupItemList() {
        layoutManager = new LinearLayoutManager(getActivity());
        itemList.setLayoutManager(layoutManager);
        itemList.setHasFixedSize(true);
    }

    /**
     * The do-while always reads slot 0, so callers ensure the count is at least 1 first.
     */
    private void loadItemModels() {
        items = new ArrayList<>();

        int i = 0;

        do {
            items.add(new ListItem(store.getListItemName(listIndex, i), store.isItemVisible(listIndex, i), store.getItemWeight(listIndex, i)));
            i++;
        } while (i < store.getCustomListValue(listIndex));
    }

    /**
     * A new adapter replaces any earlier one and is bound to the freshly built items list.
     */
    private void bindAdapter() {
        if (itemAdapter != null) {
            itemAdapter = null;
        }
        itemAdapter = new ListEditorAdapter(getActivity(), listIndex, items, this);
        itemList.setAdapter(itemAdapter);
    }

    private void clearItemInput() {
        itemNameInput.setText(null);
        itemNameInput.requestFocus();
    }

    /**
     * Empty text is not written, so clearing the field keeps the last stored name.
     */
    private void saveName() {
        if (!(nameInput.getText().toString().equals(""))) {
            store.setListName(listIndex, nameInput.getText().toString());
        }
    }

    private void saveDescription() {
        if (!(descriptionInput.getText().toString().equals(""))) {
            store.setListDescription(listIndex, descriptionInput.getText().toString());
        }
    }

    /**
     * The count must be raised and the name stored before adapter.addItem, which reads slot
     * count-1 from the store.
     */
    private void addItemToExisting() {
        store.setCustomListValue(listIndex, store.getCustomListValue(listIndex) + 1);
        store.setListItemName(listIndex, store.getCustomListValue(listIndex) - 1, itemNameInput.getText().toString());
        itemAdapter.addItem(itemNameInput.getText().toString());
        itemList.scrollToPosition(store.getCustomListValue(listIndex) - 1);
        updateIsSelectedList();
    }

    private void updateIsSelectedList() {
        if (listIndex == store.getSelectedList()) {
            isSelectedList = true;
        } else {
            isSelectedList = false;
        }
    }

    /**
     * Blank names are ignored with no toast; an empty list takes the first-item path because no
     * adapter exists yet.
     */
    private void addItem() {
        if (!(itemNameInput.getText().toString().equals(""))) {
            // check if first, init when necessary
            if (store.getCustomListValue(listIndex) == 0) {
                createFirstItem();
            } else {
                addItemToExisting();
            }
            updateSizeIndicator();
            clearItemInput();
            showToast(getString(R.string.tst_saved_list_item), Toast.LENGTH_SHORT);
        }
    }

    private int countVisible() {
        int total = 0;
        for (int i = 0; i <= store.getCustomListValue(listIndex)-1; i++) {
            if (store.isItemVisible(listIndex, i)) {
                total++;
            }
        }
        return total;
    }

    private void bindViews(View diaView) {
        nameInput = (EditText) diaView.findViewById(R.id.edit_list_name);
        descriptionInput = (EditText) diaView.findViewById(R.id.edit_list_description);
        itemNameInput = (EditText) diaView.findViewById(R.id.edit_list_item_name);
        addIcon = (ImageView) diaView.findViewById(R.id.list_editor_add_icon);
        addIcon.setOnClickListener(this);
        sizeIndicator = (TextView) diaView.findViewById(R.id.list_editor_size_indicator);

        nameInput.setOnEditorActionListener(this);
        descriptionInput.setOnEditorActionListener(this);
        itemNameInput.setOnEditorActionListener(this);

        itemList = (RecyclerView) diaView.findViewById(R.id.rv_custom_item);
    }

    @Override
    public void onAttach(Activity activity) {
        // listener stays null when the activity does not implement ListEditorListener; onDismiss
        // calls it only when fromListScreen is false.
        super.onAttach(activity);
        // checking for listener implementation
        if (activity instanceof ListEditorListener) {
            listener = (ListEditorListener) activity;
        }
    }

    /**
     * Called by the adapter after it removes an item.
     */
    public void refresh() {
        updateSizeIndicator();
        updateIsSelectedList();
    }

    /**
     * Called by the adapter after a visibility toggle.
     */
    public void refreshCount() {
        updateSizeIndicator();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // initialize helper class
        bannerManager = new BannerManager(getActivity());
        store = new PrefsStore(getActivity());
        colorScheme = new ThemeColors();
        // create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // inflate views from layout, then bind them to variables
        final View diaView = inflater.inflate(R.layout.dia_list_editor, null);
        // Views must be bound before refreshAll fills them.
        bindViews(diaView);

        // populate views from stored variables
        refreshAll();

        // set views
        builder.setView(diaView);

        // update is selected list
        updateIsSelectedList();


        // creating dialog
        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onClick(View v) {
        if (v == addIcon) {
            addItem();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // save remaining name fields
        saveName();
        // Saving runs before the callbacks, so the receivers read the new name and description
        // from the store.
        saveDescription();

        // signal that list screen needs refresh if applicable
        if (!fromListScreen) {
            listener.onListEditorClosed(isSelectedList);
        } else {
            screen.setChanged(isSelectedList);
            screen.reloadList();
        }
        super.onDismiss(dialog);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The name field returns false, leaving the default IME handling in place; the description
        // field moves focus to the item field; the item field adds only on the send action.
        boolean handled = false;
        if (v == nameInput) {
            // save name input to store
            saveName();
            updateIsSelectedList();
        } else if (v == descriptionInput) {
            // save description input to store
            saveDescription();
            // move focus to item input
            itemNameInput.requestFocus();
            handled = true;
        } else if (v == itemNameInput) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                addItem();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onPause()
    {
        // Dismissing on pause triggers onDismiss, so the fields are saved and the callback fires
        // whenever the host pauses.
        dismiss();
        super.onPause();
    }
}
