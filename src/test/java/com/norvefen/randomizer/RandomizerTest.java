/*
 * Drives each randomizer mode of ActivityMain through the test helpers: launch picks the mode by
 * fragment id, settings are written straight into a PrefsStore or entered in the DiaQuickEdit
 * dialog, and draw returns the values that the results list then shows. Values written to
 * PrefsStore after launch change the next draw without a relaunch, so the modes read their
 * settings each time they draw. Random outcomes are checked by repeating draws until missing an
 * expected value becomes vanishingly unlikely.
 */
package com.norvefen.randomizer;

import static com.norvefen.randomizer.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The six randomizers, their settings and what they share.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomizerTest {

    /**
     * Gathers the distinct values over many draws, so a test can compare them against the full set
     * of possible values: every value must turn up, and nothing else.
     */
    private static Set<String> drawMany(ActivityMain activity, int times) {
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < times; i++)
            seen.addAll(draw(activity));
        return seen;
    }

    /**
     * Bounds are inclusive: in 60 draws from 3 to 5, a given value is missed with probability
     * (2/3)^60, about 3e-11, so the set check fails by chance well under once in a billion runs.
     * This mode draws one number at a time, shows the min row and hides the size row.
     */
    @Test
    public void numberIsDrawnFromMinToMax() {
        ActivityMain activity = launch("frag_ID_RND_NUM").get();
        PrefsStore prefs = new PrefsStore(activity);
        prefs.setRandomListMin(3);
        prefs.setRandomListMax(5);

        assertEquals(1, draw(activity).size());
        assertEquals(new HashSet<>(Arrays.asList("3", "4", "5")), drawMany(activity, 60));
        assertEquals(View.GONE, activity.findViewById(R.id.pnl_size).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pnl_min).getVisibility());
    }

    /**
     * Without repeat, a size of 10 with max 4 (min stays at 1) gives only the four distinct
     * numbers, which the results view must list as 1, 2, 3, 4 in that order; the values draw
     * returns are compared only as a set. Once the chk_repeat click has turned repeat on, all 10
     * values come back, each still between 1 and 4.
     */
    @Test
    public void numberListWithoutRepeatDrawsEachNumberOnce() {
        ActivityMain activity = launch("frag_ID_RND_NUM_LIST").get();
        PrefsStore prefs = new PrefsStore(activity);
        prefs.setRandomListSize(10);
        prefs.setRandomListMax(4);

        List<String> values = draw(activity);
        assertEquals(4, values.size());
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3", "4")), new HashSet<>(values));
        assertEquals(Arrays.asList("1", "2", "3", "4"),
                rows(activity.findViewById(R.id.rv_results), R.id.list_number));

        click(activity, R.id.chk_repeat);
        assertTrue(prefs.isRepeatOn());
        values = draw(activity);
        assertEquals(10, values.size());
        assertTrue(new HashSet<>(Arrays.asList("1", "2", "3", "4")).containsAll(values));
    }

    @Test
    public void customListDrawsVisibleItemsByWeight() {
        // With no list selected, a draw shows a toast and produces no results.
        ActivityMain activity = launch("frag_ID_RND_CUSTOM_LIST").get();
        draw(activity);
        assertEquals(activity.getString(R.string.tst_no_list_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(results(activity).isEmpty());

        PrefsStore prefs = new PrefsStore(activity);
        prefs.setNumOfLists(1);
        prefs.setCustomListValue(0, 3);
        prefs.setListItemName(0, 0, "light");
        prefs.setListItemName(0, 1, "hidden");
        prefs.setListItemName(0, 2, "heavy");
        prefs.setItemVisible(0, 1, false);
        prefs.setItemWeight(0, 2, 3);
        prefs.setSelectedList(0);

        // Anything other than light counts as heavy. If light has weight 1, heavy should come up
        // about 3 times in 4, so about 100 light and 300 heavy in 400 draws; the bounds light > 50
        // and heavy > 2 × light leave wide room either side.
        int light = 0, heavy = 0;
        for (int i = 0; i < 400; i++) {
            String value = draw(activity).get(0);
            assertFalse(value.equals("hidden"));
            if (value.equals("light")) light++; else heavy++;
        }
        assertTrue(light > 50 && heavy > 2 * light);

        // Once every item is hidden, the draw shows a toast instead of a value.
        prefs.setItemVisible(0, 0, false);
        prefs.setItemVisible(0, 2, false);
        draw(activity);
        assertEquals(activity.getString(R.string.tst_no_visible_items), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Switching from thumbs to dice clears the results shown for thumbs. All six faces must appear
     * within 100 draws, and each colour is # followed by six uppercase hex digits.
     */
    @Test
    public void thumbsDiceAndColorDrawTheirValues() {
        ActivityMain activity = launch("frag_ID_RND_THUMBS").get();
        assertEquals(new HashSet<>(Arrays.asList("Thumbs up", "Thumbs down")), drawMany(activity, 40));

        click(activity, R.id.nav_d_panel_dice);
        assertTrue(results(activity).isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3", "4", "5", "6")), drawMany(activity, 100));

        click(activity, R.id.nav_d_panel_color);
        for (String color : drawMany(activity, 20))
            assertTrue(color, color.matches("#[0-9A-F]{6}"));
    }

    @Test
    public void quickEditsChangeWhatIsDrawn() {
        // With min and max both set to 7 through quick edits, the min label shows 7 and 7 is the
        // only value a draw can give.
        ActivityMain activity = launch("frag_ID_RND_NUM").get();
        click(activity, R.id.pnl_max);
        enter(dialog(activity, "DiaQuickEdit"), R.id.edit_counter_dialog, "7");
        click(activity, R.id.pnl_min);
        enter(dialog(activity, "DiaQuickEdit"), R.id.edit_counter_dialog, "7");

        assertEquals("7", ((android.widget.TextView) activity.findViewById(R.id.txt_min)).getText().toString());
        assertEquals(Arrays.asList("7"), draw(activity));
    }

    @Test
    public void invalidQuickEditsChangeNothing() {
        // The defaults are min 1, max 10 and size 10. Empty input, a min of 11 above max, a max of
        // 0 below min and a size of 0 are all rejected, with toasts for the last three, and none
        // of them changes the stored values. The dialog is looked up again after each panel click.
        ActivityMain activity = launch("frag_ID_RND_NUM_LIST").get();
        PrefsStore prefs = new PrefsStore(activity);

        click(activity, R.id.pnl_min);
        enter(dialog(activity, "DiaQuickEdit"), R.id.edit_counter_dialog, "");
        click(activity, R.id.pnl_min);
        enter(dialog(activity, "DiaQuickEdit"), R.id.edit_counter_dialog, "11");
        assertEquals(activity.getString(R.string.tst_min_above_max), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.pnl_max);
        enter(dialog(activity, "DiaQuickEdit"), R.id.edit_counter_dialog, "0");
        assertEquals(activity.getString(R.string.tst_max_below_min), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.pnl_size);
        enter(dialog(activity, "DiaQuickEdit"), R.id.edit_counter_dialog, "0");
        assertEquals(activity.getString(R.string.tst_size_too_small), ShadowToast.getTextOfLatestToast());

        assertEquals(1, prefs.getRandomListMin());
        assertEquals(10, prefs.getRandomListMax());
        assertEquals(10, prefs.getRandomListSize());
    }

    @Test
    public void copyAndShareCarryTheShownValues() {
        // The clipboard text and the shared EXTRA_TEXT must both be the drawn values joined by
        // newlines in draw order; the share intent travels inside a chooser as its EXTRA_INTENT.
        ActivityMain activity = launch("frag_ID_RND_NUM_LIST").get();
        List<String> values = draw(activity);
        String text = String.join("\n", values);

        shadowOf(activity).clickMenuItem(R.id.options_clipboard);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.tst_copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.options_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
