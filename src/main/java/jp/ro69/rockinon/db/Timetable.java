/*
 * Realm-persisted user timetable keyed by code, holding a display order, a name, a list of
 * schedule Code entries and a list of memos. validateName checks a proposed name's length in
 * Shift_JIS bytes. containsSchedule checks that every given schedule code is already in the
 * timetable's list.
 */
package jp.ro69.rockinon.db;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Timetable extends RealmObject {

    /**
     * Counted in full-width characters, so the byte limit is twice this: 10 full-width or 20
     * half-width characters.
     */
    static final int maxNameLength = 10;
    public static final int maxCount = 5;

    @PrimaryKey
    private int code;

    private int order;

    private String name;

    private RealmList<Code> scheduleCodeList;

    private RealmList<Memo> memoList;

    public Timetable() {

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public RealmList<Memo> getMemoList() {
        return memoList;
    }

    public void setMemoList(RealmList<Memo> memoList) {
        this.memoList = memoList;
    }

    public RealmList<Code> getScheduleCodeList() {
        return scheduleCodeList;
    }

    public void setScheduleCodeList(RealmList<Code> scheduleCodeList) {
        this.scheduleCodeList = scheduleCodeList;
    }

    // Length is measured in Shift_JIS bytes, so full-width characters count twice
    public static boolean validateName(String name) {
        try {
            // A null name or an unsupported charset throws here and lands in the catch, which
            // rejects the name.
            int len = name.getBytes("Shift_JIS").length;
            // Example: "" gives 0 bytes and fails; 10 kanji give 20 bytes and pass; 11 kanji give
            // 22 bytes and fail.
            return len > 0 && len <= maxNameLength*2;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only if every code is found in the list. An empty array therefore returns true, and the
     * first missing code stops the scan with false.
     */
    public static boolean containsSchedule(Timetable timetable, int[] scheduleCodeList) {
        boolean exists = true;
        for (int scheduleCode : scheduleCodeList) {
            if (timetable.getScheduleCodeList().where().equalTo("code", scheduleCode).findFirst() == null) {
                exists = false;
                break;
            }
        }
        return exists;
    }
}
