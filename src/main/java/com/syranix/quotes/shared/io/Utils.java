/*
 * Fetches a URL with HTTP GET and hands the UTF-8 body to a JsonHandler, returning whatever that
 * handler builds.
 */
package com.syranix.quotes.shared.io;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Utils {

    public Utils(Context aContext) {
    }

    /**
     * HTTP GET of aUrl; aHandler turns the body into the object returned. An answer other than 200
     * is an IOException.
     */
    public Object executeGet(String aUrl, JsonHandler aHandler) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(aUrl).openConnection();
        try {
            // Opening the connection sends nothing; asking for the response code makes the
            // request.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + aUrl);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return aHandler.parse(reader);
            }
        } finally {
            // Runs on success, after the non-200 IOException and after any error thrown by parse.
            connection.disconnect();
        }
    }
}
