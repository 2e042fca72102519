/*
 * Launches ActivityMain from a fresh state the way the system would, accepts the consent dialog
 * found by its dialogWelcome tag, and checks the main screen that follows: the number-list title,
 * an open drawer, the generate button and a visible banner. Each step drains the main looper
 * first, because fragment transactions and the work a click queues are not done until their
 * messages run.
 */
package com.norvefen.randomizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does: the consent screen, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void agreeingOpensTheMainScreen() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain activity = controller.get();
        // Without this idle the dialog fragment's commit may not have run yet, and
        // findFragmentByTag would give null.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment consent = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogWelcome");
        assertNotNull(consent);
        consent.getDialog().findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Random number list", activity.getSupportActionBar().getTitle().toString());
        assertTrue(AppTestSupport.drawerOpen(activity));
        assertNotNull(activity.findViewById(R.id.btn_generate));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_admob_main_google).getVisibility());
    }
}
