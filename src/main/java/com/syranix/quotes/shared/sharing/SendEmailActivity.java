/*
 * A base activity that subclasses fill through onSetVariables. onCreate then builds an ACTION_SEND
 * intent from emailIntentData, opens it through a chooser and finishes.
 */
package com.syranix.quotes.shared.sharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syranix.quotes.shared.model.EmailIntentData;

/**
 * Sends emailIntentData as an ACTION_SEND intent through a chooser, then finishes.
 */
public abstract class SendEmailActivity extends Activity {

    protected EmailIntentData emailIntentData;

    /**
     * Sets emailIntentData, or finishes.
     */
    protected abstract void onSetVariables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetVariables();
        // A subclass that calls finish or leaves emailIntentData null skips the send.
        if (!isFinishing() && emailIntentData != null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType(emailIntentData.getEDataActionType());
            send.putExtra(Intent.EXTRA_EMAIL, emailIntentData.getEDataExtraEmail());
            send.putExtra(Intent.EXTRA_SUBJECT, emailIntentData.getEDataExtraSubject());
            send.putExtra(Intent.EXTRA_TEXT, emailIntentData.getEDataExtraText());
            send.putExtra(Intent.EXTRA_STREAM, emailIntentData.getEDataExtraStream());
            // The chooser lists the apps that take this type under the action title, even when one
            // app is the default.
            startActivity(Intent.createChooser(send, emailIntentData.getEDataActionTitle()));
            finish();
        }
    }
}
