/*
 * Keeps a list of drawn values and fills it by the mode that matches the stored last nav id
 * against the ids held by AppConfig. onCreate builds the PrefsStore and AppConfig, and
 * onCreateView binds the views and shows the mode's settings and the kept results. Every control
 * click goes through onClick. generate picks a drawing method by mode, and only when it drew
 * something does it replace values, rebuild the adapter and report the count to the listener.
 * values is the state shared by showResults, saved state, the clipboard and share. Setting edits
 * come back through onEditDialogResult, which checks them against the stored bounds before saving,
 * and the host calls reloadConfiguration, loadList and the list callbacks to refresh the screen.
 */
package com.norvefen.randomizer;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Draws results in the mode of the stored nav id and shows them in a numbered list. Only the
 * settings that the mode uses are shown. The shown results survive recreation through saved state.
 */
public class RandomizerFragment extends Fragment implements View.OnClickListener {

    // variables
    PrefsStore prefs;
    /**
     * Supplies the mode ids that showSettings and generate compare the stored nav id against.
     */
    AppConfig config;
    /**
     * One generator serves every draw, so successive draws continue a single sequence.
     */
    private final Random random = new Random();
    /**
     * The results now shown. showResults replaces the reference, onCreate may swap in the saved
     * list, and resultText and onSaveInstanceState read it.
     */
    private ArrayList<String> values = new ArrayList<>();

    // views used
    LinearLayout sizePanel;
    LinearLayout minPanel;
    LinearLayout maxPanel;
    LinearLayout customListPanel;
    TextView sizeText;
    TextView minText;
    TextView maxText;
    TextView listNameText;
    CheckBox repeatBox;
    Button listsButton;
    Button editListButton;
    Button generateButton;
    RecyclerView resultsView;

    // refer to other classes here
    RandomActionListener listener;

    // show a toast
    private void showToast(int message) {
        Toast.makeText(getContext(), getString(message), Toast.LENGTH_SHORT).show();
    }

    // binds the views and listens to the controls
    private void bindViews(View v) {
        sizePanel = (LinearLayout) v.findViewById(R.id.pnl_size);
        minPanel = (LinearLayout) v.findViewById(R.id.pnl_min);
        maxPanel = (LinearLayout) v.findViewById(R.id.pnl_max);
        customListPanel = (LinearLayout) v.findViewById(R.id.pnl_custom_list);
        sizeText = (TextView) v.findViewById(R.id.txt_size);
        minText = (TextView) v.findViewById(R.id.txt_min);
        maxText = (TextView) v.findViewById(R.id.txt_max);
        listNameText = (TextView) v.findViewById(R.id.txt_list_name);
        repeatBox = (CheckBox) v.findViewById(R.id.chk_repeat);
        listsButton = (Button) v.findViewById(R.id.btn_lists);
        editListButton = (Button) v.findViewById(R.id.btn_edit_list);
        generateButton = (Button) v.findViewById(R.id.btn_generate);
        resultsView = (RecyclerView) v.findViewById(R.id.rv_results);
        // A RecyclerView lays out no rows without a layout manager, so this must be set before
        // showResults gives it an adapter.
        resultsView.setLayoutManager(new LinearLayoutManager(getContext()));

        // All seven controls share this fragment as listener, and onClick tells them apart by
        // comparing the view against these fields.
        sizePanel.setOnClickListener(this);
        minPanel.setOnClickListener(this);
        maxPanel.setOnClickListener(this);
        repeatBox.setOnClickListener(this);
        listsButton.setOnClickListener(this);
        editListButton.setOnClickListener(this);
        generateButton.setOnClickListener(this);
    }

    // shows the settings of the current mode, and only those
    private void showSettings() {
        // The mode is compared by equals with each config id. A mode that matches none of them
        // hides every panel.
        String mode = prefs.getLastFragId();
        boolean isNumList = mode.equals(config.numListFragId);
        // The single-number mode shares the min and max panels with the number list, but not the
        // size panel or the repeat box.
        boolean hasBounds = isNumList || mode.equals(config.numFragId);

        sizePanel.setVisibility(isNumList ? View.VISIBLE : View.GONE);
        repeatBox.setVisibility(isNumList ? View.VISIBLE : View.GONE);
        minPanel.setVisibility(hasBounds ? View.VISIBLE : View.GONE);
        maxPanel.setVisibility(hasBounds ? View.VISIBLE : View.GONE);
        customListPanel.setVisibility(mode.equals(config.customListFragId) ? View.VISIBLE : View.GONE);

        // The texts are refilled from the store on every call, so after an edit they show the
        // saved value, even in panels that are hidden.
        sizeText.setText(Integer.toString(prefs.getRandomListSize()));
        minText.setText(Integer.toString(prefs.getRandomListMin()));
        maxText.setText(Integer.toString(prefs.getRandomListMax()));
        repeatBox.setChecked(prefs.isRepeatOn());
        showListName();
    }

    // shows the name of the selected list
    private void showListName() {
        // -1 means no list is selected. Any other value is passed to getListName as a list index.
        if (prefs.getSelectedList() == -1)
            listNameText.setText(R.string.no_list_selected);
        else
            listNameText.setText(prefs.getListName(prefs.getSelectedList()));
    }

    // shows the values as numbered rows
    private void showResults(ArrayList<String> newValues) {
        // The passed list itself becomes the shown state, so a later save, copy or share reads
        // this very list. Rows are numbered from 1, and an empty list leaves the view with no
        // rows.
        values = newValues;
        List<ListPreview> previews = new ArrayList<>();
        for (int i = 0; i < values.size(); i++)
            previews.add(new ListPreview(Integer.toString(i + 1), values.get(i)));
        // A fresh adapter is built each time, so every row is rebound.
        resultsView.setAdapter(new MainListAdapter(previews));
    }

    // a whole number from min to max, both included
    private long drawNumber(long min, long max) {
        // nextDouble lies in [0, 1), so the product lies in [0, max - min + 1) and the cast
        // truncates it to 0 through max - min. Example: min 3, max 5 and a draw of 0.7 give 3 +
        // (long) 2.1 = 5. Because the parameters are long, the range arithmetic cannot overflow
        // for int bounds.
        return min + (long) (random.nextDouble() * (max - min + 1));
    }

    // size numbers from min to max; without repeats they all differ, so at most max - min + 1
    private ArrayList<String> drawNumberList(int size, int min, int max, boolean repeat) {
        ArrayList<String> drawn = new ArrayList<>();
        Set<Long> used = new HashSet<>();
        // The cast to long before subtracting keeps max - min + 1 from overflowing int. For
        // example, Integer.MIN_VALUE to Integer.MAX_VALUE gives 4294967296. Without repeats the
        // count is capped by how many distinct values exist, so size 10 with min 1 and max 3
        // yields 3 numbers.
        long count = repeat ? size : Math.min(size, (long) max - min + 1);

        // A rejected duplicate simply draws again, so asking for nearly the whole range keeps
        // looping until the last missing values come up.
        while (drawn.size() < count) {
            long number = drawNumber(min, max);
            // Set.add returns false for a number already drawn. With repeat on, the short circuit
            // never touches the set.
            if (repeat || used.add(number))
                drawn.add(Long.toString(number));
        }
        return drawn;
    }

    // one visible item of the selected list, each with a chance in proportion to its weight
    private ArrayList<String> drawListItem() {
        ArrayList<String> drawn = new ArrayList<>();
        int list = prefs.getSelectedList();

        if (list == -1) {
            showToast(R.string.tst_no_list_selected);
            return drawn;
        }

        int totalWeight = 0;
        // getCustomListValue serves as the item count of the list. Hidden items add nothing, so
        // the weights only compete among visible items.
        for (int i = 0; i < prefs.getCustomListValue(list); i++) {
            if (prefs.isItemVisible(list, i))
                totalWeight += prefs.getItemWeight(list, i);
        }

        // The total is zero for an empty list, for a list with every item hidden, and for visible
        // items whose weights are all zero, and in each case nothing is drawn.
        if (totalWeight == 0) {
            showToast(R.string.tst_no_visible_items);
            return drawn;
        }

        // pick is uniform in 0 to totalWeight - 1. Each visible weight is subtracted in turn, and
        // the item that takes pick below zero is drawn. Example: visible weights 2, 1 and 3 (total
        // 6) with pick 2 give 0 after the first item and -1 after the second, so the second item
        // is drawn. Each item wins weight/total of the time.
        int pick = random.nextInt(totalWeight);
        // The loop ends as soon as one name has been added.
        for (int i = 0; drawn.isEmpty(); i++) {
            if (prefs.isItemVisible(list, i)) {
                pick -= prefs.getItemWeight(list, i);
                if (pick < 0)
                    drawn.add(prefs.getListItemName(list, i));
            }
        }
        return drawn;
    }

    // draws in the current mode, shows the result and reports how many values were drawn
    private void generate() {
        String mode = prefs.getLastFragId();
        ArrayList<String> drawn = new ArrayList<>();

        // Each branch fills drawn for one mode. An unknown mode leaves it empty.
        if (mode.equals(config.numFragId))
            drawn.add(Long.toString(drawNumber(prefs.getRandomListMin(), prefs.getRandomListMax())));
        else if (mode.equals(config.numListFragId))
            drawn = drawNumberList(prefs.getRandomListSize(), prefs.getRandomListMin(),
                    prefs.getRandomListMax(), prefs.isRepeatOn());
        else if (mode.equals(config.customListFragId))
            drawn = drawListItem();
        else if (mode.equals(config.thumbsFragId))
            drawn.add(getString(random.nextBoolean() ? R.string.thumbs_up : R.string.thumbs_down));
        else if (mode.equals(config.diceFragId))
            drawn.add(Long.toString(drawNumber(1, 6)));
        else if (mode.equals(config.colorFragId))
            drawn.add(String.format("#%06X", random.nextInt(0x1000000)));

        // nothing was drawn, so the shown results stay
        if (drawn.isEmpty())
            return;

        // The listener receives the number of values drawn, for example 5 for a five-number list.
        showResults(drawn);
        listener.onResultGenerated(drawn.size());
    }

    // the shown values, one a line
    private String resultText() {
        // Each value sits on its own line in shown order, with no line break after the last.
        return String.join("\n", values);
    }

    // * * * *
    // INHERITED METHODS AND CALLBACKS
    // * * * *

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is taken from the host only when the host implements the interface.
        if (context instanceof RandomActionListener) {
            listener = (RandomActionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both are created here so that they exist before onCreateView calls showSettings.
        prefs = new PrefsStore(getActivity());
        config = new AppConfig(getActivity());

        // The list saved under "results", the key that onSaveInstanceState writes, replaces the
        // empty starting list.
        if (savedInstanceState != null)
            values = savedInstanceState.getStringArrayList("results");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate view
        View v = inflater.inflate(R.layout.frag_randomizer, container, false);
        // Order matters: the views must be bound before showSettings and showResults write into
        // them.
        bindViews(v);
        showSettings();
        showResults(values);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArrayList("results", values);
    }

    @Override
    public void onClick(View view) {
        // The three panels open the same quick edit dialog. Each passes its own key string, and
        // these are the same strings that onEditDialogResult tests.
        if (view == sizePanel) {
            new QuickEditDialog("edit_SIZE").show(getFragmentManager(), "DiaQuickEdit");
        } else if (view == minPanel) {
            new QuickEditDialog("edit_MIN").show(getFragmentManager(), "DiaQuickEdit");
        } else if (view == maxPanel) {
            new QuickEditDialog("edit_MAX").show(getFragmentManager(), "DiaQuickEdit");
        } else if (view == repeatBox) {
            // The box has already toggled by the time the click arrives, so its checked state is
            // stored as it is.
            prefs.setRepeatOn(repeatBox.isChecked());
        } else if (view == listsButton) {
            new ListManagerDialog().show(getFragmentManager(), "DiaListManager");
        } else if (view == editListButton) {
            // the editor needs a selected list
            if (prefs.getSelectedList() == -1)
                showToast(R.string.tst_no_list_selected);
            else
                new ListEditorDialog(prefs.getSelectedList(), false, null).show(getFragmentManager(), "DiaListEditor");
        } else if (view == generateButton) {
            generate();
        }
    }

    /**
     * Stores the quick edit's number under its key. Empty or non-numeric input changes nothing; a
     * size below 1, a min above the max or a max below the min is refused with a toast.
     */
    public void onEditDialogResult(DialogInterface dialog, String key) {
        EditText editText = (EditText) ((Dialog) dialog).findViewById(R.id.edit_counter_dialog);
        int value;

        // Empty, non-numeric or out-of-int-range text makes parseInt throw. The method then
        // returns before saving, refreshing or notifying anything.
        try {
            value = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }

        if (key.equals("edit_SIZE")) {
            if (value < 1) {
                showToast(R.string.tst_size_too_small);
                return;
            }
            prefs.setRandomListSize(value);
        } else if (key.equals("edit_MIN")) {
            // A min equal to the max is allowed. With max 5, a min of 5 is stored and a min of 6
            // is refused.
            if (value > prefs.getRandomListMax()) {
                showToast(R.string.tst_min_above_max);
                return;
            }
            prefs.setRandomListMin(value);
        } else if (key.equals("edit_MAX")) {
            if (value < prefs.getRandomListMin()) {
                showToast(R.string.tst_max_below_min);
                return;
            }
            prefs.setRandomListMax(value);
        }

        // Reached only after a value is stored or when the key matches none of the three. The
        // panels are refreshed from the store and the host is told that state changed.
        showSettings();
        listener.onStateChanged();
    }

    // the mode changed: show its settings and clear the results
    public void reloadConfiguration() {
        showSettings();
        // The old results belong to the previous mode, so an empty list replaces them.
        showResults(new ArrayList<String>());
    }

    // the list manager picked a list
    public void loadList(int index) {
        // The selection is stored first so that showListName reads the new index. Results drawn
        // from the previous list are cleared.
        prefs.setSelectedList(index);
        showListName();
        showResults(new ArrayList<String>());
    }

    // lists were edited or removed, so the selection may have moved or gone
    public void onListsChanged(boolean currentListValid) {
        // Only the name label is refreshed. The flag is not read, and the shown results stay.
        showListName();
    }

    public void onEditorClosed(boolean isSelectedList) {
        // As with onListsChanged, only the name label is refreshed and the flag is not read.
        showListName();
    }

    public void copyToClipboard(ClipboardManager clipboard) {
        // The clip label is the app name, and the text is one value per line from resultText.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), resultText()));
    }

    public void shareResults() {
        // ACTION_SEND with text/plain is wrapped in a chooser, so the user picks the target app
        // each time.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, resultText());
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_header_via)));
    }

    /**
     * ActivityMain implements this to count draws for ads and to refresh the banner.
     */
    public interface RandomActionListener {
        /**
         * cycles is the number of values in the draw that just happened.
         */
        void onResultGenerated(int cycles);

        void onStateChanged();
    }
}
