/*
 * Timetable block for a scheduled act, keyed by artist code and schedule code.
 */
package jp.ro69.rockinon.model;

public class TimetableItemSchedule extends TimetableItem {
    public int artistCode;
    public int scheduleCode;
}
