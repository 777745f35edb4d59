/*
 * A base activity: once onSetVariables has set twShare, onCreate builds the quote link, opens
 * Twitter's tweet page with the text and link, and finishes.
 */
package com.syranix.quotes.shared.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syranix.quotes.shared.model.TwitterShare;
import com.syranix.quotes.shared.utils.Utils;

/**
 * Shares twShare's quote, hashtag and link through Twitter's public web share page, then
 * finishes.
 */
public abstract class TwitterActivity extends Activity {

    protected TwitterShare twShare;

    /**
     * Sets twShare, or finishes.
     */
    protected abstract void onSetVariables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetVariables();
        if (!isFinishing() && twShare != null) {
            String link = Utils.getQuoteLink(twShare.getTwShAppId(), twShare.getTwShFriendlyUrlName(), twShare.getTwShQuoteId());
            String text = twShare.getTwShQuote() + " " + twShare.getTwShHashtag();
            // Uri.encode percent-encodes spaces, '&' and other reserved characters, so the text
            // and the link each stay one query parameter.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text) + "&url=" + Uri.encode(link))));
            finish();
        }
    }
}
