/*
 * Shows the stored custom lists in a RecyclerView, with a counter and a button that adds a list up
 * to maxCount. The list count, names and descriptions come from PrefsStore. Adding a list only
 * raises the stored count and then rebuilds the layout manager, items and adapter from scratch. A
 * changed flag, set through markChanged or setChanged, goes to the host through DismissCallback
 * when the dialog is dismissed. The dialog also dismisses itself whenever it is paused.
 */
package com.norvefen.randomizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ListManagerDialog extends DialogFragment implements View.OnClickListener {

    BannerManager bannerManager;
    PrefsStore prefs;
    ListManagerDialog.DismissCallback dismissCallback;
    ThemeColors colorScheme;
    TextView counterText;
    LinearLayout newListButton;
    RecyclerView listView;
    LinearLayoutManager layoutManager;
    private List<ListSummary> items;
    /**
     * The most lists there may be: the counter text shows it, and onClick adds no list past it.
     */
    private int maxCount = 10;
    private boolean changed=false;

    private void showToast(String m, int duration) {
        Toast.makeText(getContext(), m, duration).show();
    }

    /**
     * Runs when the dialog is created, on each resume and from reloadList.
     */
    private void rebuildAll() {
        loadListIfNotEmpty();
        updateCounter();
    }

    /**
     * With zero lists no adapter is attached, so loadItems never runs with a count of 0; the
     * counter still updates and shows "0/10".
     */
    private void loadListIfNotEmpty() {
        if (prefs.getNumOfLists() != 0) {
            setupRecyclerView();
            loadItems();
            attachAdapter();
        }
    }

    /**
     * Only the count is raised; the new entry shows whatever name and description PrefsStore
     * returns for the new index.
     */
    private void addItem() {
        prefs.setNumOfLists(prefs.getNumOfLists() + 1);
        setupRecyclerView();
        loadItems();
        attachAdapter();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
    }

    private void loadItems() {
        this.items = new ArrayList<>();
        int index = 0;
        // The do-while adds index 0 before it checks, so the count must be at least 1; with a
        // count of 3 it reads indices 0, 1 and 2.
        do {
            items.add(new ListSummary(
                    prefs.getListName(index),
                    prefs.getListDescription(index)
            ));
            index++;
        } while (index < prefs.getNumOfLists());
    }

    private void attachAdapter() {
        // A new adapter is built around the fresh items list and is handed this dialog.
        ListManagerAdapter mAdapter = new ListManagerAdapter(getActivity(), items, this);
        listView.setAdapter(mAdapter);
    }

    private void updateCounter() {
        // Shows the stored count over maxCount, so 4 lists give "4/10".
        counterText.setText(Integer.toString(prefs.getNumOfLists()) + "/" + Integer.toString(maxCount));
    }

    private void bindViews(View v) {
        newListButton = (LinearLayout) v.findViewById(R.id.lm_new_list_btn);
        newListButton.setOnClickListener(this);
        listView = (RecyclerView) v.findViewById(R.id.rv_custom_list);
        counterText=(TextView) v.findViewById(R.id.lm_list_counter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // dismissCallback is set only when the host implements DismissCallback, and onDismiss
        // calls it without a check.
        if (activity instanceof DismissCallback) {
            dismissCallback = (DismissCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void markChanged() {
        this.changed = true;
    }

    public void refreshCounter() {
        updateCounter();
    }

    public void reloadList() {
        rebuildAll();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are bound and filled here, so the list and counter are ready before the dialog
        // first shows.
        bannerManager = new BannerManager(getActivity());
        prefs = new PrefsStore(getActivity());
        colorScheme = new ThemeColors();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dia_list_manager, null);
        bindViews(v);
        rebuildAll();
        builder.setView(v);

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        if (v == newListButton) {
            // Once maxCount lists exist, a toast is shown instead of adding another.
            if (prefs.getNumOfLists() < maxCount) {
                addItem();
                updateCounter();
            } else {
                showToast(getString(R.string.tst_reached_max_custom_list_count), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Reports whether anything was marked changed while the dialog was open; changed starts
        // false.
        dismissCallback.onListChanged(this.changed);
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        // Each resume reloads the list from prefs before the dialog shows again.
        rebuildAll();
        super.onResume();
    }

    @Override
    public void onPause() {
        // The dialog closes whenever the host pauses, which also fires onDismiss and its change
        // report.
        dismiss();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The host activity implements this to learn, when the dialog closes, whether the lists
     * changed.
     */
    public interface DismissCallback {
        void onListChanged(boolean changed);
    }
}
