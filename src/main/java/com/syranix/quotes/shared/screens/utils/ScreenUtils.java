/*
 * Reads the width and height in pixels from the context's display metrics and wraps them in a
 * Screen.
 */
package com.syranix.quotes.shared.screens.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.syranix.quotes.shared.model.Screen;

public class ScreenUtils {

    /**
     * The display's size in pixels.
     */
    public static Screen getScreen(Context aContext) {
        DisplayMetrics metrics = aContext.getResources().getDisplayMetrics();
        return new Screen(metrics.widthPixels, metrics.heightPixels);
    }
}
