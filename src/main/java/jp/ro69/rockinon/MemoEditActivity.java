/*
 * Screen for creating a new timetable memo or editing an existing one, covering its text, a start
 * and end day-and-time range and an alarm lead time in minutes. onCreate opens a Realm, reads the
 * timetable and optional memo id from the intent, fills the views and subscribes to notifications
 * from the day-time picker, the alert dialog and the discard-confirmation dialog. Picks from those
 * dialogs change only the in-memory timeRange and minutes, and the database is written only by
 * done() or the delete confirmation, each inside a Realm transaction. finish() is overridden to
 * ask before discarding changes, so paths that must really close call super.finish(). onDestroy
 * closes the Realm and removes the three observers.
 */
package jp.ro69.rockinon;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.realm.Realm;

import jp.ro69.rockinon.db.Memo;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.fragment.AddAlarmDialogFragment;
import jp.ro69.rockinon.fragment.DayAndTimeDialogFragment;
import jp.ro69.rockinon.fragment.TimetableMemoEditCancelDialogFragment;
import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.model.Time;
import jp.ro69.rockinon.model.TimeRange;
import jp.ro69.rockinon.service.LocalNotification;
import jp.ro69.rockinon.utility.Database;
import jp.braravel.AlertDialogFragment;
import jp.braravel.GA;
import jp.braravel.NotificationCenter;

import org.parceler.Parcels;

public class MemoEditActivity extends Activity
        implements View.OnClickListener, NotificationCenter.Observer, AddAlarmDialogFragment.Callback {
    public final static int REQUEST_CODE = 2;

    @InjectView(R.id.titleText) TextView titleText;
    @InjectView(R.id.leftButton) Button leftButton;
    @InjectView(R.id.rightButton) Button rightButton;
    @InjectView(R.id.deleteButton) Button deleteButton;
    @InjectView(R.id.editText) EditText editText;
    @InjectView(R.id.startText) TextView startText;
    @InjectView(R.id.endText) TextView endText;
    @InjectView(R.id.alarmText) TextView alarmText;

    @InjectView(R.id.startLayout) LinearLayout startLayout;
    @InjectView(R.id.endLayout) LinearLayout endLayout;
    @InjectView(R.id.alarmLayout) LinearLayout alarmLayout;

    private Realm realm;
    /**
     * Memo being edited; null means a new memo, which decides the title, whether the delete button
     * shows and how done() saves.
     */
    private Memo memo;
    private Timetable timetable;
    /**
     * Working range changed by the picker dialogs and written to the memo only in done().
     */
    private TimeRange timeRange;
    /**
     * Alarm lead time in minutes; 0 shows the no-alarm text.
     */
    private int minutes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_edit);

        // Views
        ButterKnife.inject(this);

        // DB
        realm = Database.open(this);

        // Params
        timetable = Database.getTimetable(realm, getIntent().getIntExtra("timetable", 0));
        // If no memo in this timetable has this id, memo stays null and the screen behaves as for
        // a new memo.
        String uuid = getIntent().getStringExtra("memo");
        if (uuid != null) {
            memo = timetable.getMemoList().where().equalTo("id", uuid).findFirst();
        }

        // Title/timeRange
        if (memo != null) {
            titleText.setText(R.string.timetable_edit_memo);
            rightButton.setText(R.string.done);
            deleteButton.setVisibility(View.VISIBLE);
            editText.setText(memo.getText());
            timeRange = Memo.getRange(memo);
            minutes = memo.getMinutes();
        } else {
            titleText.setText(R.string.timetable_new_memo);
            deleteButton.setVisibility(View.GONE);
            // A new memo's range starts from the intent's day code, which is 0 when the extra is
            // missing.
            Day day = Day.withCode(getIntent().getIntExtra("day", 0));
            timeRange = new TimeRange(day, true);
        }

        // Events
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        alarmLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // update
        updateDisplay();

        // Notifications
        NotificationCenter.getDefaultCenter().addObserver(DayAndTimeDialogFragment.notificationName, this);
        // All three names arrive in receiveNotification and are removed again in onDestroy.
        NotificationCenter.getDefaultCenter().addObserver(AlertDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(TimetableMemoEditCancelDialogFragment.notificationName, this);

        // GA
        GA.trackPage("memo", (memo == null ? "create" : "edit"), "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Database .close(realm);
        realm = null;

        NotificationCenter.getDefaultCenter().removeObserver(AlertDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(DayAndTimeDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(
                TimetableMemoEditCancelDialogFragment.notificationName, this);

        // Runs after the Realm is closed on every destroy, whether the memo was saved, deleted or
        // left unchanged.
        LocalNotification.getSharedInstance().set();
    }

    // Callback for AddAlarmDialogFragment.Callback
    @Override
    public void onAddAlarm(int scheduleCode, int minutes) {
        // Only the minutes are kept; the memo itself changes only when done() commits.
        this.minutes = minutes;
        updateDisplay();
    }
    @Override
    public void onDismissAlarm() {
    }

    // OnClickListener
    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.leftButton:
                // Goes through the overridden finish(), so unsaved edits show the discard dialog
                // instead of closing.
                finish();
                break;
            case R.id.rightButton:
                done();
                break;
            case R.id.startLayout: {
                TextView textView = (TextView) v.findViewById(R.id.textView);
                // The picker gets the row's label as title, the start day and time, and true to
                // mark it as the start picker.
                DialogFragment df = DayAndTimeDialogFragment.newInstance(textView.getText().toString(), timeRange.start.day, true, timeRange.start.time, null);
                df.show(getFragmentManager(), "start");
                break;
            }
            case R.id.endLayout: {
                TextView textView = (TextView) v.findViewById(R.id.textView);
                // The end picker gets the current end and a floor of start time plus
                // TimeRange.minLength; addMinute acts on this new Time object, not on the one held
                // in timeRange.start.
                Time time = new Time(timeRange.start.time);
                time.addMinute(TimeRange.minLength);
                DialogFragment df = DayAndTimeDialogFragment.newInstance(textView.getText().toString(), timeRange.start.day, false, timeRange.end, time);
                df.show(getFragmentManager(), "end");
                break;
            }
            case R.id.alarmLayout:
                // The picked lead time comes back through onAddAlarm.
                DialogFragment f = AddAlarmDialogFragment.newInstance(-1);
                f.show(getFragmentManager(), "AddAlarmDialogFragment");
                break;
            case R.id.deleteButton:
                // receiveNotification runs the deletion only for the tag "delete"; the button is
                // visible only for an existing memo.
                AlertDialogFragment.show(getFragmentManager(), "delete", 0, getString(R.string.delete_this_memo_), null, getString(R.string.delete), getString(R.string.cancel));
                break;
        }
    }

    // Notification
    @Override
    public void receiveNotification(String name, Object sender, Bundle info) {
        if ( name.equals(DayAndTimeDialogFragment.notificationName) ) {
            Day day = null;
            // A day code of 0 or more is treated as a start pick and a missing day (-1) as an end
            // pick; e.g. day 1 with 18:00 moves the start, while no day with 20:00 replaces only
            // the end.
            int code = info.getInt("day", -1);
            if ( code >= 0 ) {
                day = Day.withCode(code);
            }
            Time time = Parcels.unwrap(info.getParcelable("time"));
            if ( day != null ) {
                timeRange.start.day = day;
                timeRange.start.time = time;
            } else {
                timeRange.end = time;
            }
            // validate(true) runs after either kind of edit, so the range is rechecked before
            // updateDisplay shows it.
            timeRange.validate(true);
            updateDisplay();
        }
        else if ( name.equals(AlertDialogFragment.notificationName) ) {
            // The "validation" alert from done() reaches here too and does nothing, since only the
            // "delete" tag acts.
            if ( info.get("tag").equals("delete") ) {
                // Delete alarm
                realm.beginTransaction();
                LocalNotification.getSharedInstance().remove(memo);
                // Update memo list
                timetable.getMemoList().remove(memo);
                // Delete memo itself
                memo.deleteFromRealm();
                realm.commitTransaction();
                // No memo
                super.finish();
            }
        } else if ( name.equals(TimetableMemoEditCancelDialogFragment.notificationName) ) {
            // The user already confirmed discarding, so close without asking again.
            super.finish();
        }
    }

    @Override
    public void finish() {
        // An existing memo counts as changed when its text or range differs from the screen; a new
        // memo counts as changed only once some text was typed, e.g. an empty new memo closes at
        // once.
        boolean editing;
        String text = editText.getText().toString();
        if ( memo != null ) {
            editing = (!text.equals(memo.getText()) || !Memo.getRange(memo).equals(timeRange));
        } else {
            editing = (text.length() > 0);
        }
        if ( editing ) {
            // Cancel changes
            TimetableMemoEditCancelDialogFragment.newInstance().show(getFragmentManager(), "cancel");
        } else {
            // No changes exited
            super.finish();
        }
    }

    private void updateDisplay() {
        startText.setText(timeRange.start.toString());
        endText.setText(timeRange.end.toString());
        // e.g. 15 shows "15" followed by the alarm_before_minutes text, while 0 shows
        // alarm_no_alarm.
        alarmText.setText(minutes > 0 ? (minutes + getString(R.string.alarm_before_minutes)) : getString(R.string.alarm_no_alarm));
    }
    private void done() {
        String text = editText.getText().toString();
        // Empty text stops here with an alert before any transaction begins, so nothing is
        // written.
        if ( text.length() == 0 ) {
            AlertDialogFragment.show(getFragmentManager(), "validation", 0, getString(R.string.please_input_memo), null, getString(R.string.ok), null);
            return;
        }

        realm.beginTransaction();
        Memo memo = this.memo;
        if ( memo == null ) {
            // A new memo is created inside the open transaction, and the writes below then apply
            // the same way to new and existing memos.
            memo = Database.addMemo(realm, timetable, minutes);
        }
        memo.setText(text);
        memo.setMinutes(minutes);
        Memo.setRange(memo, timeRange);

        realm.commitTransaction();
        // super.finish() is needed because this.memo is still null for a new memo, so the
        // overridden finish() would see typed text and ask to discard.
        super.finish();
    }
}
