/*
 * Static helpers that read and change Alarm records in a given Realm, keyed by schedule code. add
 * and remove open and commit their own write transactions, and check deletes every alarm whose
 * schedule code ScheduleList no longer reports.
 */
package jp.ro69.rockinon.db;

import io.realm.Realm;
import io.realm.RealmResults;

import jp.ro69.rockinon.model.ScheduleList;

public class AlarmList {
    public static Alarm get(Realm realm, int scheduleCode) {
        // Returns null when no alarm has this schedule code.
        Alarm alarm = realm
                .where(Alarm.class)
                .equalTo("scheduleCode", scheduleCode)
                .findFirst();
        return alarm;
    }

    public static boolean contains(Realm realm, int scheduleCode) {
        long count = realm
                .where(Alarm.class)
                .equalTo("scheduleCode", scheduleCode)
                .count();
        return (count > 0);
    }

    public static Alarm add(Realm realm, int scheduleCode, int minutes) {
        // Opens its own transaction, so it must not be called while one is already open on this
        // Realm, because Realm does not allow nested transactions.
        realm.beginTransaction();
        Alarm alarm = realm.createObject(Alarm.class);
        alarm.setScheduleCode(scheduleCode);
        alarm.setMinutes(minutes);
        realm.commitTransaction();
        return alarm;
    }

    public static void remove(Realm realm, int scheduleCode) {
        // Does nothing when the code has no alarm.
        Alarm alarm = get(realm, scheduleCode);
        if (alarm != null) {
            realm.beginTransaction();
            alarm.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static void check(Realm realm) {
        RealmResults<Alarm> results = realm
                .where(Alarm.class)
                .findAll();

        for (Alarm alarm : results) {
            int scheduleCode = alarm.getScheduleCode();
            boolean isContain = ScheduleList.contains(realm, scheduleCode);
            if (!isContain) {
                AlarmList.remove(realm, scheduleCode);
            }
        }
    }
}
