/*
 * Application subclass that, on creation, reads the app id from a string resource, starts a
 * background rebuild of the notifications, and starts Fabric with Crashlytics and MoPub. It keeps
 * the widget's quote, quote id, app id, author, source and image URL as string entries in the
 * parent's shared preferences, each with a get, a set and a delete. Every set and delete commits
 * synchronously and returns whether the write succeeded. Notifications are built lazily over those
 * same preferences and held in a static field, so the background task and other callers share one
 * object. It also supplies the parent with its data access layer, tracker, analytics label and
 * manifest metadata lookup.
 */
package com.syranix.android.palabrasdeamor.app;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.syranix.android.palabrasdeamor.R;
import com.syranix.android.palabrasdeamor.data.StandAloneDataAccessLayer;
import com.syranix.android.palabrasdeamor.model.notifications.Notifications;
import com.syranix.quotes.shared.app.QuotesApp;
import com.syranix.quotes.shared.utils.TrackerHelper;
import com.syranix.quotes.shared.utils.UserTask;
import com.mopub.common.MoPub;

import io.fabric.sdk.android.Fabric;

public class StandAloneApp extends QuotesApp {

    private static final String TAG = "StandAloneApp";

    /**
     * Built when the class loads by calling the constructor directly; getInstance hands out this
     * object.
     */
    private static StandAloneApp myStandAloneApp = new StandAloneApp();


    /**
     * Static and null until the first call to getNotifications creates it.
     */
    private static Notifications myNotifications;

    public StandAloneApp() {
        super();
        // Runs for every construction, including the eager one above, and sets the class loader
        // only on the thread doing the constructing.
        fixClassLoaderIssue();
    }


    public static StandAloneApp getInstance() {

        return myStandAloneApp;
    }



    /**
     * ******************************************* LifeCycle
     * No guardar referencias a Activity ni Context!!!
     * <p/>
     * Se usa para inicializar singletons.
     */
    @Override
    public void onCreate() {

        // The steps after this call read myQuotesAppPrefs, and the regeneration task reads them
        // from a background thread; Fabric starts only after that task is queued.
        super.onCreate();

        // Set the primary App Id
        setAppIdSelected(this.getResources().getString(R.string.app_id_bbdd));

        // Generate background the Notifications
        triggerRegenerateNotifs();

        // Activate Fabric (Crashlytics and MoPub)
        Fabric.with(this, new Crashlytics(), new MoPub());
    }


    // ****************************************************************************************************
    // *********** SharedPrefs Widget Logic


    public String getWidget_Quote() {

        // An empty string means no quote has been stored or it was deleted.
        return myQuotesAppPrefs.getString("WIDGET_QUOTE", "");
    }

    public boolean setWidget_Quote(String argWidgetQuote) {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.putString("WIDGET_QUOTE", argWidgetQuote);
        // commit writes synchronously and returns false if the write fails, which is what callers
        // receive.
        return editSharedPrefs.commit();
    }

    public boolean deleteWidget_Quote() {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.remove("WIDGET_QUOTE");
        return editSharedPrefs.commit();
    }

    public String getWidget_QuoteId() {

        // Defaults to the string "0", not to an empty string, when no id is stored.
        return myQuotesAppPrefs.getString("WIDGET_QUOTE_ID", "0");
    }

    public boolean setWidget_QuoteId(String argWidgetQuoteId) {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.putString("WIDGET_QUOTE_ID", argWidgetQuoteId);
        return editSharedPrefs.commit();
    }

    public boolean deleteWidget_QuoteId() {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.remove("WIDGET_QUOTE_ID");
        return editSharedPrefs.commit();
    }


    public String getWidget_AppId() {

        // The id is stored and returned as a string, and defaults to "0".
        return myQuotesAppPrefs.getString("WIDGET_APP_ID", "0");
    }

    public boolean setWidget_AppId(String argWidgetAppId) {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.putString("WIDGET_APP_ID", argWidgetAppId);
        return editSharedPrefs.commit();
    }

    public boolean deleteWidget_AppId() {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.remove("WIDGET_APP_ID");
        return editSharedPrefs.commit();
    }

    public String getWidget_Author() {

        return myQuotesAppPrefs.getString("WIDGET_AUTHOR", "");
    }

    public boolean setWidget_Author(String argWidgetAuthor) {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.putString("WIDGET_AUTHOR", argWidgetAuthor);
        return editSharedPrefs.commit();
    }

    public boolean deleteWidget_Author() {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.remove("WIDGET_AUTHOR");
        return editSharedPrefs.commit();
    }

    public String getWidget_Source() {

        return myQuotesAppPrefs.getString("WIDGET_SOURCE", "");
    }

    public boolean setWidget_Source(String argWidgetSource) {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.putString("WIDGET_SOURCE", argWidgetSource);
        return editSharedPrefs.commit();
    }

    public boolean deleteWidget_Source() {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.remove("WIDGET_SOURCE");
        return editSharedPrefs.commit();
    }

    public String getWidget_ImageUrl() {

        return myQuotesAppPrefs.getString("WIDGET_IMAGEURL", "");
    }

    public boolean setWidget_ImageUrl(String argWidgetImageUrl) {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.putString("WIDGET_IMAGEURL", argWidgetImageUrl);
        return editSharedPrefs.commit();
    }

    public boolean deleteWidget_ImageUrl() {

        SharedPreferences.Editor editSharedPrefs = myQuotesAppPrefs.edit();
        editSharedPrefs.remove("WIDGET_IMAGEURL");
        return editSharedPrefs.commit();
    }


    // Make the thread's context class loader the one that loaded this class
    private static void fixClassLoaderIssue() {

        // Static helper: it changes only the calling thread's context loader.
        ClassLoader myClassLoader = StandAloneApp.class.getClassLoader();
        Thread.currentThread().setContextClassLoader(myClassLoader);
    }


    @Override
    public String getAnalyticsLabel() {

        // Only the first two parts vary; with main app id "A" and hashtag "B" the label is "A - B
        // - AE=NO".
        return (getMainAppId() + " - " + getHashtag() + " - " + "AE=" + "NO");
    }


    /**
     * Helper method to extract values from the android:value sets in the Manifest.xml
     *
     * @param argKey Determines what metadata to return.
     */
    @Override
    public String getManifestMetadata(String argKey) {

        ApplicationInfo ai;
        String value = null;
        try {
            // GET_META_DATA is needed here, otherwise metaData is not filled in.
            ai = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle  bundle = ai.metaData;
            // If metaData is null or the key is absent, toString runs on null; the resulting
            // NullPointerException is caught below, so value stays null.
            value = bundle.get(argKey).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.w(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        // Logged in every case, so a null value here means the package or key could not be read.
        Log.i(TAG, "ManifestMetadata for " + argKey + " is value: " + value);

        return value;
    }


    public int getAppResIconId() {

        return R.drawable.icon;
    }



    public SharedPreferences getPreferences() {

        return myQuotesAppPrefs;
    }


    public Notifications getNotifications() {

        // Built once from the preferences held at that moment; later calls return the same object.
        if (myNotifications == null) {
            myNotifications = Notifications.getInstance(myQuotesAppPrefs);
        }
        return myNotifications;
    }


    public void triggerRegenerateNotifs() {

        // Returns at once; the regeneration runs in the task's doInBackground.
        new RegenerateNotifsTask().execute();
    }



    /**
     * Parent hook that stores the data access layer in a static field, built from the application
     * context.
     */
    @Override
    protected void setDataAccessLayer() {

        // Initialize Data Access Layer
        StandAloneApp.myDataAccessLayer = StandAloneDataAccessLayer.getInstance(this.getContext());
    }


    @Override
    protected void setTrackerHelper() {

        // Stores the tracker in the static field of QuotesApp, configured from the
        // tracker_analytics XML resource.
        QuotesApp.myTrackerHelper = TrackerHelper.getInstance(this.getContext(), R.xml.tracker_analytics);
    }



    /**
     * Checks the Notifications and regenerates them in background.
     *
     */
    private class RegenerateNotifsTask extends UserTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {

            // Runs off the main thread, so the lazy creation in getNotifications may happen here
            // first.
            Notifications notifs = getNotifications();
            notifs.regenerateNotifs(getPreferences());
            // Always reports success; nothing in this task inspects the result.
            return true;
        }

        /**
         * Nothing happens on the main thread after regeneration finishes.
         */
        @Override
        public void onPostExecute(Boolean result) {  }
    }


}
