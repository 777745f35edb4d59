/*
 * Checks the started StandAloneApp: the selected app and its shipped config, the widget fields it
 * stores, its analytics label and its manifest metadata lookup.
 */
package com.syranix.android.palabrasdeamor.app;

import com.syranix.android.palabrasdeamor.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StandAloneAppTest extends AppTestBase {

    @Test
    public void startSelectsTheAppAndReadsItsShippedConfig() throws Exception {
        // The context is the manifest's application class itself, not a wrapper.
        assertSame(StandAloneApp.class, context.getClass());
        // Right after start the selected app is 12, before any background task is awaited.
        assertEquals("12", app.getAppIdSelected());
        // Waits for the tasks the app started before reading the config.
        awaitBackground();
        assertEquals("Palabras de Amor", app.getAppTitle());
        assertEquals("amor", app.getHashtag());
        assertEquals("palabras-de-amor", app.getFriendlyUrlName());
    }

    @Test
    public void widgetStoreKeepsEachFieldUntilDeleted() {
        // Every setter must return true; && stops at the first false.
        assertTrue(app.setWidget_Quote("Donde hay amor, hay vida.") && app.setWidget_QuoteId("102")
                && app.setWidget_AppId("12") && app.setWidget_Author("Anónimo")
                && app.setWidget_Source("Frases") && app.setWidget_ImageUrl("http://quotes.example/img/1.jpg"));
        assertEquals("Donde hay amor, hay vida.", app.getWidget_Quote());
        assertEquals("102", app.getWidget_QuoteId());
        assertEquals("12", app.getWidget_AppId());
        assertEquals("Anónimo", app.getWidget_Author());
        assertEquals("Frases", app.getWidget_Source());
        assertEquals("http://quotes.example/img/1.jpg", app.getWidget_ImageUrl());

        assertTrue(app.deleteWidget_Quote() && app.deleteWidget_QuoteId() && app.deleteWidget_AppId()
                && app.deleteWidget_Author() && app.deleteWidget_Source() && app.deleteWidget_ImageUrl());
        // Once deleted, the text fields read "" and the id fields read "0".
        assertEquals("", app.getWidget_Quote());
        assertEquals("0", app.getWidget_QuoteId());
        assertEquals("0", app.getWidget_AppId());
        assertEquals("", app.getWidget_Author());
        assertEquals("", app.getWidget_Source());
        assertEquals("", app.getWidget_ImageUrl());
    }

    @Test
    public void analyticsLabelNamesTheMainAppAndItsHashtag() {
        // The main app id, the hashtag and the "AE=NO" part, joined by " - ".
        assertEquals("12 - amor - AE=NO", app.getAnalyticsLabel());
    }

    @Test
    public void manifestMetadataGivesTheValueOrNull() {
        assertEquals("12", app.getManifestMetadata("APP_ID"));
        // A key missing from the manifest metadata gives null.
        assertNull(app.getManifestMetadata("NO_SUCH_KEY"));
    }
}
