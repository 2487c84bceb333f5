/*
 * Takes the alarm broadcast, points the same intent and its extras at
 * LocalNotificationIntentService, and starts that service while holding a wake lock. The lock
 * stays held until the service calls completeWakefulIntent.
 */
package jp.ro69.rockinon.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class LocalNotificationReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), LocalNotificationIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
        setResultCode(Activity.RESULT_OK);
    }
}
