/*
 * Edits one stored field of a single list item, either its name or its weight, in a small alert
 * dialog. onCreateDialog builds a PrefsStore and inflates the layout, and bindDialogViews shows
 * whichever input matches the mode, filled with the stored value. The keyboard done action and the
 * positive button both end in confirmInput, which writes accepted input to the store and to the
 * row's TextView passed in by the caller, so the row updates without a rebind. Cancel closes the
 * dialog with no change.
 */
package com.norvefen.randomizer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class ItemEditDialog extends DialogFragment {
    /**
     * The exact string edit_ITEM_NAME selects name editing; any other value, such as edit_WEIGHT,
     * edits the weight.
     */
    private String mode;
    private int listId;
    private int itemIndex;
    EditText editText;
    TextView targetView;
    PrefsStore store;

    public ItemEditDialog() {
    }

    @SuppressLint("ValidFragment")
    public ItemEditDialog(String mode, int listId, int itemIndex, TextView targetView) {
        this.mode = mode;
        this.listId = listId;
        this.itemIndex = itemIndex;
        this.targetView = targetView;
    }

    /**
     * Blank input is ignored in both modes, so confirming an empty field leaves the stored value
     * and the row text as they were.
     */
    private void confirmInput() {
        String input = readInput();
        if (!(input.equals(""))) {
            if (mode.equals("edit_ITEM_NAME")) {
                applyItemName(input);
            } else {
                applyWeight(input);
            }
        }
    }

    private String readInput() {
        return editText.getText().toString();
    }

    /**
     * The layout holds one input for names and one for weights; only the one matching the mode is
     * made visible and focused. It reads the store, so store must already be set.
     */
    private void bindDialogViews(View diaView) {
        if (mode.equals("edit_ITEM_NAME")) {
            editText = (EditText) diaView.findViewById(R.id.dia_edit_name);
            editText.setText(store.getListItemName(listId, itemIndex));
        } else {
            editText = (EditText) diaView.findViewById(R.id.dia_edit_multiplier);
            editText.setText(Integer.toString(store.getItemWeight(listId, itemIndex)));
        }
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
    }

    private void applyItemName(String input) {
        targetView.setText(input);
        saveItemName(input);
    }

    private void saveItemName(String input) {
        store.setListItemName(listId, itemIndex, input);
    }

    /**
     * Parsing as long first lets a large number such as 5000000000 fail the range check instead of
     * making Integer.parseInt throw; 0 and 101 are also dropped, while 42 is shown and saved.
     */
    private void applyWeight(String input) {
        // only store weights within the valid range
        if (Long.parseLong(input) >= 1 && Long.parseLong(input) <= 100) {
            int weight = Integer.parseInt(input);
            targetView.setText(Integer.toString(weight));
            saveWeight(weight);
        }
    }

    private void saveWeight(int weight) {
        store.setItemWeight(listId, itemIndex, weight);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created before bindDialogViews, which reads the current name or weight from it.
        store = new PrefsStore(getActivity());
        // create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // grabbing layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // creating dialog views
        final View diaView = inflater.inflate(R.layout.dia_edit_textview, null);
        bindDialogViews(diaView);

        // confirm the dialog from the keyboard
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // the done action presses the positive button
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }

                // Returning true consumes every editor action, not only done.
                return true;
            }
        });

        // set dialog views
        builder.setView(diaView)
                // add positive button for confirming
                .setPositiveButton(getString(R.string.dialog_enter), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmInput();
                    }
                })
                        // add negative button for closing
                .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        return builder.create();
    }



    @Override
    public void onPause()
    {
        // Closes the dialog whenever the host pauses, so an unconfirmed edit is discarded.
        dismiss();
        super.onPause();
    }
}
