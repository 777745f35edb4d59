/*
 * An immutable width and height in pixels, as ScreenUtils.getScreen fills them from the display
 * metrics.
 */
package com.syranix.quotes.shared.model;

/**
 * A display's size in pixels.
 */
public class Screen {

    private final int width;
    private final int height;

    public Screen(int aWidth, int aHeight) {
        width = aWidth;
        height = aHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
