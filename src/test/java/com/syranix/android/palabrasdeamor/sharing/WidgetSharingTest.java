/*
 * Tests the three widget share screens: email, Twitter and Facebook. Each must read the quote,
 * quote id and app id that the app object stores for the widget, start one sharing intent and
 * finish in onCreate. When the start intent has no widget id, each screen must start nothing. The
 * share helper builds each screen and returns what it started.
 */
package com.syranix.android.palabrasdeamor.sharing;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;

import com.syranix.android.palabrasdeamor.AppTestBase;
import com.syranix.android.palabrasdeamor.data.DbRQuotesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetSharingTest extends AppTestBase {

    private static final String QUOTE = "Donde hay amor, hay vida.";

    /** Creates the screen, started from a widget or not, and gives the intent that it started. */
    private Intent share(Class<? extends Activity> screen, boolean fromWidget) {
        Intent start = new Intent(context, screen);
        if (fromWidget) {
            start.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        }
        Activity activity = Robolectric.buildActivity(screen, start).create().get();
        // The screen must already be finishing after create, so it never shows its own view.
        assertTrue(activity.isFinishing());
        // Gives null when the screen started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void widgetScreensShareTheWidgetsQuoteAndFinish() {
        app.setWidget_Quote(QUOTE);
        app.setWidget_QuoteId("102");
        app.setWidget_AppId("12");

        Intent chooser = share(SendWidgetEmailActivity.class, true);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Palabras de Amor", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the quote, a blank line, the app title, then a link built from app id 12 and
        // quote id 102 with an "-email" suffix.
        assertEquals(QUOTE + "\n\nPalabras de Amor\nhttp://quotes.example/p/12/102-email/", email.getStringExtra(Intent.EXTRA_TEXT));

        Uri tweet = share(TwitterWidgetActivity.class, true).getData();
        // The tweet gets the "#amor" tag, and the link uses the friendly url name
        // "palabras-de-amor" instead of the app id.
        assertEquals(QUOTE + " #amor", tweet.getQueryParameter("text"));
        assertEquals("http://quotes.example/p/palabras-de-amor/102/", tweet.getQueryParameter("url"));

        Uri facebook = share(FacebookWidgetActivity.class, true).getData();
        assertEquals("www.facebook.com", facebook.getHost());
        assertEquals("http://quotes.example/p/palabras-de-amor/102/", facebook.getQueryParameter("u"));

        // A quote of another app, shared where the selected app has no friendly url name.
        app.setWidget_AppId("13");
        // With every friendly url name emptied, the Facebook link falls back to the widget's app
        // id, 13, with the same quote id.
        DbRQuotesHelper.getInstance(context).getDatabase().execSQL("UPDATE appconfig SET FRIENDLY_URL_NAME = ''");
        facebook = share(FacebookWidgetActivity.class, true).getData();
        assertEquals("http://quotes.example/p/13/102/", facebook.getQueryParameter("u"));
    }

    @Test
    public void withoutAWidgetIdEachScreenFinishesAndSharesNothing() {
        app.setWidget_Quote(QUOTE);
        assertNull(share(SendWidgetEmailActivity.class, false));
        assertNull(share(TwitterWidgetActivity.class, false));
        assertNull(share(FacebookWidgetActivity.class, false));
    }
}
