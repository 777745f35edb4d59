package com.syranix.quotes.shared.themes;

import com.syranix.quotes.shared.app.QuotesApp;

public class ThemeFactory {

    /**
     * The THEME of the selected app's config, e.g. "CLASSIC".
     */
    public static String getActiveTheme() {
        return QuotesApp.getConfigValue("THEME");
    }
}
