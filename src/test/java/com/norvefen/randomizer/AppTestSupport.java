/*
 * Static helpers for the Robolectric tests. launch stores consent and a mode before building
 * ActivityMain. click, enter and draw perform an action and then idle the main looper, so that
 * posted work has finished before any assertion. rows and results read the texts that a
 * RecyclerView shows by walking its bound view holders.
 */
package com.norvefen.randomizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts ActivityMain as a returning user and reads what its screens show.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    // launches with consent given before, in the mode
    static ActivityController<ActivityMain> launch(String mode) {
        // commit, unlike apply, writes synchronously, so the activity sees consent and lastFragId
        // when setup creates, starts and resumes it.
        RuntimeEnvironment.getApplication().getSharedPreferences("appUseTracker", Context.MODE_PRIVATE).edit()
                .putBoolean("consent", true).putString("lastFragId", mode).commit();
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        // Runs any work posted during startup before the controller is returned.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitSeconds(int seconds) {
        // idleFor advances the looper clock and runs every task that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // lets the drawer's slide finish: Robolectric never draws, so the test draws the window
    static boolean drawerOpen(ActivityMain activity) {
        View decor = activity.getWindow().getDecorView();
        // Three rounds of 500 ms idle, each followed by one draw, give the slide time and frames
        // to finish before the drawer state is read.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The bitmap takes the decor's size, so the decor must already be laid out with a
            // nonzero width and height.
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        return drawerLayout.isDrawerOpen(activity.findViewById(R.id.frag_nav_drawer));
    }

    static void click(ActivityMain activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static AlertDialog dialog(ActivityMain activity, String tag) {
        // The tag must be the one the dialog fragment was shown with, and the cast expects its
        // dialog to be an AlertDialog.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    // types into the dialog's field and presses its positive button
    static void enter(AlertDialog dialog, int fieldId, String text) {
        ((EditText) dialog.findViewById(fieldId)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // the texts of one view id in each row that a list shows
    static List<String> rows(View list, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView.ViewHolder row;
        // Reading stops at the first position with no bound holder, so only rows that are laid out
        // are returned, from position 0 in order.
        for (int i = 0; (row = ((RecyclerView) list).findViewHolderForAdapterPosition(i)) != null; i++)
            texts.add(((TextView) row.itemView.findViewById(textId)).getText().toString());
        return texts;
    }

    // the values the randomizer shows
    static List<String> results(ActivityMain activity) {
        return rows(activity.findViewById(R.id.rv_results), R.id.list_value);
    }

    // presses Randomize and returns the values shown
    static List<String> draw(ActivityMain activity) {
        click(activity, R.id.btn_generate);
        return results(activity);
    }
}
