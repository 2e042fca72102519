/*
 * Asks the user to rate the app and updates the review-prompt settings in PrefsStore from the
 * answer. Rate now turns prompting off and opens the store page. Maybe later either turns
 * prompting off, if the checkbox is ticked, or moves the next prompt back by reminderStep
 * startups. Cancelling without pressing a button also moves it back.
 */
package com.norvefen.randomizer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.Toast;

public class RateDialog extends DialogFragment {
    PrefsStore prefs;
    /**
     * The number of startups added per postponement: a needed count of 10 becomes 16.
     */
    final int reminderStep = 6;
    AppConfig config;
    /**
     * Either button sets rated, so onCancel postpones only when neither button was pressed.
     */
    private boolean rated=false;

    public RateDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs is created before onCreateDialog, so both click handlers can use it.
        prefs = new PrefsStore(getActivity());
    }

    public void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if("GOOGLE".equals("GOOGLE")){
            // The URL is the Google rate-page prefix followed by this app's package name; the two
            // literals are equal, so this branch is always taken.
            intent.setData(Uri.parse(getString(R.string.rate_page_google) + getActivity().getPackageName()));
        }else{
            intent.setData(Uri.parse(getString(R.string.rate_page_amazon) + getActivity().getPackageName()));
        }

        this.startActivity(intent);
    }

    public void showToast(String m) {
        Toast.makeText(getActivity(), m, Toast.LENGTH_LONG).show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        config = new AppConfig(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_rate_prompt, null))
                .setTitle(getString(R.string.dialog_rate_title))
                .setPositiveButton(getString(R.string.dialog_rate_rate_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rated=true;
                        prefs.setOkToPromptForReview(false);
                        openStore();
                        showToast(getString(R.string.dialog_rate_toast_rate_now));
                    }
                })
                .setNegativeButton(getString(R.string.dialog_rate_maybe_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rated=true;
                        // The checkbox is part of the inflated layout, so it is looked up through
                        // the dialog passed to the handler.
                        Dialog view = (Dialog) dialog;
                        CheckBox cb = (CheckBox) view.findViewById(R.id.dialog_checkbox_dont_show_again);

                        if (cb.isChecked()) {
                            prefs.setOkToPromptForReview(false);
                        } else {
                            prefs.setNoOfStartupsNeeded((prefs.getNoOfStartupsNeeded() + reminderStep));
                            showToast(getString(R.string.dialog_rate_toast_maybe_later));
                        }

                    }
                });

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if(!rated){
            // This is the same postponement as Maybe later, but without a toast.
            prefs.setNoOfStartupsNeeded((prefs.getNoOfStartupsNeeded() + reminderStep));
        }
    }
}
