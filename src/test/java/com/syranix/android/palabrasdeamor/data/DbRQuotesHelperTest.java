/*
 * Tests DbRQuotesHelper against the database shipped with the test app. The tests cover copying
 * the database on first use, the query methods for apps 12 and 13, and upgradeBBDD, which replaces
 * an app's content with the answer of the local UpdateServer. The column helper reduces the row
 * maps returned by the helper to one field, so lists can be compared in query order.
 */
package com.syranix.android.palabrasdeamor.data;

import android.database.Cursor;

import com.syranix.android.palabrasdeamor.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import updateserver.UpdateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DbRQuotesHelperTest extends AppTestBase {

    /**
     * Collects one field from each row in order, with null where a row lacks it.
     */
    private static List<String> column(List<Map<String, String>> rows, String name) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> row : rows) {
            values.add(row.get(name));
        }
        return values;
    }

    @Test
    public void firstUseCopiesTheShippedDatabaseAndLaterUsesKeepIt() throws Exception {
        // The database file already exists before getInstance is called here.
        assertTrue(context.getDatabasePath("contents.sqlite.jet").exists());
        DbRQuotesHelper db = DbRQuotesHelper.getInstance(context);
        assertEquals(3, db.getArticlesByAppId("12").size());

        // After a row is deleted and the database is closed and reopened, 2 rows remain instead of
        // 3, so the shipped copy is not copied again over the existing file.
        db.getDatabase().execSQL("DELETE FROM quotes WHERE id = ?", new Object[]{103});
        closeDatabase();
        assertEquals(2, DbRQuotesHelper.getInstance(context).getArticlesByAppId("12").size());
    }

    @Test
    public void queriesGiveTheShippedRowsOfTheAppAsked() throws Exception {
        DbRQuotesHelper db = DbRQuotesHelper.getInstance(context);
        // An empty author matches all three quotes of app 12; "Poeta" matches only the third
        // shipped quote.
        Cursor all = db.getRandom(null, "12", "");
        assertEquals(3, all.getCount());
        all.close();
        Cursor byAuthor = db.getRandom(null, "12", "Poeta");
        assertTrue(byAuthor.moveToFirst());
        assertEquals(SHIPPED_QUOTES.get(2), byAuthor.getString(0));
        assertEquals(1, byAuthor.getCount());
        byAuthor.close();
        assertTrue(SHIPPED_QUOTES.contains(db.getRandom("12")));

        assertTrue(SHIPPED_QUOTES.contains(db.getWidgetRandom("12")[0]));
        // App 13's only quote has no text: its answer stands in, with the quote's author and source.
        assertArrayEquals(new String[]{"El amor todo lo puede.", "301", "Anónimo", "Frases", ""}, db.getWidgetRandom("13"));

        assertArrayEquals(new String[]{"Te quiero hoy más que ayer.", "http://quotes.example/img/201.jpg"}, db.getQuoteAnswers(101));
        // With no answer image to draw, the answer comes without one.
        db.getDatabase().execSQL("UPDATE answers SET imageurl = '' WHERE id = 201");
        assertArrayEquals(new String[]{"Te quiero hoy más que ayer.", ""},
                CompletableFuture.supplyAsync(() -> db.getQuoteAnswers(101)).get(30, TimeUnit.SECONDS));
        assertEquals("100012", db.getFacebookApplicationId("12"));
        assertEquals("rosas", db.getConfigData("12").get("BACKGROUND_SET"));
        // App 13 has no config row, so null is returned rather than an empty map.
        assertNull(db.getConfigData("13"));
        assertEquals(List.of("rosas/fondo1.jpg", "rosas/fondo2.jpg"), column(db.getBackgroundsBySetName("rosas"), "PATH"));
        assertEquals(List.of("101", "102", "103"), column(db.getArticlesByAppId("12"), "id"));
        assertEquals(List.of("201"), column(db.getAnswersByAppId("12"), "id"));
        assertEquals(List.of("amor", "vida"), column(db.getCollTagsByAppId("12"), "tag"));
        // Tags keep one row per quote tag, so "amor" repeats, while collection tags above are
        // distinct.
        assertEquals(List.of("amor", "vida", "amor"), column(db.getTagsByAppId("12"), "tag"));
    }

    @Test
    public void upgradeReplacesTheContentWithTheServersUpdateForTheApp() throws Exception {
        // Port 0 lets the system choose a free port. The proxy properties send the helper's HTTP
        // requests to that local server.
        UpdateServer server = new UpdateServer(0, getClass().getResource("/update-content.json").getPath());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            // An app that the server doesn't hold: nothing changes.
            DbRQuotesHelper db = DbRQuotesHelper.getInstance(context);
            // The server answers 404 for an unknown app, and the upgrade reports false with the
            // shipped rows kept.
            assertFalse(db.upgradeBBDD("77"));
            assertEquals(3, db.getArticlesByAppId("12").size());

            assertTrue(db.upgradeBBDD("12"));
            Map<String, String> config = db.getConfigData("12");
            assertEquals("Palabras de Amor II", config.get("applicationTitle"));
            assertEquals("CLASSIC", config.get("THEME"));
            assertEquals("http://apps.facebook.com/palabrasdeamor2/", config.get("facebookApplicationLink"));
            assertEquals(List.of("501", "502"), column(db.getArticlesByAppId("12"), "id"));
            assertEquals(List.of("El amor es paciente.", "Contigo, siempre."), column(db.getArticlesByAppId("12"), "quote"));
            assertEquals(List.of("amor", "paciencia", "siempre"), column(db.getTagsByAppId("12"), "tag"));
            assertEquals(List.of("701"), column(db.getAnswersByAppId("12"), "id"));
            // The background without a set name is skipped, and neither of its neighbours is.
            assertEquals(List.of("flores/1.jpg", "flores/2.jpg"), column(db.getBackgroundsBySetName("flores"), "PATH"));
            // No background is stored under an empty set name.
            assertEquals(0, db.getBackgroundsBySetName("").size());

            // Ids beyond int range keep their tags.
            assertTrue(db.upgradeBBDD("5000000014"));
            assertEquals(List.of("cielo"), column(db.getCollTagsByAppId("5000000014"), "tag"));
            assertEquals(List.of("5000000601"), column(db.getTagsByAppId("5000000014"), "quote_id"));
        } finally {
            // The proxy properties are cleared and the server stopped even on failure, so later
            // tests make no requests through a dead proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
