package com.syranix.android.palabrasdeamor.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.syranix.android.palabrasdeamor.R;
import com.syranix.android.palabrasdeamor.app.StandAloneApp;
import com.syranix.android.palabrasdeamor.model.notifications.NotifRandomQuotes;

/**
 * Handles both the boot broadcast and the repeating alarm. It does nothing at all when no
 * notification is pending, so in that case boot sets up no alarm either.
 */
public class NotifsAlertReceiver extends BroadcastReceiver {

    final StandAloneApp app = StandAloneApp.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (this.app.getNotifications().hasNotifsToShow()) {

            // On boot only the alarm is rescheduled and no notification is shown. The first one
            // appears when the alarm fires.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                // Set the initial repeating Alarm. Do not execute it now!!

                app.getNotifications().resetAlarm(this.app.getPreferences());

            } else {  // Show regular Notification and Reset Alarm

                NotifRandomQuotes appNotif = this.app.getNotifications().getNotifToShow(this.app.getPreferences());

                // Get the Notification Manager and present the Notification
                NotificationManager mNotificationManager= (NotificationManager) StandAloneApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // The id is fixed, so each new notification replaces the previous one if it is
                // still in the bar.
                mNotificationManager.notify(71235, createAndroidNotif(appNotif));

                // Removed after it has been shown so it is not picked again. It is removed before
                // the check below so that the check counts only what remains; with none left, the
                // alarm is deleted.
                this.app.getNotifications().deleteNotifShown(this.app.getPreferences());

                // Update the Alarm only if there are more notifications to show.
                // Else : Disable the Alarm!
                if (this.app.getNotifications().hasNotifsToShow())
                    this.app.getNotifications().setAlarm(this.app.getPreferences(), this.app.getNotifications().getActualFrequency().cantDias);
                else
                    this.app.getNotifications().deleteAlarm(this.app.getPreferences());
            }
        }
    }


    /**
     * Create a NotificationCompat to be presented in the notification bar.
     *
     * @return  The Android Notification created
     */
    private Notification createAndroidNotif(NotifRandomQuotes appNotif) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(StandAloneApp.getContext())
                        .setSmallIcon(appNotif.getResIconId())
                        .setContentTitle(appNotif.getTitle())
                        .setContentText(getNotifText(appNotif.getText()))
                        .setAutoCancel(true);

        // Intent: This intent is needed to execute the app when the user taps on the notification
        Intent toActivity = new Intent(StandAloneApp.getContext(), appNotif.getToActivity());
        // Brings an existing instance of the target activity forward instead of stacking a new one
        // on top.
        toActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (appNotif.toActivityNeedsExtras()) {
            toActivity.putExtra("cameFrom", "NOTIFICATION");
            toActivity.putExtra("articlePositioning", "PLACE_FIRST");
            toActivity.putExtra("articleId", appNotif.getArticleId());
        }

        // Set up the back stack for the Pending Intent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(StandAloneApp.getContext());
        // Adds the target's manifest parents, so Back leads to them rather than out of the app.
        // With request code 0 and FLAG_UPDATE_CURRENT, a newer notification's extras replace the
        // older one's. FLAG_ONE_SHOT lets the intent fire only once.
        stackBuilder.addParentStack(appNotif.getToActivity());

        // Add the Intent to the top of the stack
        stackBuilder.addNextIntent(toActivity);

        // Get a PendingIntent containing the entire back stack
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Add the Pending Intent to the Notification BUILDER
        mBuilder.setContentIntent(pendingIntent);

        // getIdentifier returns 0 when no drawable has that name. A missing or unnamed image
        // therefore falls back to the big text style.
        int localResId = 0;
        if (appNotif.hasMediaResName())
            localResId = StandAloneApp.getContext().getResources().getIdentifier(appNotif.getMediaResName(), "drawable", StandAloneApp.getContext().getPackageName());
        if (localResId != 0)
            mBuilder.setStyle(makeBigPictureStyle(appNotif));
        else
            mBuilder.setStyle(makeBigTextStyle(appNotif));


        return mBuilder.build();
    }


    /**
     * Return the Notification Text, but make sure it has at maximum 200 Chars.
     *
     * @param aText The text of the notification, may be null or empty
     * @return String The Notification text, limited to 200 chars.
     */
    private String getNotifText(String aText) {

        String notifText;

        // Null or empty text is replaced by a string resource, so the notification never shows a
        // blank line.
        if ((aText == null) || (aText.equals(""))) {
            notifText = StandAloneApp.getContext().getResources().getString(R.string.notifs_article_no_quote_text);
        } else {
            // A text over 200 chars keeps its first 195 chars, trimmed, plus one marker char. For
            // example, a 250-char text becomes at most 196 chars. Texts of 196 to 200 chars stay
            // whole.
            if (aText.length() > 200)
                notifText = aText.substring(0, 195).trim() + "\u2026";
            else
                notifText = aText;
        }
        return notifText;
    }


    /**
     * Make the Big Text Style for the appNotif.
     *
     * @param appNotif The notification to show
     * @return NotificationCompat.BigTextStyle
     */
    private NotificationCompat.BigTextStyle makeBigTextStyle(NotifRandomQuotes appNotif) {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(appNotif.getTitle());
        bigTextStyle.bigText(getNotifText(appNotif.getText()));
        bigTextStyle.setSummaryText("Example Quotes");

        return bigTextStyle;
    }

    /**
     * Make the Big Picture Style for the appNotif.
     *
     * @param appNotif The notification to show
     * @return NotificationCompat.BigPictureStyle
     */
    private NotificationCompat.BigPictureStyle makeBigPictureStyle(NotifRandomQuotes appNotif) {

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(appNotif.getTitle());

        // Repeats the lookup from createAndroidNotif, which calls this method only after that
        // lookup found a nonzero id.
        int localResId = StandAloneApp.getContext().getResources().getIdentifier(appNotif.getMediaResName(), "drawable", StandAloneApp.getContext().getPackageName());
        bigPictureStyle.bigPicture(BitmapFactory.decodeResource(StandAloneApp.getContext().getResources(), localResId));
        bigPictureStyle.setSummaryText(getNotifText(appNotif.getText()));

        return bigPictureStyle;
    }
}
