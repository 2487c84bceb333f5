/*
 * Offers a list dialog in which each existing timetable toggles the given schedule codes in or
 * out, plus a create entry while fewer than Timetable.maxCount timetables exist. The timetables
 * are copied into a list in onCreate, and that list fixes both the item labels and the mapping
 * from a clicked index back to a timetable. A click runs inside one Realm transaction and reports
 * through NotificationCenter: a change notice after an add or remove, a create request carrying
 * the original arguments, and, after commit, a move notice naming the timetable and the first
 * schedule. Each code actually added, and each code in a remove request, is tracked as an
 * analytics event.
 */
package jp.ro69.rockinon.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import jp.ro69.rockinon.HUDActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Code;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.model.ScheduleList;
import jp.ro69.rockinon.utility.Database;
import jp.braravel.GA;
import jp.braravel.NotificationCenter;

@SuppressWarnings("All")
public class TimetableAddScheduleDialogFragment extends DialogFragment {

    /**
     * Observers subscribe to NotificationCenter under these exact strings.
     */
    public static final String moveToTimetableNotificationName = "TimetableAddScheduleDialogFragmentMoveToTimetableNotification";
    public static final String needsCreateTimetableNotificationName = "TimetableAddScheduleDialogFragmentNeedsCreateTimetableNotification";
    public static final String addedScheduleToTimetableNotificationName = "TimetableAddScheduleDialogFragmentAddedScheduleToTimetableNotificationName";

    private Realm realm;
    /**
     * Item index i in the dialog refers to timetables.get(i); the create item, when present, sits
     * at index timetables.size().
     */
    private List<Timetable> timetables;

    public static DialogFragment newInstance(int[] scheduleCode) {
        DialogFragment f = new TimetableAddScheduleDialogFragment();
        Bundle b = new Bundle();
        // Stored without a null check; the add branch of the click handler reads element 0 of this
        // array.
        b.putIntArray("schedules", scheduleCode);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Database.open(getActivity());

        timetables = new ArrayList<>();
        // Copied into a plain list so the order and count stay fixed while the dialog is open.
        for(Timetable t : Database.allTimetables(realm)){
            timetables.add(t);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Database.close(realm);
        // Cleared so the closed instance is not reused through this field.
        realm = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int[] scheduleCode = getArguments().getIntArray("schedules");
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        List<String> items = new ArrayList<>();

        for (Timetable t : timetables) {
            // The label says "remove" when Timetable.containsSchedule reports the codes present,
            // otherwise "add". Example: two timetables, the first holding the schedule, give
            // "remove" then "add", followed by the create item if 2 is below maxCount.
            if(!Timetable.containsSchedule(t, scheduleCode)) {
                items.add(getString(R.string.add_mytimetable, t.getName()));
            }else{
                items.add(getString(R.string.remove_mytimetable, t.getName()));
            }
        }
        // The create entry exists only below the limit, so at the cap every index maps to a
        // timetable.
        if (timetables.size() < Timetable.maxCount) {
            items.add(getString(R.string.add_timetable));
        }

        builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The transaction spans every branch, including the create request, which writes
                // nothing.
                realm.beginTransaction();
                Bundle added = null;
                if(which < timetables.size()) {
                    Timetable timetable = timetables.get(which);
                    // The same containment test as the label runs again, so the action matches
                    // what the user saw.
                    if(!Timetable.containsSchedule(timetable, scheduleCode)) {
                        addSchedules(realm, timetable, scheduleCode);
                        HUDActivity.show(getActivity(), R.mipmap.artistfoodgoods_detail_icon_popup_check, getString(R.string.message_added_mytimetable));
                        added = new Bundle();
                        added.putInt("timetable", timetable.getCode());
                        // Only the first code goes into the move notice.
                        added.putInt("scheduleCode", scheduleCode[0]);
                    } else {
                        removeSchedules(realm, timetable, scheduleCode);
                        HUDActivity.show(getActivity(), R.mipmap.artistfoodgoods_detail_icon_popup_check, getString(R.string.message_removed_mytimetable));
                    }
                    NotificationCenter.getDefaultCenter().postNotification(addedScheduleToTimetableNotificationName, this, null);
                }else{
                    // The original arguments, "schedules" included, pass to observers unchanged.
                    NotificationCenter.getDefaultCenter().postNotification(needsCreateTimetableNotificationName, this, getArguments());
                }
                realm.commitTransaction();
                // After an add, the observers offer to open that timetable at the first added act.
                if (added != null) {
                    // Posted after the commit, so observers that read the timetable see the added
                    // codes.
                    NotificationCenter.getDefaultCenter().postNotification(moveToTimetableNotificationName, this, added);
                }
            }
        });

        builder.setTitle(R.string.select_my_timetable);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        final AlertDialog dlg = builder.create();
        return dlg;
    }

    /**
     * For each requested code, scans the list and removes matching Code objects, then tracks one
     * "remove" event per requested code whether or not a match was found. Null or empty input does
     * nothing.
     */
    private void removeSchedules(Realm realm, Timetable timeTable, int[] scheduleCode) {
        if(scheduleCode != null && scheduleCode.length > 0){
            for (int c:scheduleCode) {
                for(int i = 0;i < timeTable.getScheduleCodeList().size();i++){
                    Code code = timeTable.getScheduleCodeList().get(i);
                    if(code.getCode() == c){
                        timeTable.getScheduleCodeList().remove(i);
                        // Unlinking from a RealmList leaves the object stored, so it is deleted
                        // explicitly.
                        code.deleteFromRealm();
                    }
                }
                track(c, false);
            }
        }
    }

    /**
     * A code is added only if the list holds no Code with that "code" value, so repeats in the
     * input or codes already present add nothing and are not tracked. Example: list {5} and input
     * {5, 9, 9} create one Code for 9 and send one "add" event.
     */
    private void addSchedules(Realm realm, Timetable timeTable, int[] scheduleCode) {
        if(scheduleCode != null && scheduleCode.length > 0){
            for (int code:scheduleCode) {
                long size = timeTable.getScheduleCodeList().where().equalTo("code", code).count();
                if(size <= 0){
                    Code c = realm.createObject(Code.class);
                    c.setCode(code);
                    timeTable.getScheduleCodeList().add(c);
                    track(code, true);
                }
            }
        }
    }

    /**
     * Looks up the schedule and its artist and sends a "mytimetable_regist" event with action
     * "add" or "remove", labelled with the artist's name.
     */
    private void track(int scheduleCode, boolean add){
        String category = "mytimetable_regist";
        String action = add? "add" : "remove";
        Schedule schedule = ScheduleList.get(realm, scheduleCode);
        GA.trackEvent(category, action, Schedule.getArtist(realm, schedule).getName(), null);
    }

}
