/*
 * Confirms removal of one schedule from one timetable. On confirmation a Database.write
 * transaction finds the timetable by code, scans its Code list for the schedule code, unlinks and
 * deletes the first match, and sends a "remove" analytics event labelled with the artist's name.
 * If the timetable is missing or holds no match, nothing changes and no event is sent.
 */
package jp.ro69.rockinon.fragment;

import android.app.DialogFragment;
import android.os.Bundle;

import io.realm.Realm;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Code;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.model.ScheduleList;
import jp.ro69.rockinon.utility.Database;
import jp.braravel.GA;

public class TimetableScheduleDeleteDialogFragment extends AlertDialogFragmentBase {

    public static DialogFragment newInstance(int timetableCode, int scheduleCode) {
        DialogFragment f = new TimetableScheduleDeleteDialogFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("timetable", timetableCode);
        bdl.putInt("schedule", scheduleCode);
        bdl.putInt("title", R.string.delete_this_schedule_);
        bdl.putInt("ok", R.string.delete);
        bdl.putInt("cancel", R.string.cancel);
        f.setArguments(bdl);
        return f;
    }

    @Override
    void onPositiveButton() {
        Database.write(getActivity(), new Database.Transaction() {
            @Override
            public void run(Realm realm) {
                Timetable timetable = Database.getTimetable(realm, getArguments().getInt("timetable"));
                if (timetable != null) {
                    int scheduleCode = getArguments().getInt("schedule");
                    // Linear scan; the break right after the removal stops the loop once the list
                    // has shrunk. Example: list {3, 7, 9} and schedule 7 remove index 1 and stop.
                    for (int i = 0; i < timetable.getScheduleCodeList().size(); i++) {
                        Code code = timetable.getScheduleCodeList().get(i);
                        if (code.getCode() == scheduleCode) {
                            timetable.getScheduleCodeList().remove(i);
                            // Removing from the list alone leaves the Code object stored, so it is
                            // deleted as well.
                            code.deleteFromRealm();

                            // The event is sent from inside the transaction, after the delete.
                            Schedule schedule = ScheduleList.get(realm, scheduleCode);
                            GA.trackEvent("mytimetable_regist", "remove", Schedule.getArtist(realm, schedule).getName(), null);

                            break;
                        }
                    }
                }
            }
        });
    }

}
