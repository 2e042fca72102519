/*
 * Robolectric tests of the ad flow in ActivityMain: banner views that take turns as time passes, a
 * banner reload after its timer, and the interstitial counter, loading and retry rules. The static
 * fill flags on AdRequest and v are set before launch to make loads succeed, and the After method
 * turns both off so that no test leaks fill into the next. Time moves only through waitSeconds on
 * the main looper, so every timer the activity posts runs in a fixed order under the test's
 * control.
 */
package com.norvefen.randomizer;

import static com.norvefen.randomizer.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amazon.device.ads.v;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * The banner chain and the interstitials, through the ad SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Both flags are static and persist across tests in the same process unless they are reset
     * here.
     */
    @After
    public void resetFill() {
        AdRequest.fillForTests = false;
        v.fillForTests = false;
    }

    private static int visibility(ActivityMain activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    // launches as a later start, with the event counter at the count
    private static ActivityMain launchWithCounter(int count) {
        // commit writes synchronously, so firstBootUp and showEventCounter are stored before the
        // activity reads them during launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("appUseTracker", Context.MODE_PRIVATE).edit()
                .putBoolean("firstBootUp", false).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("interstitials", Context.MODE_PRIVATE).edit()
                .putInt("showEventCounter", count).commit();
        return launch("frag_ID_RND_NUM").get();
    }

    @Test
    public void bannerChainEndsInTheOwnBanner() {
        // With nothing filled, banner_amazon is hidden and the Google banner view shows while the
        // chain runs.
        ActivityMain activity = launch("frag_ID_RND_NUM").get();
        assertEquals(View.GONE, visibility(activity, R.id.banner_amazon));
        assertEquals(View.VISIBLE, visibility(activity, R.id.banner_admob_main_google));
        assertEquals(View.GONE, visibility(activity, R.id.my_banner));

        // At 11 seconds the own banner is still hidden. By 22 seconds it has replaced the Google
        // banner view.
        waitSeconds(11);
        assertEquals(View.GONE, visibility(activity, R.id.my_banner));
        waitSeconds(11);
        assertEquals(View.VISIBLE, visibility(activity, R.id.my_banner));
        assertEquals(View.GONE, visibility(activity, R.id.banner_admob_main_google));

        // The shown banner text must be one of my_banner_names, and its index selects the link
        // suffix that the download button opens.
        List<String> names = Arrays.asList(activity.getResources().getStringArray(R.array.my_banner_names));
        int index = names.indexOf(((TextView) activity.findViewById(R.id.my_banner_main_text)).getText().toString());
        assertTrue(index >= 0);
        click(activity, R.id.btn_download);
        assertEquals(activity.getString(R.string.link_prefix_google)
                        + activity.getResources().getStringArray(R.array.my_banner_arr_link_suffix)[index],
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void loadedBannerReloadsAfterItsTimer() {
        // Fill is on only for the first load, so any later load of this banner fails.
        v.fillForTests = true;
        ActivityMain activity = launch("frag_ID_RND_NUM").get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.banner_amazon));

        // before the timer has run, navigation keeps the banner
        v.fillForTests = false;
        click(activity, R.id.nav_d_panel_dice);
        assertEquals(View.VISIBLE, visibility(activity, R.id.banner_amazon));

        // Once 60 seconds pass, the next navigation reloads the banner, and with fill now off the
        // chain falls back to the Google banner view.
        waitSeconds(60);
        click(activity, R.id.nav_d_panel_color);
        assertEquals(View.GONE, visibility(activity, R.id.banner_amazon));
        assertEquals(View.VISIBLE, visibility(activity, R.id.banner_admob_main_google));
    }

    @Test
    public void destroyingTheBannerCancelsItsRetry() {
        ActivityController<ActivityMain> controller = launch("frag_ID_RND_NUM");
        // The retry flag and failCount are read from the same BannerManager object after the
        // activity is gone.
        BannerManager banner = controller.get().smartBanner.bannerAds;
        assertTrue(banner.getRetryPending());

        controller.pause().stop().destroy();
        waitSeconds(11);
        // failCount stays 0 across 11 seconds, which shows no retry ran after destroy.
        assertEquals(0, banner.failCount);
    }

    @Test
    public void interstitialIsLoadedAndShownAtTheNextEvent() {
        AdRequest.fillForTests = true;
        // A preset count of 4 is expected to read 19 after launch, and with fill on the
        // interstitial is loaded at once.
        ActivityMain activity = launchWithCounter(4);
        PrefsStore prefs = new PrefsStore(activity);
        assertEquals(19, prefs.getShowEventCounter());
        assertTrue(activity.adManager.admobLoaded);

        // The next event shows the interstitial: the counter drops to 0, the loaded flag clears
        // and leftApp stays false.
        click(activity, R.id.btn_generate);
        assertEquals(0, prefs.getShowEventCounter());
        assertFalse(activity.adManager.admobLoaded);
        assertFalse(activity.adManager.leftApp);
    }

    @Test
    public void interstitialWaitsForTheThresholdThenFallsBackToAmazon() {
        v.fillForTests = true;
        // A preset of 2 reads 17 after launch. The first click does not load yet, the second loads
        // through amazonLoaded, and the third shows it and resets the counter to 0.
        ActivityMain activity = launchWithCounter(2);
        assertEquals(17, new PrefsStore(activity).getShowEventCounter());

        click(activity, R.id.btn_generate);
        assertFalse(activity.adManager.amazonLoaded);
        click(activity, R.id.btn_generate);
        assertTrue(activity.adManager.amazonLoaded);
        assertFalse(activity.adManager.admobLoaded);

        click(activity, R.id.btn_generate);
        assertEquals(0, new PrefsStore(activity).getShowEventCounter());
    }

    @Test
    public void interstitialRetriesTwiceThenWaitsForTheNextEvent() {
        // With no fill, a retry is pending at once and is still pending 11 seconds later. After 22
        // seconds it has stopped and failedAttempts is back at 0, and the next event starts a new
        // retry.
        ActivityMain activity = launchWithCounter(4);
        AdManager ads = activity.adManager;
        assertTrue(ads.isRetryPending());

        waitSeconds(11);
        assertTrue(ads.isRetryPending());
        waitSeconds(11);
        assertFalse(ads.isRetryPending());
        assertEquals(0, ads.failedAttempts);

        click(activity, R.id.btn_generate);
        assertTrue(ads.isRetryPending());
    }

    @Test
    public void stopCancelsThePendingRetryAndResumeRestartsIt() {
        ActivityController<ActivityMain> controller = launch("frag_ID_RND_NUM");
        AdManager ads = controller.get().adManager;
        // The counter is set only after launch, so the click event alone starts the load attempt.
        RuntimeEnvironment.getApplication().getSharedPreferences("interstitials", Context.MODE_PRIVATE).edit()
                .putInt("showEventCounter", 18).commit();
        click(controller.get(), R.id.btn_generate);
        assertTrue(ads.isRetryPending());

        // While the activity is stopped, 30 seconds pass with no failed attempt counted. After
        // resume, one retry fails within 11 seconds.
        controller.pause().stop();
        waitSeconds(30);
        assertEquals(0, ads.failedAttempts);
        controller.restart().resume();
        waitSeconds(11);
        assertEquals(1, ads.failedAttempts);
    }
}
