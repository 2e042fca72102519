/*
 * Shows a one-field edit dialog whose hint depends on the key it was built with, and passes the
 * confirmed dialog and key back to the host through EditListener. The keyboard's Done action
 * presses the positive button, so both paths reach the same callback. The dialog dismisses itself
 * when paused.
 */
package com.norvefen.randomizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class QuickEditDialog extends DialogFragment {
    QuickEditDialog.EditListener editListener;
    AppConfig config;
    /**
     * Only the one-argument constructor sets key. It selects the hint and is passed back unchanged
     * on confirm.
     */
    String key;
    EditText editText;

    public QuickEditDialog(String key) {
        this.key = key;

    }

    public QuickEditDialog() {
        //Empty required constructor
    }

    /**
     * Each of the four known keys maps to one hint string; any other key leaves the hint empty.
     */
    private void updateHint() {
        String text = "";

        if (key.equals("edit_SIZE")) {
            text = getString(R.string.edit_hint_size);
        } else if (key.equals("edit_MIN")) {
            text = getString(R.string.edit_hint_min);
        } else if (key.equals("edit_MAX")) {
            text = getString(R.string.edit_hint_max);
        } else if (key.equals("edit_WEIGHT")) {
            text = getString(R.string.edit_hint_multiplier);
        }

        editText.setHint(text);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // editListener is assigned only when the host implements EditListener.
        if (activity instanceof QuickEditDialog.EditListener) {
            editListener = (QuickEditDialog.EditListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        config = new AppConfig(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = getActivity().getLayoutInflater().inflate(R.layout.dia_quick_edit, null);
        editText = (EditText) v.findViewById(R.id.edit_counter_dialog);

        updateHint();

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done goes through the positive button, so its click handler is the single place
                // where a value is confirmed. Returning true consumes every editor action, Done or
                // not.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                return true;
            }
        });

        builder.setView(v)
                .setPositiveButton(getString(R.string.dialog_enter), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is passed on, so the listener can reach the EditText through
                        // it along with the key.
                        editListener.onEditConfirmed(dialog, key);
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    // This handler is empty: the AlertDialog closes by itself after the button
                    // click, with no callback.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        return builder.create();
    }

    @Override
    public void onPause() {
        // Because the dialog closes on pause, an unconfirmed edit is dropped when the host leaves
        // the foreground.
        dismiss();
        super.onPause();
    }

    public interface EditListener {
        void onEditConfirmed(DialogInterface dialog, String key);
    }
}
