package com.syranix.android.palabrasdeamor.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syranix.android.palabrasdeamor.app.StandAloneApp;
import com.syranix.android.palabrasdeamor.data.DbRQuotesHelper;

import java.util.Map;

/**
 * Shows one quote of the selected app: the article asked by a notification's tap, else a random
 * one; a quote with no text shows one of its answers.
 */
public class RandomQuotesStandAlone extends Activity {

    private TextView mQuoteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuoteView = new TextView(this);
        setContentView(mQuoteView);
        showQuote();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showQuote();
    }

    private void showQuote() {
        String appId = StandAloneApp.getInstance().getAppIdSelected();
        DbRQuotesHelper db = DbRQuotesHelper.getInstance(this);
        String quote = null;
        if ("PLACE_FIRST".equals(getIntent().getStringExtra("articlePositioning"))) {
            String articleId = getIntent().getStringExtra("articleId");
            for (Map<String, String> article : db.getArticlesByAppId(appId)) {
                if (article.get("id").equals(articleId)) {
                    quote = article.get("quote");
                }
            }
            // A quote with no text shows one of its answers
            if ("".equals(quote)) {
                for (Map<String, String> answer : db.getAnswersByAppId(appId)) {
                    if (answer.get("quote_id").equals(articleId)) {
                        quote = answer.get("quote");
                    }
                }
            }
        }
        if (quote == null) {
            quote = db.getWidgetRandom(appId)[0];
        }
        mQuoteView.setText(quote);
    }
}
