/*
 * Builds the Twitter share for the quote currently held by a home-screen widget. In onSetVariables
 * the intent's widget id is checked. A valid id fills the inherited twShare from the widget fields
 * on StandAloneApp, and a missing id finishes the activity.
 */
package com.syranix.android.palabrasdeamor.sharing;

import android.appwidget.AppWidgetManager;

import com.syranix.android.palabrasdeamor.app.StandAloneApp;
import com.syranix.quotes.shared.app.QuotesApp;
import com.syranix.quotes.shared.model.TwitterShare;
import com.syranix.quotes.shared.sharing.TwitterActivity;

/**
 * TwitterWidgetActivity
 */
public class TwitterWidgetActivity extends TwitterActivity {

    /**
     * Set to the StandAloneApp singleton on first use by generateWidgetTwitterData.
     */
    private QuotesApp mQuotesApp;

    @Override
    protected void onSetVariables() {
        // Only launched from a widget; otherwise there is nothing to share.
        int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            twShare = generateWidgetTwitterData();
        } else {
            finish();
        }
    }

    /**
     * Quote text, app id and quote id come from the widget fields, while the friendly URL name and
     * hashtag come from the app itself.
     */
    private TwitterShare generateWidgetTwitterData() {

        if(mQuotesApp == null) {
            mQuotesApp = StandAloneApp.getInstance();
        }

        TwitterShare twShare = new TwitterShare();
        twShare.setTwShQuote(((StandAloneApp) mQuotesApp).getWidget_Quote());
        // Uses the widget's app id, as the Facebook and email widgets do.
        twShare.setTwShAppId(((StandAloneApp) mQuotesApp).getWidget_AppId());
        twShare.setTwShFriendlyUrlName(mQuotesApp.getFriendlyUrlName());
        twShare.setTwShQuoteId(((StandAloneApp) mQuotesApp).getWidget_QuoteId());
        // The app's hashtag is stored with a leading '#' added here.
        twShare.setTwShHashtag("#"+mQuotesApp.getHashtag());
        twShare.setTwShTipoAlerta(2);
        return twShare;
    }

}
