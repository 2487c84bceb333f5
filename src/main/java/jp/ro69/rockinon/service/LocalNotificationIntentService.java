/*
 * Turns a reminder broadcast, forwarded by LocalNotificationReceiver, into a status-bar
 * notification that opens MainActivity when tapped. Afterwards it releases the wake lock the
 * receiver took. The id, title and message extras come from the alarm intents built in
 * LocalNotification.
 */
package jp.ro69.rockinon.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import jp.ro69.rockinon.MainActivity;
import jp.ro69.rockinon.R;

public class LocalNotificationIntentService extends IntentService {

    private static final String TAG = "LocalNotificationIntentService";

    public LocalNotificationIntentService() {
        super(LocalNotificationIntentService.class.getName());
    }

    public LocalNotificationIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing id falls back to 0. The id serves as both tag (its decimal string) and number,
        // so a later reminder with the same id replaces the one shown.
        int id = intent.getIntExtra("id", 0);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        Intent contentIntent = new Intent(this, MainActivity.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, which opens MainActivity on top of a cleared task stack.
        PendingIntent contentPendingIntent =
                PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentPendingIntent)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_LIGHTS |
                        Notification.DEFAULT_SOUND |
                        Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(String.valueOf(id), id, notification);
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        LocalNotificationReceiver.completeWakefulIntent(intent);
    }
}
