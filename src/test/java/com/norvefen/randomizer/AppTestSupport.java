package com.norvefen.randomizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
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
        RuntimeEnvironment.getApplication().getSharedPreferences("appUseTracker", 0).edit()
                .putBoolean("consent", true).putString("lastFragId", mode).commit();
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void click(ActivityMain activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static AlertDialog dialog(ActivityMain activity, String tag) {
        return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    // types into the dialog's field and presses its positive button
    static void enter(AlertDialog dialog, int fieldId, String text) {
        ((EditText) dialog.findViewById(fieldId)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // the texts of one view id in each row of a list
    static List<String> rows(ViewGroup list, int textId) {
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            texts.add(((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    // the values the randomizer shows
    static List<String> results(ActivityMain activity) {
        return rows((ViewGroup) activity.findViewById(R.id.rv_results), R.id.list_value);
    }

    // presses Randomize and returns the values shown
    static List<String> draw(ActivityMain activity) {
        click(activity, R.id.btn_generate);
        return results(activity);
    }
}
