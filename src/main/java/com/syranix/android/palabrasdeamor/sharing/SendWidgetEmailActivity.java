/*
 * Builds the email share for the quote currently held by a home-screen widget. When the shared
 * SendEmailActivity calls onSetVariables, the intent's widget id is checked. A valid id fills the
 * inherited emailIntentData from the app id, quote id and quote text stored on StandAloneApp. A
 * missing id finishes the activity.
 */
package com.syranix.android.palabrasdeamor.sharing;

import android.appwidget.AppWidgetManager;

import com.syranix.android.palabrasdeamor.R;
import com.syranix.android.palabrasdeamor.app.StandAloneApp;
import com.syranix.quotes.shared.app.QuotesApp;
import com.syranix.quotes.shared.model.EmailIntentData;
import com.syranix.quotes.shared.sharing.SendEmailActivity;

/**
 * SendWidgetEmailActivity
 */
public class SendWidgetEmailActivity extends SendEmailActivity {

    /**
     * Set to the StandAloneApp singleton on first use by generateWidgetEmailData, then cast back
     * to it to read the widget getters.
     */
    private QuotesApp mQuotesApp;

    @Override
    protected void onSetVariables() {
        // Only launched from a widget; otherwise there is nothing to share.
        int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            emailIntentData = generateWidgetEmailData();
        } else {
            finish();
        }
    }

    /**
     * Sets no recipients (null) and no attachment stream. The body is the quote, a blank line, the
     * app title, then the share link.
     */
    private EmailIntentData generateWidgetEmailData() {

        if(mQuotesApp == null) {
            mQuotesApp = StandAloneApp.getInstance();
        }

        // Compose the email message.
        String[] mailto = null;

        EmailIntentData emailIntentData = new EmailIntentData();
        emailIntentData.setEDataActionTitle(getString(R.string.send_email));
        emailIntentData.setEDataActionType("application/octet-stream");
        emailIntentData.setEDataExtraEmail(mailto);
        emailIntentData.setEDataExtraSubject(mQuotesApp.getAppTitle());

        // Each replaceFirst fills the leftmost remaining "%@", in call order: app id, quote id, suffix.
        String link = "http://quotes.example/p/%@/%@%@/";
        link = link.replaceFirst("%@", ((StandAloneApp) mQuotesApp).getWidget_AppId());
        link = link.replaceFirst("%@", ((StandAloneApp) mQuotesApp).getWidget_QuoteId());
        link = link.replaceFirst("%@", "-email");
        emailIntentData.setEDataExtraText(((StandAloneApp) mQuotesApp).getWidget_Quote()+"\n\n"+mQuotesApp.getAppTitle()+"\n"+link);
        emailIntentData.setEDataExtraStream(null);
        return emailIntentData;
    }


}
