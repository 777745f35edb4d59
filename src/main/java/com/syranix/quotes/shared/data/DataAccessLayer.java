package com.syranix.quotes.shared.data;

import java.util.Map;

/**
 * The queries that the shared code asks of an app's local data.
 */
public interface DataAccessLayer {

    /**
     * The appconfig row of the app, column name to value, or null when there is none.
     */
    Map<String, String> getConfigData(String appId);
}
