/*
 * Realm record that ties a minutes value to a schedule code. Its getters and setters go through
 * the realmGet$/realmSet$ accessors, so a Realm-managed proxy can serve them from the database.
 */
package jp.ro69.rockinon.db;

import io.realm.AlarmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Alarm extends RealmObject implements AlarmRealmProxyInterface {
    /**
     * Primary key, so there is at most one alarm per schedule code.
     */
    @PrimaryKey
    private int scheduleCode;
    private int minutes;

    public int getScheduleCode() {
        return realmGet$scheduleCode();
    }
    public void setScheduleCode(int scheduleCode) {
        realmSet$scheduleCode(scheduleCode);
    }

    public int getMinutes() {
        return realmGet$minutes();
    }
    public void setMinutes(int minutes) {
        realmSet$minutes(minutes);
    }

    @Override
    public int realmGet$minutes() {
        return minutes;
    }

    @Override
    public int realmGet$scheduleCode() {
        return scheduleCode;
    }

    @Override
    public void realmSet$minutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public void realmSet$scheduleCode(int scheduleCode) {
        this.scheduleCode = scheduleCode;
    }
}
