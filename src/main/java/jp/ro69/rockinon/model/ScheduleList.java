/*
 * Gives the timetable list its content key and storage hook, and runs Realm queries over stored
 * Schedule rows by code, by day and by artist. Every query is static and uses the Realm the caller
 * passes in, so the caller owns that Realm and must keep it open while it reads the returned
 * objects or results.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import jp.ro69.rockinon.db.Schedule;

public class ScheduleList extends BasedList {

    private static ScheduleList instance = null;

    /**
     * Creates the single instance lazily on the first call and returns that same one afterwards;
     * the private constructor keeps other code from making more.
     */
    public static ScheduleList getSharedInstance()
    {
        if (instance == null)
        {
            instance = new ScheduleList();
        }
        return instance;
    }

    private ScheduleList() {
    }

    @Override
    public String getContentKey() {
        return "/data/json/timetable.json";
    }

    @Override
    public boolean transaction(Context context, Object object) {
        // Passes the object to BasedList.transactionContents with Schedule.class as the model
        // type, and returns its boolean result unchanged.
        return BasedList.transactionContents(context, object, Schedule.class);
    }

    public static Schedule get(final Realm realm,  int code)
    {
        // findFirst returns the first row with this code, or null when none is stored.
        return realm.where(Schedule.class).equalTo("code", code).findFirst();
    }

    public static boolean contains(final Realm realm, int code)
    {
        // Counts matches instead of loading an object, so it is true for one or more rows with
        // this code.
        return realm.where(Schedule.class).equalTo("code", code).count() > 0;
    }

    public static RealmResults inDay(final Realm realm,  Day day)
    {
        // Matches the date field against day.getDay(), so only schedules of that one day come
        // back.
        RealmResults list = realm.where(Schedule.class)
                .equalTo("date", day.getDay())
                .findAll();

        // Sort
        list.sort("start");

        return list;
    }

    public static RealmResults ofArtist(final Realm realm,  int artistCode)
    {
        RealmResults list = realm.where(Schedule.class)
                .equalTo("artistCode", artistCode)
                .findAll();

        // Sort
        list.sort("start");

        return list;
    }

    public static RealmResults ofArtist(final Realm realm,  int artistCode, Day exceptionDay)
    {
        // or() joins the two conditions, so this matches rows with the artist code as well as
        // every row on the given day's date; a row meeting both appears once.
        RealmResults list = realm.where(Schedule.class)
                .equalTo("artistCode", artistCode)
                .or()
                .equalTo("date", exceptionDay.getDay())
                .findAll();

        // Sort
        list.sort("start");

        return list;
    }
}
