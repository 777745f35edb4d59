package com.syranix.android.palabrasdeamor.data;

import android.content.Context;

import com.syranix.quotes.shared.data.DataAccessLayer;

/**
 * This app's data access layer: the local quote database.
 */
public class StandAloneDataAccessLayer {

    public static DataAccessLayer getInstance(Context context) {
        return DbRQuotesHelper.getInstance(context);
    }
}
