/*
 * Exercises ActivityMain's shell around the randomizers: the navigation drawer and its panels, the
 * action and option items that start activities or show toasts, the rate prompt driven by startup
 * counts in the appUseTracker preferences, the consent dialog, and recreation. Most tests start
 * through launch with a mode id, which leaves no consent dialog up (launchToRatePrompt(3) gets
 * none), while the consent test builds the activity directly. Started intents are taken off the
 * shadow activity's queue, and toasts and dialogs off Robolectric's latest-shown trackers, so each
 * check sees only the most recent one.
 */
package com.norvefen.randomizer;

import static com.norvefen.randomizer.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer, the options menu, the rate prompt, the consent screen and recreation.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static String title(ActivityMain activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Clicks every ImageButton child of the app_bar toolbar, which reaches the navigation icon
     * without a reference to it; if the toolbar held more than one ImageButton, each would be
     * clicked and the drawer could toggle more than once.
     */
    private static void pressNavigationButton(ActivityMain activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.app_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        }
    }

    /**
     * Calls idle after the click so that what the click sets off, such as a started activity, a
     * toast or a preference write, has happened before the caller asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start; if
     * nothing was started it gives null and getDataString then throws a NullPointerException.
     */
    private static String startedData(ActivityMain activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    // launches as a returning user after the number of startups
    private static AlertDialog launchToRatePrompt(int startups) {
        // commit writes synchronously, so the stored count is in place before launch reads it; the
        // latest dialog is returned whatever it is, and null when none was shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("appUseTracker", Context.MODE_PRIVATE).edit()
                .putInt("totalNoOfStartups", startups).commit();
        launch("frag_ID_RND_NUM");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The drawer starts open and the navigation button toggles it. Back first only closes an open
     * drawer without finishing; a second back, with the drawer shut, finishes the activity.
     */
    @Test
    public void drawerOpensAtStartAndFollowsTheToolbarAndBack() {
        ActivityMain activity = launch("frag_ID_RND_NUM").get();
        assertTrue(drawerOpen(activity));
        pressNavigationButton(activity);
        assertFalse(drawerOpen(activity));
        pressNavigationButton(activity);
        assertTrue(drawerOpen(activity));

        activity.onBackPressed();
        assertFalse(drawerOpen(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Choosing the dice panel selects the panel and its second child, deselects the single-number
     * panel, closes the drawer, sets the title and stores frag_ID_RND_DICE as the last mode, which
     * the dice screen shows by hiding the min row.
     */
    @Test
    public void randomizerPanelsSwitchTheMode() {
        ActivityMain activity = launch("frag_ID_RND_NUM").get();
        View dicePanel = activity.findViewById(R.id.nav_d_panel_dice);
        click(activity, R.id.nav_d_panel_dice);

        assertTrue(dicePanel.isSelected());
        assertTrue(((ViewGroup) dicePanel).getChildAt(1).isSelected());
        assertFalse(activity.findViewById(R.id.nav_d_panel_single_num).isSelected());
        assertFalse(drawerOpen(activity));
        assertEquals("Dice", title(activity));
        assertEquals("frag_ID_RND_DICE", new PrefsStore(activity).getLastFragId());
        assertEquals(View.GONE, activity.findViewById(R.id.pnl_min).getVisibility());

        // Clicking the panel that is already selected keeps the one result drawn, so reselecting
        // does not rebuild the list; the show event counter reads 2 after these steps, up from the
        // 0 a first launch leaves.
        draw(activity);
        click(activity, R.id.nav_d_panel_dice);
        assertEquals(1, results(activity).size());
        assertEquals(2, new PrefsStore(activity).getShowEventCounter());
    }

    /**
     * Rate opens the store page string with the package name appended; recommend goes through a
     * chooser; version only toasts; the developer page starts only after the confirm dialog's
     * positive button; the privacy option opens a fixed address.
     */
    @Test
    public void actionPanelsOpenPagesAndTheVersion() {
        ActivityMain activity = launch("frag_ID_RND_NUM").get();
        click(activity, R.id.nav_panel_rate);
        assertEquals(activity.getString(R.string.rate_page_google) + activity.getPackageName(), startedData(activity));

        click(activity, R.id.nav_panel_recommend);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        click(activity, R.id.nav_panel_version);
        assertEquals(activity.getString(R.string.versionNumber), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.nav_developer_page);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.developer_page_google), startedData(activity));

        shadowOf(activity).clickMenuItem(R.id.options_privacy);
        assertEquals("http://appmaker.example/privacy-policy.html", startedData(activity));
    }

    /**
     * An unrecognised fragment id still gets the number-list title but no randomizer view, so
     * there is no generate button.
     */
    @Test
    public void unknownModeFallsBackToTheNumberListTitle() {
        ActivityMain activity = launch("frag_ID_X").get();
        assertEquals("Random number list", title(activity));
        assertNull(activity.findViewById(R.id.btn_generate));
    }

    /**
     * The PrefsStore built before the second launch must see that launch's writes, so its getters
     * have to read the current preferences rather than values taken at construction. The second
     * launch counts a second startup and sets the show event counter to 15.
     */
    @Test
    public void firstLaunchClearsTheFirstRunFlagAndLaterLaunchesCount() {
        ActivityMain activity = launch("frag_ID_RND_NUM").get();
        PrefsStore prefs = new PrefsStore(activity);
        assertFalse(prefs.isFirstBootUp());
        assertEquals(0, prefs.getShowEventCounter());
        assertEquals(1, prefs.getTotalStartups());

        launch("frag_ID_RND_NUM");
        assertEquals(15, prefs.getShowEventCounter());
        assertEquals(2, prefs.getTotalStartups());
    }

    /**
     * With 3 stored no dialog appears, and with 4 the prompt does. Rate now turns prompting off
     * for good, opens the store page and toasts.
     */
    @Test
    public void ratePromptRateNowStopsPrompting() {
        assertNull(launchToRatePrompt(3));
        AlertDialog prompt = launchToRatePrompt(4);
        ActivityMain activity = (ActivityMain) prompt.getOwnerActivity();
        press(prompt, DialogInterface.BUTTON_POSITIVE);

        assertFalse(new PrefsStore(activity).isOkToPromptForReview());
        assertEquals(activity.getString(R.string.rate_page_google) + activity.getPackageName(), startedData(activity));
        assertEquals(activity.getString(R.string.dialog_rate_toast_rate_now), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Worked numbers, given that each launch adds one startup (see the startup test): Later at 4
     * stored, so 5 after the launch, sets the needed count to 11 = 5 + 6; back at 10 stored, so
     * 11, sets it to 17 = 11 + 6. At 16 stored the count reaches 17 and the prompt returns; Later
     * with don't show again checked stops prompting and leaves 17 in place.
     */
    @Test
    public void ratePromptLaterAndBackPostponeIt() {
        AlertDialog prompt = launchToRatePrompt(4);
        ActivityMain activity = (ActivityMain) prompt.getOwnerActivity();
        PrefsStore prefs = new PrefsStore(activity);
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(11, prefs.getNoOfStartupsNeeded());
        assertEquals(activity.getString(R.string.dialog_rate_toast_maybe_later), ShadowToast.getTextOfLatestToast());

        prompt = launchToRatePrompt(10);
        // cancel is what back does on a dialog, and it delivers the cancel through a queued
        // message, which is why idle runs before the count is read.
        prompt.cancel();
        idle();
        assertEquals(17, prefs.getNoOfStartupsNeeded());

        prompt = launchToRatePrompt(16);
        ((CheckBox) prompt.findViewById(R.id.dialog_checkbox_dont_show_again)).setChecked(true);
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.isOkToPromptForReview());
        assertEquals(17, prefs.getNoOfStartupsNeeded());
    }

    /**
     * Built without launch, so the consent dialog shows: its message starts with the app name, and
     * the policy text carries exactly one URLSpan made clickable by LinkMovementMethod. Declining
     * finishes the activity without recording consent, so the next activity asks again.
     */
    @Test
    public void decliningConsentClosesTheAppAndAsksAgain() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = (TextView) consent.findViewById(R.id.txt_consent_message);
        assertTrue(message.getText().toString().startsWith(activity.getString(R.string.app_name)));
        TextView policy = (TextView) consent.findViewById(R.id.txt_privacy_policy);
        assertTrue(policy.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(1, ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class).length);

        consent.findViewById(R.id.btn_do_not_agree).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(new PrefsStore(activity).hasConsent());

        ActivityMain next = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        assertNotNull(next.getSupportFragmentManager().findFragmentByTag("dialogWelcome"));
    }

    @Test
    public void recreationKeepsTheModeTitleAndFragments() {
        // recreate destroys the activity and rebuilds it from saved state, so later checks must
        // read the new instance from controller.get(). The thumbs mode, its title and selected
        // panel, the loaded fragments and the drawn value must all survive, and consent must not
        // be asked again.
        ActivityController<ActivityMain> controller = launch("frag_ID_RND_NUM");
        click(controller.get(), R.id.nav_d_panel_thumbs);
        String value = draw(controller.get()).get(0);

        controller.recreate();
        idle();
        ActivityMain activity = controller.get();
        assertEquals("Thumbs up or down", title(activity));
        assertTrue(activity.numListLoaded);
        assertNotNull(activity.navDrawer);
        assertEquals(value, results(activity).get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialogWelcome"));
        assertTrue(activity.findViewById(R.id.nav_d_panel_thumbs).isSelected());
    }
}
