package com.syranix.quotes.shared.utils;

import android.content.Context;

/**
 * Stand-in for the analytics tracker: it keeps the context and the tracker configuration that it
 * is given and sends nothing.
 */
public class TrackerHelper {

    private static TrackerHelper instance;
    private final Context myContext;
    private final int myConfigResId;

    private TrackerHelper(Context aContext, int aConfigResId) {
        myContext = aContext;
        myConfigResId = aConfigResId;
    }

    public static TrackerHelper getInstance(Context aContext, int aConfigResId) {
        if (instance == null) {
            instance = new TrackerHelper(aContext, aConfigResId);
        }
        return instance;
    }
}
