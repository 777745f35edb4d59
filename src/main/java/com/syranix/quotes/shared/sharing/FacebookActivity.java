package com.syranix.quotes.shared.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syranix.quotes.shared.app.QuotesApp;
import com.syranix.quotes.shared.model.FacebookShare;
import com.syranix.quotes.shared.utils.Utils;

/**
 * Shares fcShare's quote link through Facebook's public sharer page, then finishes.
 */
public abstract class FacebookActivity extends Activity {

    protected FacebookShare fcShare;

    protected abstract QuotesApp getApplicationClass();

    /**
     * Sets fcShare, or finishes. Here nothing is set, so nothing is shared.
     */
    protected void onSetVariables() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetVariables();
        if (!isFinishing() && fcShare != null) {
            String link = Utils.getQuoteLink(fcShare.getFcShAppId(), fcShare.getFcShFriendlyUrlName(), fcShare.getFcShQuoteId());
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link))));
            finish();
        }
    }
}
