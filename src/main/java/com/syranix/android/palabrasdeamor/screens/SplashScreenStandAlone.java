/*
 * The launcher screen shows a SplashView and posts a Runnable. Two seconds later the Runnable
 * starts RandomQuotesStandAlone and finishes the splash, so Back does not return to it. onDestroy
 * removes the posted Runnable, so leaving early opens nothing.
 */
package com.syranix.android.palabrasdeamor.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.syranix.android.palabrasdeamor.views.SplashView;

/**
 * The launcher: shows the splash for a short while, then the quotes.
 */
public class SplashScreenStandAlone extends Activity {

    private static final long SPLASH_MILLIS = 2000;

    private SplashView mSplashView;
    /**
     * Created with the activity on the main thread, so the Runnable runs there.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mOpenQuotes = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashScreenStandAlone.this, RandomQuotesStandAlone.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashView = new SplashView(this);
        setContentView(mSplashView);
        mHandler.postDelayed(mOpenQuotes, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mOpenQuotes);
        mSplashView.onDestroyView();
        super.onDestroy();
    }
}
