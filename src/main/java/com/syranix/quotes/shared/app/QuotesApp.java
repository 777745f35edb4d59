package com.syranix.quotes.shared.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.syranix.quotes.shared.data.DataAccessLayer;
import com.syranix.quotes.shared.utils.TrackerHelper;

/**
 * Base class of the quotes apps. Subclasses hand out an instance that Android never starts, so
 * everything that onCreate sets up is static.
 */
public abstract class QuotesApp extends Application {

    protected static Context myContext;
    protected static SharedPreferences myQuotesAppPrefs;
    protected static DataAccessLayer myDataAccessLayer;
    protected static TrackerHelper myTrackerHelper;
    private static String myMainAppId, myAppIdSelected;

    @Override
    public void onCreate() {
        super.onCreate();
        myContext = getApplicationContext();
        myQuotesAppPrefs = getSharedPreferences("QuotesAppPrefs", Context.MODE_PRIVATE);
        // The first app id selected after a start is the main one.
        myMainAppId = null;
        setDataAccessLayer();
        setTrackerHelper();
    }

    public static Context getContext() {
        return myContext;
    }

    public String getMainAppId() {
        return myMainAppId;
    }

    public String getAppIdSelected() {
        return myAppIdSelected;
    }

    public void setAppIdSelected(String anAppId) {
        if (myMainAppId == null) {
            myMainAppId = anAppId;
        }
        myAppIdSelected = anAppId;
    }

    /**
     * A column of the selected app's appconfig row.
     */
    public static String getConfigValue(String aColumn) {
        return myDataAccessLayer.getConfigData(myAppIdSelected).get(aColumn);
    }

    public String getAppTitle() {
        return getConfigValue("applicationTitle");
    }

    public String getHashtag() {
        return getConfigValue("hashtag");
    }

    public String getFriendlyUrlName() {
        return getConfigValue("FRIENDLY_URL_NAME");
    }

    protected abstract void setDataAccessLayer();

    protected abstract void setTrackerHelper();

    public abstract String getAnalyticsLabel();

    public abstract String getManifestMetadata(String argKey);
}
