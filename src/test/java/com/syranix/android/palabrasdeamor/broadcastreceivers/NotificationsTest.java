/*
 * Robolectric tests that the notification receiver and the Notifications model keep a numbered
 * queue of pending quote notifications in SharedPreferences. The count is stored under
 * "_NOTIFS_COUNT" and each entry is stored by its number. After the app starts, three entries are
 * pending and an alarm is set for a day later. Each alarm or direct receive shows the entry from
 * getNotifToShow, removes it and sets the alarm again while any remain. Boot only sets the alarm
 * again. Tests seed state through storeOne and the preference keys, then call the receiver
 * directly or fire the shadowed alarm.
 */
package com.syranix.android.palabrasdeamor.broadcastreceivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syranix.android.palabrasdeamor.AppTestBase;
import com.syranix.android.palabrasdeamor.R;
import com.syranix.android.palabrasdeamor.model.notifications.NotifRandomQuotes;
import com.syranix.android.palabrasdeamor.model.notifications.Notifications;
import com.syranix.android.palabrasdeamor.screens.RandomQuotesStandAlone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestBase {

    /**
     * 86,400,000 ms, the expected gap between now and the alarm's trigger time.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    private final SharedPreferences prefs = app.getPreferences();
    private final Notifications notifications = app.getNotifications();

    /**
     * Preference keys are the package name followed by the suffix, so key("_NOTIFS_COUNT") reads
     * the same entry the app writes.
     */
    private String key(String name) {
        return context.getPackageName() + name;
    }

    /** Leaves one pending notification, for the article 101 with this text and media. */
    private void storeOne(String text, String mediaResName) {
        // Saving under number 1 and then setting the count to 1 makes this the only pending entry,
        // replacing whatever the queue held before.
        new NotifRandomQuotes("12", R.drawable.icon, "101", "Palabras de Amor", text, mediaResName,
                NotifRandomQuotes.NotifType.collection).saveNotif(prefs, 1);
        prefs.edit().putInt(key("_NOTIFS_COUNT"), 1).commit();
    }

    private void receive(String action) {
        // Calls onReceive directly, without a broadcast or looper, so the effects can be checked
        // right after the call; a null action stands for an alarm.
        new NotifsAlertReceiver().onReceive(context, new Intent(action));
    }

    @Test
    public void startRegeneratesPendingNotificationsAndSetsTheAlarm() throws Exception {
        awaitBackground();
        // After startup the queue holds one entry per shipped quote, and each has the app title
        // and icon.
        assertEquals(3, prefs.getInt(key("_NOTIFS_COUNT"), 0));
        Set<String> texts = new HashSet<>();
        for (int nro = 1; nro <= 3; nro++) {
            NotifRandomQuotes notif = new NotifRandomQuotes().loadNotif(prefs, nro);
            assertEquals("Palabras de Amor", notif.getTitle());
            assertEquals(R.drawable.icon, notif.getResIconId());
            texts.add(notif.getText());
        }
        assertEquals(new HashSet<>(SHIPPED_QUOTES), texts);

        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(NotifsAlertReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The trigger must fall within one minute of now plus a day, allowing for the time the
        // test takes to run.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - DAY_MILLIS) < 60_000);

        // Regenerating while entries are pending must leave every preference unchanged, so
        // existing entries are not rebuilt or reordered.
        Map<String, ?> before = new HashMap<>(prefs.getAll());
        notifications.regenerateNotifs(prefs);
        assertEquals(before, prefs.getAll());
    }

    @Test
    public void alarmShowsTheNextQuoteDeletesItAndSetsTheAlarmAgainUntilNoneIsLeft() throws Exception {
        awaitBackground();
        // The entry is read before the alarm fires so its text and article id can be checked
        // against what is shown afterwards.
        NotifRandomQuotes next = notifications.getNotifToShow(prefs);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(getMainLooper()).idle();

        // 71235 is the id the shown notification is read back under.
        Notification notification = shown.getNotification(71235);
        assertEquals("Palabras de Amor", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(next.getText(), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(next.getText(), notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RandomQuotesStandAlone.class.getName(), tap.getComponent().getClassName());
        assertEquals(next.getArticleId(), tap.getStringExtra("articleId"));
        // Tapping opens the quote screen with the notification's article placed first.
        assertEquals("PLACE_FIRST", tap.getStringExtra("articlePositioning"));
        // One of three entries is used, so 2 remain, and the alarm is set again.
        assertEquals(2, prefs.getInt(key("_NOTIFS_COUNT"), 0));
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Reduce the queue to a single entry: showing it brings the count to 0, and no new alarm
        // is set.
        storeOne("Donde hay amor, hay vida.", null);
        receive(null);
        assertEquals(0, prefs.getInt(key("_NOTIFS_COUNT"), 0));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void notificationTextIsCutOrReplacedAndAnAppDrawableShowsAsBigPicture() throws Exception {
        awaitBackground();
        // 246 characters: 194 a's, " b", then 50 c's. The expected text shows the cut falls back
        // to the last space, which drops " b" and every c, and appends an ellipsis.
        String longText = "a".repeat(194) + " b" + "c".repeat(50);
        storeOne(longText, "splash_background");
        receive(null);
        Notification notification = shown.getNotification(71235);
        assertEquals("a".repeat(194) + "\u2026", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));

        // An empty text is replaced by the no-quote string, and a media name with no matching
        // drawable leaves a big-text style instead of a picture.
        storeOne("", "no_such_drawable");
        receive(null);
        notification = shown.getNotification(71235);
        assertEquals(context.getString(R.string.notifs_article_no_quote_text), notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(notification.extras.containsKey(Notification.EXTRA_BIG_TEXT));
    }

    @Test
    public void bootSetsTheAlarmAgainAndShowsNothing() throws Exception {
        awaitBackground();
        // getNextScheduledAlarm removes the startup alarm, so the alarm checked after the boot
        // broadcast must have been set by the boot handling.
        alarms.getNextScheduledAlarm();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertEquals(NotifsAlertReceiver.class.getName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        assertEquals(0, shown.size());
        // Boot consumes nothing: all three entries stay pending.
        assertEquals(3, prefs.getInt(key("_NOTIFS_COUNT"), 0));
    }

    @Test
    public void receiverDoesNothingWhenOffOrWithNothingPending() throws Exception {
        awaitBackground();
        alarms.getNextScheduledAlarm();
        // With frequency id 1 stored, neither an alarm receive nor a boot receive consumes an
        // entry.
        prefs.edit().putInt(key("_NOTIFS_FREQ_ID"), 1).commit();
        receive(null);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(3, prefs.getInt(key("_NOTIFS_COUNT"), 0));

        // With the frequency key removed and the count at 0, nothing is shown and no alarm is set.
        // The startup alarm was already taken out above.
        prefs.edit().remove(key("_NOTIFS_FREQ_ID")).putInt(key("_NOTIFS_COUNT"), 0).commit();
        receive(null);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(0, shown.size());
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
