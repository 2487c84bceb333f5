/*
 * Values returned by TimeSlot.getTimeSlot: Unknown for a null date, Ended after close.
 */
package jp.ro69.rockinon.model;

public enum TimeSlots {
    Unknown,
    Morning,
    DayTime,
    Evening,
    Night,
    Ended
}
