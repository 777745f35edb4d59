/*
 * Rebuilds the app's notifications off the UI thread. doInBackground hands the singleton's stored
 * preferences to its Notifications object and always reports true. onPostExecute does nothing with
 * that result.
 */
package com.syranix.android.palabrasdeamor.utils;

import com.syranix.android.palabrasdeamor.app.StandAloneApp;
import com.syranix.android.palabrasdeamor.model.notifications.Notifications;
import com.syranix.quotes.shared.utils.UserTask;

/**
 * AsyncTask to regenerate notifications.
 */
public class RegenerateNotifsTask extends UserTask<Void, Void, Boolean> {

    /**
     * Constructor.
     */
    public RegenerateNotifsTask() {
    }

    /**
     * Try to recreate the notifications.
     */
    @Override
    public Boolean doInBackground(Void... params) {
        StandAloneApp app = StandAloneApp.getInstance();

        Notifications notifs = app.getNotifications();
        // Nothing is caught here, so a failure in regenerateNotifs never becomes a false result.
        notifs.regenerateNotifs(app.getPreferences());
        return true;
    }

    /**
     * Postexecute to nothing.
     */
    @Override
    public void onPostExecute(Boolean result) {
    }
}
