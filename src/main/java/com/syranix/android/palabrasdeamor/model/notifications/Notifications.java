/*
 * Keeps a queue of pending quote notifications in SharedPreferences: a count under the package
 * name plus "_NOTIFS_COUNT" and one NotifRandomQuotes saved per slot, 1 to count. regenerateNotifs
 * refills the queue only once it is empty. getNotifToShow reads the top slot and deleteNotifShown
 * drops it, so slots are used from the last down to the first. The alarm methods set or cancel one
 * broadcast to NotifsAlertReceiver through AlarmManager. hasNotifsToShow and getActualFrequency
 * read the preferences given to getInstance; the other methods read the ones passed in.
 */
package com.syranix.android.palabrasdeamor.model.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syranix.android.palabrasdeamor.app.StandAloneApp;
import com.syranix.android.palabrasdeamor.broadcastreceivers.NotifsAlertReceiver;
import com.syranix.android.palabrasdeamor.data.DbRQuotesHelper;
import com.syranix.quotes.shared.model.Article;
import com.syranix.quotes.shared.model.Collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The pending notifications: NotifRandomQuotes in slots 1 to count of the preferences. The next
 * one to show is the one in the last slot.
 */
public class Notifications {

    private static final int NOTIFS_TO_GENERATE = 10;
    /**
     * A long, so aDays * DAY_MILLIS is computed in long: 7 days gives 604,800,000 ms with no int
     * overflow.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final SharedPreferences myPrefs;

    private Notifications(SharedPreferences aPrefs) {
        myPrefs = aPrefs;
    }

    public static Notifications getInstance(SharedPreferences aPrefs) {
        return new Notifications(aPrefs);
    }

    private static String getKey(String aName) {
        // Prefixing the package name keeps these keys apart from other keys in the same
        // preferences.
        return StandAloneApp.getContext().getPackageName() + aName;
    }

    private static int getNotifsCount(SharedPreferences aPrefs) {
        return aPrefs.getInt(getKey("_NOTIFS_COUNT"), 0);
    }

    /**
     * With none pending, stores some of the selected app's quotes in random order and, when there
     * is something to show, sets the alarm.
     */
    public void regenerateNotifs(SharedPreferences aPrefs) {
        // Refilling only when the queue is empty keeps pending notifications from being
        // overwritten.
        if (getNotifsCount(aPrefs) > 0) {
            return;
        }
        StandAloneApp app = StandAloneApp.getInstance();
        Collection collection = new Collection(app.getAppIdSelected(), app.getAppTitle());
        ArrayList<Map<String, String>> quotes = DbRQuotesHelper.getInstance(StandAloneApp.getContext()).getArticlesByAppId(app.getAppIdSelected());
        Collections.shuffle(quotes);
        // At most ten: with 25 quotes the count is 10, and slots 1 to 10 hold shuffled quotes 0 to
        // 9; with 4 quotes it is 4; with none, nothing is saved.
        int count = Math.min(NOTIFS_TO_GENERATE, quotes.size());
        for (int nro = 1; nro <= count; nro++) {
            Map<String, String> quote = quotes.get(nro - 1);
            Article article = new Article(quote.get("id"), quote.get("quote"), quote.get("imageurl"), collection);
            new NotifRandomQuotes(article, app.getAppResIconId()).saveNotif(aPrefs, nro);
        }
        // The count is written only after every slot is saved; commit writes synchronously.
        aPrefs.edit().putInt(getKey("_NOTIFS_COUNT"), count).commit();
        if (hasNotifsToShow()) {
            resetAlarm(aPrefs);
        }
    }

    public boolean hasNotifsToShow() {
        return getNotifsCount(myPrefs) > 0 && getActualFrequency() != Frequency.apagado;
    }

    public NotifRandomQuotes getNotifToShow(SharedPreferences aPrefs) {
        // The count is the number of the last slot, which is the next one to show.
        return new NotifRandomQuotes().loadNotif(aPrefs, getNotifsCount(aPrefs));
    }

    public void deleteNotifShown(SharedPreferences aPrefs) {
        int count = getNotifsCount(aPrefs);
        new NotifRandomQuotes().deleteNotif(aPrefs, count);
        // Lowering the count makes the next getNotifToShow read the slot below.
        aPrefs.edit().putInt(getKey("_NOTIFS_COUNT"), count - 1).commit();
    }

    private static PendingIntent getAlarmIntent() {
        Context context = StandAloneApp.getContext();
        // Request code 0 and the same Intent give an equal PendingIntent each time, so deleteAlarm
        // cancels the alarm that setAlarm set.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, NotifsAlertReceiver.class), 0);
    }

    private static AlarmManager getAlarmManager() {
        return (AlarmManager) StandAloneApp.getContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Wakes NotifsAlertReceiver aDays days from now.
     */
    public void setAlarm(SharedPreferences aPrefs, int aDays) {
        // RTC_WAKEUP counts wall-clock time and wakes the device; setting an equal PendingIntent
        // again replaces the earlier alarm.
        getAlarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + aDays * DAY_MILLIS, getAlarmIntent());
    }

    public void deleteAlarm(SharedPreferences aPrefs) {
        getAlarmManager().cancel(getAlarmIntent());
    }

    public void resetAlarm(SharedPreferences aPrefs) {
        setAlarm(aPrefs, getActualFrequency().cantDias);
    }

    /**
     * The frequency whose freqId the preferences hold, diario while none is stored.
     */
    public Frequency getActualFrequency() {
        return Frequency.getFreqById(myPrefs.getInt(getKey("_NOTIFS_FREQ_ID"), Frequency.diario.freqId));
    }
}
