package com.syranix.android.palabrasdeamor.io;

import android.content.Context;

import com.google.gson.Gson;
import com.syranix.android.palabrasdeamor.io.model.AppUpdateResponse;
import com.syranix.quotes.shared.io.JsonHandler;

import java.io.Reader;

/**
 * Turns the update server's JSON into an AppUpdateResponse; its public fields name the keys.
 */
public class AppUpdateHandler implements JsonHandler {

    public AppUpdateHandler(Context context) {
    }

    @Override
    public Object parse(Reader aReader) {
        return new Gson().fromJson(aReader, AppUpdateResponse.class);
    }
}
