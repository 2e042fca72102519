/*
 * Shows a first-run consent dialog and stores the user's answer in PrefsStore. Agreeing saves
 * consent, closes the dialog and asks the host ActivityMain to build its content and banner.
 * Declining saves the refusal and cancels the dialog, and any cancel finishes the host activity.
 */
package com.norvefen.randomizer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ConsentDialog extends DialogFragment implements View.OnClickListener {
    PrefsStore prefs;
    Button agreeButton, declineButton;

    /**
     * The host must be an ActivityMain for the casts. Consent is saved before the host builds its
     * content and refreshes its banner.
     */
    private void onAgree() {
        prefs.setConsent(true);
        dismiss();
        ((ActivityMain)getActivity()).initContent(null);
        ((ActivityMain) getActivity()).refreshBanner();
    }

    private void onDecline() {
        prefs.setConsent(false);
        // cancel, unlike dismiss, fires onCancel, which finishes the host activity.
        getDialog().cancel();
    }

    private void bindViews(View v) {
        agreeButton = (Button) v.findViewById(R.id.btn_agree);
        declineButton = (Button) v.findViewById(R.id.btn_do_not_agree);
        agreeButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs is created here, before onCreateDialog and the button clicks use it.
        prefs = new PrefsStore(getActivity());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = getActivity().getLayoutInflater().inflate(R.layout.dia_welcome_screen, null);

        TextView t = (TextView) v.findViewById(R.id.txt_welcome_to);
        t.setText(getString(R.string.welcome_to) + "\n " + getString(R.string.app_name));

        TextView t2 = (TextView) v.findViewById(R.id.txt_consent_message);
        t2.setText(getString(R.string.app_name) + " " + getString(R.string.consent_message));

        TextView t3 = (TextView) v.findViewById(R.id.txt_privacy_policy);
        t3.setText(R.string.privacy_policy_link);
        // LinkMovementMethod makes the links in the privacy-policy text clickable.
        t3.setMovementMethod(LinkMovementMethod.getInstance());
        bindViews(v);

        builder.setView(v);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Both a decline and a back press end here and close the host activity.
        getActivity().finish();
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        if (v == agreeButton) {
            onAgree();
        } else if (v == declineButton) {
            onDecline();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
