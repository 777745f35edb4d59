/*
 * A mutable holder whose fields stay null until their setters run. SendEmailActivity copies the
 * type, recipients, subject, text and stream into an ACTION_SEND intent and uses the title for its
 * chooser.
 */
package com.syranix.quotes.shared.model;

import android.net.Uri;

/**
 * What SendEmailActivity puts in its ACTION_SEND intent.
 */
public class EmailIntentData {

    /**
     * The title of the chooser dialog, not of the email.
     */
    private String eDataActionTitle;
    /**
     * The MIME type given to setType.
     */
    private String eDataActionType;
    /**
     * Recipient addresses, put as EXTRA_EMAIL.
     */
    private String[] eDataExtraEmail;
    /**
     * The subject line, put as EXTRA_SUBJECT.
     */
    private String eDataExtraSubject;
    /**
     * The body, put as EXTRA_TEXT.
     */
    private String eDataExtraText;
    /**
     * The attachment Uri, put as EXTRA_STREAM.
     */
    private Uri eDataExtraStream;

    public String getEDataActionTitle() {
        return eDataActionTitle;
    }

    public void setEDataActionTitle(String anActionTitle) {
        eDataActionTitle = anActionTitle;
    }

    public String getEDataActionType() {
        return eDataActionType;
    }

    public void setEDataActionType(String anActionType) {
        eDataActionType = anActionType;
    }

    public String[] getEDataExtraEmail() {
        return eDataExtraEmail;
    }

    public void setEDataExtraEmail(String[] anExtraEmail) {
        eDataExtraEmail = anExtraEmail;
    }

    public String getEDataExtraSubject() {
        return eDataExtraSubject;
    }

    public void setEDataExtraSubject(String anExtraSubject) {
        eDataExtraSubject = anExtraSubject;
    }

    public String getEDataExtraText() {
        return eDataExtraText;
    }

    public void setEDataExtraText(String anExtraText) {
        eDataExtraText = anExtraText;
    }

    public Uri getEDataExtraStream() {
        return eDataExtraStream;
    }

    public void setEDataExtraStream(Uri anExtraStream) {
        eDataExtraStream = anExtraStream;
    }
}
