/*
 * Robolectric tests of the custom-list dialogs, driven from the custom-list mode. They open the
 * manager or the editor by real clicks, often seed the store straight through PrefsStore, act on
 * rows of the dialogs' RecyclerViews, and check both the rows shown and the values stored. They
 * cover the cap of 10 lists, how removing a list or an item shifts later slots down and resets the
 * freed slot, that row actions follow the new positions, when the editor saves names and items,
 * and that draws respect visibility.
 */
package com.norvefen.randomizer;

import static com.norvefen.randomizer.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The list manager, list editor and item dialogs, from the custom-list randomizer.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomListTest {

    /**
     * Precondition: the row at that position must be bound, because
     * findViewHolderForAdapterPosition gives null for a position with no holder.
     */
    private static View row(AlertDialog dialog, int listId, int position) {
        return ((RecyclerView) dialog.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog openManager(ActivityMain activity) {
        click(activity, R.id.btn_lists);
        return dialog(activity, "DiaListManager");
    }

    /**
     * Each click of the new-list button adds one list, up to the cap.
     */
    private static void addList(AlertDialog manager) {
        manager.findViewById(R.id.lm_new_list_btn).performClick();
        idle();
    }

    private static void addItem(AlertDialog editor, String name) {
        ((EditText) editor.findViewById(R.id.edit_list_item_name)).setText(name);
        // The add icon adds an item from whatever text is in the name field.
        editor.findViewById(R.id.list_editor_add_icon).performClick();
        idle();
    }

    private static List<String> itemNames(AlertDialog editor) {
        return rows(editor.findViewById(R.id.rv_custom_item), R.id.item_name);
    }

    @Test
    public void managerAddsSelectsAndRemovesLists() {
        ActivityMain activity = launch("frag_ID_RND_CUSTOM_LIST").get();
        PrefsStore prefs = new PrefsStore(activity);
        AlertDialog manager = openManager(activity);
        TextView counter = (TextView) manager.findViewById(R.id.lm_list_counter);
        assertEquals("0/10", counter.getText().toString());

        // Eleven clicks meet a cap of 10: the last one is refused with a toast and the counter
        // stays at 10/10.
        for (int i = 0; i < 11; i++)
            addList(manager);
        assertEquals("10/10", counter.getText().toString());
        assertEquals(activity.getString(R.string.tst_reached_max_custom_list_count), ShadowToast.getTextOfLatestToast());
        // New lists get default names numbered from 1.
        assertEquals(Arrays.asList("List 1", "List 2"),
                rows(manager.findViewById(R.id.rv_custom_list), R.id.list_name).subList(0, 2));

        // The store is changed directly so the removal can be traced: list 2 is named Third and
        // list 3 is selected.
        prefs.setListName(2, "Third");
        prefs.setSelectedList(3);
        // Removing list 1 moves list 2 down to slot 1, and the selection at 3 follows to 2.
        row(manager, R.id.rv_custom_list, 1).findViewById(R.id.list_trash).performLongClick();
        assertEquals("9/10", counter.getText().toString());
        assertEquals(9, prefs.getNumOfLists());
        assertEquals("Third", prefs.getListName(1));
        assertEquals(2, prefs.getSelectedList());

        // the rows below the removed one now act on their new slots
        row(manager, R.id.rv_custom_list, 1).findViewById(R.id.list_select_area).performClick();
        // Selecting a list closes the manager, and the randomizer shows the name of the new
        // selection.
        idle();
        assertFalse(manager.isShowing());
        assertEquals(1, prefs.getSelectedList());
        assertEquals("Third", ((TextView) activity.findViewById(R.id.txt_list_name)).getText().toString());
    }

    @Test
    public void removingListsMovesTheirItemsAndClearsTheSelection() {
        ActivityMain activity = launch("frag_ID_RND_CUSTOM_LIST").get();
        PrefsStore prefs = new PrefsStore(activity);
        AlertDialog manager = openManager(activity);
        addList(manager);
        addList(manager);
        // List 1 gets two items, a weight of 5 on item 0 and item 1 hidden, and then list 0 is
        // selected.
        prefs.setCustomListValue(1, 2);
        prefs.setListItemName(1, 0, "first");
        prefs.setListItemName(1, 1, "second");
        prefs.setItemWeight(1, 0, 5);
        prefs.setItemVisible(1, 1, false);
        prefs.setSelectedList(0);

        // Removing the selected list 0 clears the selection to -1. List 1's count, names, weights
        // and visibility move into slot 0, and slot 1 is reset to zero items, all visible.
        row(manager, R.id.rv_custom_list, 0).findViewById(R.id.list_trash).performLongClick();
        assertEquals(-1, prefs.getSelectedList());
        assertEquals(2, prefs.getCustomListValue(0));
        assertEquals("second", prefs.getListItemName(0, 1));
        assertEquals(5, prefs.getItemWeight(0, 0));
        assertFalse(prefs.isItemVisible(0, 1));
        assertEquals(0, prefs.getCustomListValue(1));
        assertTrue(prefs.isItemVisible(1, 1));

        // removing the last list clears each of its items
        row(manager, R.id.rv_custom_list, 0).findViewById(R.id.list_trash).performLongClick();
        assertEquals(0, prefs.getNumOfLists());
        // The freed slot's items return to defaults: sp_item_name plus the 1-based position,
        // weight 1, and visible.
        assertEquals(activity.getString(R.string.sp_item_name) + " 2", prefs.getListItemName(0, 1));
        assertEquals(1, prefs.getItemWeight(0, 0));
        assertTrue(prefs.isItemVisible(0, 1));

        // The randomizer's label is checked only after the manager is dismissed.
        manager.dismiss();
        idle();
        assertEquals(activity.getString(R.string.no_list_selected),
                ((TextView) activity.findViewById(R.id.txt_list_name)).getText().toString());
    }

    @Test
    public void editorFromTheManagerSavesNamesAndItems() {
        ActivityMain activity = launch("frag_ID_RND_CUSTOM_LIST").get();
        PrefsStore prefs = new PrefsStore(activity);
        AlertDialog manager = openManager(activity);
        addList(manager);
        // The edit button of row 0 opens the editor for list 0.
        row(manager, R.id.rv_custom_list, 0).findViewById(R.id.list_edit).performClick();
        idle();
        AlertDialog editor = dialog(activity, "DiaListEditor");

        ((EditText) editor.findViewById(R.id.edit_list_name)).setText("Chores");
        ((EditText) editor.findViewById(R.id.edit_list_description)).setText("");
        // An empty name adds nothing, while "dishes" is saved with a toast.
        addItem(editor, "");
        addItem(editor, "dishes");
        assertEquals(activity.getString(R.string.tst_saved_list_item), ShadowToast.getTextOfLatestToast());
        EditText itemInput = (EditText) editor.findViewById(R.id.edit_list_item_name);
        itemInput.setText("laundry");
        // The IME send action adds an item just as the add icon does.
        itemInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        assertEquals(Arrays.asList("dishes", "laundry"), itemNames(editor));
        // Items are stored the moment they are added, before the editor closes.
        assertEquals(2, prefs.getCustomListValue(0));

        // Dismissal saves the name, and the emptied description is stored as the default
        // Description 1.
        editor.dismiss();
        idle();
        assertEquals("Chores", prefs.getListName(0));
        assertEquals("Description 1", prefs.getListDescription(0));
        assertEquals(Arrays.asList("Chores"), rows(manager.findViewById(R.id.rv_custom_list), R.id.list_name));
    }

    @Test
    public void editorChangesItemsAndTheDrawFollows() {
        ActivityMain activity = launch("frag_ID_RND_CUSTOM_LIST").get();
        PrefsStore prefs = new PrefsStore(activity);
        // One list is created and selected straight in the store, so the randomizer's edit button
        // opens the editor for it.
        prefs.setNumOfLists(1);
        prefs.setSelectedList(0);
        click(activity, R.id.btn_edit_list);
        AlertDialog editor = dialog(activity, "DiaListEditor");
        for (String name : Arrays.asList("a", "b", "c", "d"))
            addItem(editor, name);

        // remove b: c and d move up, and their rows act on their new slots
        row(editor, R.id.rv_custom_item, 1).findViewById(R.id.item_trash).performLongClick();
        assertEquals(Arrays.asList("a", "c", "d"), itemNames(editor));
        // The stored names shift as well: slot 2 now holds d, and the count is 3.
        assertEquals("d", prefs.getListItemName(0, 2));
        assertEquals(3, prefs.getCustomListValue(0));

        // Tapping the name on row 1 opens a text dialog for c, which now sits in slot 1.
        row(editor, R.id.rv_custom_item, 1).findViewById(R.id.item_name).performClick();
        idle();
        enter(dialog(activity, "DiaEditTextView"), R.id.dia_edit_name, "cc");
        assertEquals("cc", prefs.getListItemName(0, 1));
        assertEquals(Arrays.asList("a", "cc", "d"), itemNames(editor));

        TextView multiplier = (TextView) row(editor, R.id.rv_custom_item, 2).findViewById(R.id.item_multiplier);
        row(editor, R.id.rv_custom_item, 2).findViewById(R.id.pnl_item_multiplier).performClick();
        idle();
        // 101 is refused and leaves the weight at 1. 100 is accepted below and shown on the row.
        enter(dialog(activity, "DiaEditTextView"), R.id.dia_edit_multiplier, "101");
        assertEquals(1, prefs.getItemWeight(0, 2));
        row(editor, R.id.rv_custom_item, 2).findViewById(R.id.pnl_item_multiplier).performClick();
        idle();
        enter(dialog(activity, "DiaEditTextView"), R.id.dia_edit_multiplier, "100");
        assertEquals(100, prefs.getItemWeight(0, 2));
        assertEquals("100", multiplier.getText().toString());

        // hide a and cc; hiding d, the last visible item, is refused
        row(editor, R.id.rv_custom_item, 0).findViewById(R.id.item_visibility).performClick();
        row(editor, R.id.rv_custom_item, 1).findViewById(R.id.item_visibility).performClick();
        row(editor, R.id.rv_custom_item, 2).findViewById(R.id.item_visibility).performClick();
        // The third tap is refused with a toast, so d stays visible while a is hidden.
        assertEquals(activity.getString(R.string.toast_visibility), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isItemVisible(0, 0));
        assertTrue(prefs.isItemVisible(0, 2));

        ((EditText) editor.findViewById(R.id.edit_list_name)).setText("Tasks");
        // Dismissal saves the name Tasks. With only d visible, all twenty draws give d.
        editor.dismiss();
        idle();
        assertEquals("Tasks", ((TextView) activity.findViewById(R.id.txt_list_name)).getText().toString());
        for (int i = 0; i < 20; i++)
            assertEquals(Arrays.asList("d"), draw(activity));
    }

    @Test
    public void removingTheOnlyVisibleItemShowsTheFirst() {
        ActivityMain activity = launch("frag_ID_RND_CUSTOM_LIST").get();
        PrefsStore prefs = new PrefsStore(activity);
        prefs.setNumOfLists(1);
        prefs.setSelectedList(0);
        // Two items are seeded. The first is then renamed Cream, given weight 3 and hidden, which
        // leaves Jam as the only visible item.
        prefs.setCustomListValue(0, 2);
        prefs.setListItemName(0, 0, "Butter");
        prefs.setListItemName(0, 1, "Jam");
        click(activity, R.id.btn_edit_list);
        AlertDialog editor = dialog(activity, "DiaListEditor");
        // The view of row 0 is kept and reused for all three edits.
        View first = row(editor, R.id.rv_custom_item, 0);
        first.findViewById(R.id.item_name).performClick();
        idle();
        enter(dialog(activity, "DiaEditTextView"), R.id.dia_edit_name, "Cream");
        first.findViewById(R.id.pnl_item_multiplier).performClick();
        idle();
        enter(dialog(activity, "DiaEditTextView"), R.id.dia_edit_multiplier, "3");
        first.findViewById(R.id.item_visibility).performClick();

        // Removing Jam leaves one item, and the store reports it visible again.
        row(editor, R.id.rv_custom_item, 1).findViewById(R.id.item_trash).performLongClick();
        assertEquals(1, prefs.getCustomListValue(0));
        assertTrue(prefs.isItemVisible(0, 0));
        // row 0, drawn again, shows the edited name and weight
        assertEquals(Arrays.asList("Cream"), itemNames(editor));
        assertEquals(Arrays.asList("3"), rows(editor.findViewById(R.id.rv_custom_item), R.id.item_multiplier));
        // The removed item's key 0_1 no longer exists in the listItems preferences.
        assertNull(prefs.activity.getSharedPreferences("listItems", Context.MODE_PRIVATE).getString("0_1", null));
    }
}
