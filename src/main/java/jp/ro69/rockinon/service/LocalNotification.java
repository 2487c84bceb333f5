/*
 * Schedules and cancels device alarms that later show as reminder notifications, for stored Alarm
 * rows tied to schedule entries and for Memo rows with a positive minute offset. set() walks both
 * Realm tables in one read transaction and passes each row to setScheduleAlarm or setMemoAlarm.
 * Each of those computes the entry time minus its minutes, skips times already past, and registers
 * a broadcast to LocalNotificationReceiver carrying id, title and message extras. The
 * PendingIntent request code is the key shared with remove(int).
 */
package jp.ro69.rockinon.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import jp.ro69.rockinon.App;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Alarm;
import jp.ro69.rockinon.db.Memo;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.model.DayTime;
import jp.ro69.rockinon.model.ScheduleList;
import jp.ro69.rockinon.utility.Database;

public class LocalNotification {
    static private final String TAG = LocalNotification.class.getSimpleName();
    private Context mContext;

    /**
     * Created lazily on the first call; the constructor reads the application context from App, so
     * App must already be set up.
     */
    private static LocalNotification sharedInstance = null;
    static public LocalNotification getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new LocalNotification();
        }
        return sharedInstance;
    }

    private LocalNotification() {
        mContext = App.getSharedInstance().getApplicationContext();
    }

    /**
     * Calling this again replaces alarms rather than adding duplicates, because each set method
     * cancels the PendingIntent with the same request code before setting a new one.
     */
    public void set() {
        Database.read(mContext, new Database.Transaction() {
            @Override
            public void run(Realm realm) {
                RealmResults<Alarm> alarmList = realm.where(Alarm.class).findAll();
                for (Alarm alarm: alarmList) {
                    // A failure to look up or format one schedule is dropped here, so the
                    // remaining alarms still get registered.
                    try {
                        Schedule schedule = ScheduleList.get(realm, alarm.getScheduleCode());
                        setScheduleAlarm(realm, schedule, alarm);
                    } catch (Exception e) {
                    }
                }
                RealmResults<Memo> memoList = realm.where(Memo.class).findAll();
                for (Memo memo: memoList) {
                    // Memos with zero or negative minutes have no reminder: an earlier one is
                    // cancelled.
                    if (memo.getMinutes() > 0) {
                        setMemoAlarm(realm, memo);
                    } else {
                        remove(memo);
                    }
                }
            }
        });
    }

    public void remove(Alarm alarm) {
        int id = alarm.getScheduleCode();
        remove(id);
    }

    public void remove(Memo memo) {
        int id = memo.getId().hashCode();
        remove(id);
    }

    /**
     * Cancelling only needs a matching PendingIntent, meaning the same receiver component and
     * request code; extras take no part in intent matching, so a bare intent is enough.
     */
    public void remove(int id) {
        Intent intent = new Intent(mContext, LocalNotificationReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    public void setScheduleAlarm(Realm realm, Schedule schedule, Alarm alarm) {
        String artistName = Schedule.getArtist(realm, schedule).getName();
        String stage = Schedule.getStage(realm, schedule).getName();
        DayTime dayTime = Schedule.getDayTime(realm, schedule);

        // The schedule code serves as the request code here and as the notification id in
        // LocalNotificationIntentService.
        int id = alarm.getScheduleCode();
        // Example: stage "S", 18:05, artist "A" gives "S 18:05 A"; %02d pads the minutes to two
        // digits.
        String title = String.format("%s %d:%02d %s",
                stage,
                dayTime.time.hour,
                dayTime.time.minute,
                artistName);
        // The prefix string, then the offset in minutes, the suffix string, a full-width colon and
        // the title.
        String message = mContext.getString(R.string.alarm_schedule_title) +
                alarm.getMinutes() +
                mContext.getString(R.string.alarm_before_minutes) +
                "：" +
                title;

        Date date = Schedule.getDayTime(realm, schedule).getDate();
        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = GregorianCalendar.getInstance(timeZone);
        calendar.setTime(date);
        // Example: an entry at 18:00 with a 15-minute offset rings at 17:45.
        calendar.add(Calendar.MINUTE, -alarm.getMinutes());

        Calendar nowCalendar = GregorianCalendar.getInstance(timeZone);
        // 過去なら無視
        if (nowCalendar.after(calendar)) {
            return;
        }
        try {
            Intent intent = new Intent(mContext, LocalNotificationReceiver.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this code, so the
            // receiver gets these new extras.
            PendingIntent pi = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            long t = calendar.getTimeInMillis();
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device to deliver the
            // broadcast.
            am.set(AlarmManager.RTC_WAKEUP, t, pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMemoAlarm(Realm realm, Memo memo) {
        // The hashCode of the memo id is the request code, so remove(Memo) must derive it the same
        // way.
        int id = memo.getId().hashCode();
        String title = memo.getText();
        String message = mContext.getString(R.string.alarm_memo_title) +
                memo.getMinutes() +
                mContext.getString(R.string.alarm_before_minutes) +
                "：" +
                title;

        // The trigger arithmetic matches setScheduleAlarm: the memo's date minus its minutes, in
        // the default time zone.
        Date date = Memo.getDayTime(realm, memo).getDate();
        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = GregorianCalendar.getInstance(timeZone);
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, -memo.getMinutes());

        Calendar nowCalendar = GregorianCalendar.getInstance(timeZone);
        // 過去なら無視
        if (nowCalendar.after(calendar)) {
            return;
        }
        try {
            Intent intent = new Intent(mContext, LocalNotificationReceiver.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            PendingIntent pi = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            long t = calendar.getTimeInMillis();
            am.set(AlarmManager.RTC_WAKEUP, t, pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
