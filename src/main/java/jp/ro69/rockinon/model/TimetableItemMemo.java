/*
 * Timetable block for a user memo, identified by its string id.
 */
package jp.ro69.rockinon.model;

public class TimetableItemMemo extends TimetableItem {
    public String id;
}
