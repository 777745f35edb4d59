package com.syranix.android.palabrasdeamor.sharing;

import android.appwidget.AppWidgetManager;

import com.syranix.android.palabrasdeamor.app.StandAloneApp;
import com.syranix.quotes.shared.model.FacebookShare;

public class FacebookWidgetActivity extends FacebookStandAloneActivity {

    @Override
    protected void onSetVariables() {
        // Only launched from a widget; otherwise there is nothing to share.
        int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            fcShare = generateWidgetFacebookData();
        } else {
            finish();
        }
    }

    /**
     * Reads the quote currently held by the widget rather than any intent extra, with the widget's
     * own app id, as the Twitter and email widgets do.
     */
    private FacebookShare generateWidgetFacebookData() {
        FacebookShare fcShare = new FacebookShare();
        fcShare.setFcShAppId(((StandAloneApp)getApplicationClass()).getWidget_AppId());
        fcShare.setFcShFriendlyUrlName(getApplicationClass().getFriendlyUrlName());
        fcShare.setFcShAppTitle(getApplicationClass().getAppTitle());
        // The cast holds because the parent's getApplicationClass returns
        // StandAloneApp.getInstance().
        fcShare.setFcShQuoteId(((StandAloneApp)getApplicationClass()).getWidget_QuoteId());
        fcShare.setFcShQuote(((StandAloneApp)getApplicationClass()).getWidget_Quote());
        return fcShare;
    }

}
