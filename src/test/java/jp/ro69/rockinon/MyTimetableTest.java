/*
 * Robolectric tests that drive the timetable tab of MainActivity to check the personal timetable.
 * They cover adding and removing blocks by long press, memos and the alarms tied to them, alarms
 * for every stored schedule and the notification one raises, sharing a day as an image, and the
 * clamping done by the day-and-time dialog. Each test starts with timetableTab, which stores the
 * launched activity in the field that longPress, showMyTimetable, armAlarm and alarms read, so
 * those helpers only work after it. Ui.run follows each interaction so that posted work settles
 * before a view is asserted on. Stored state is read by opening Realm around a look at the first
 * stored timetable, then closing it again.
 */
package jp.ro69.rockinon;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.parceler.Parcels;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import jp.braravel.NotificationCenter;
import jp.ro69.rockinon.db.Alarm;
import jp.ro69.rockinon.db.Code;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.fragment.TimetableFragment;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.Time;
import jp.ro69.rockinon.model.TimetableItemMemo;
import jp.ro69.rockinon.model.TimetableItemSchedule;
import jp.ro69.rockinon.service.LocalNotificationIntentService;
import jp.ro69.rockinon.service.LocalNotificationReceiver;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.view.TimetableItemButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTimetableTest {
    /**
     * Set by timetableTab and null until then; every helper below reads it.
     */
    private MainActivity activity;

    /**
     * Launches the app through Ui, switches to the timetable tab, and both stores and returns the
     * activity.
     */
    private MainActivity timetableTab() {
        activity = Ui.launch();
        Ui.tab(activity, MainActivity.TAB_TIMETABLE);
        return activity;
    }

    /**
     * The first stored timetable, which is the one these tests expect the long press, memo and
     * alarm actions to change.
     */
    private static Timetable first(Realm realm) {
        return Database.allTimetables(realm).first();
    }

    /** A block as its schedule code or its memo text. */
    private static Object item(TimetableItemButton b) {
        // The cast to Object makes the conditional yield either a boxed Integer or a String, so a
        // caller can compare it with equals against 101 or against memo text alike.
        return b.getItem() instanceof TimetableItemSchedule ? (Object) ((TimetableItemSchedule) b.getItem()).scheduleCode : ((TimetableItemMemo) b.getItem()).text;
    }

    /**
     * Blocks come back in the order Ui.find walks the contents layout.
     */
    private static List<Object> items(MainActivity activity) {
        List<Object> items = new ArrayList<>();
        for (TimetableItemButton b : Ui.find(activity.findViewById(R.id.timetableContentsLayout), TimetableItemButton.class)) {
            items.add(item(b));
        }
        return items;
    }

    /** A long press on the block, through the touch layer over the grid. */
    private void longPress(Object block) {
        // If several blocks match, the last one wins; if none does, target stays null and
        // getLocationOnScreen fails.
        View target = null;
        for (TimetableItemButton b : Ui.find(activity.findViewById(R.id.timetableContentsLayout), TimetableItemButton.class)) {
            if (item(b).equals(block)) target = b;
        }
        View handler = activity.findViewById(R.id.timetableScrollHandlerView);
        // The press is sent to the touch layer rather than the block, so the block's centre is
        // turned into the handler's coordinates: a block at screen (300, 500) sized 100 by 40 over
        // a handler at (0, 200) gives x 350 and y 320.
        int[] at = new int[2], origin = new int[2];
        target.getLocationOnScreen(at);
        handler.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        // Both events share one down time, and the Ui.run between them lets work posted by the
        // down run before the finger lifts.
        long down = SystemClock.uptimeMillis();
        handler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Ui.run();
        handler.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Ui.run();
    }

    /**
     * Switches the tab to the personal timetable view.
     */
    private void showMyTimetable() {
        activity.findViewById(R.id.myTimetableButton).performClick();
        Ui.run();
    }

    @Test
    public void addAndRemoveScheduleByLongPress() {
        timetableTab();
        // On the full grid a long press opens a list dialog whose first item adds the schedule.
        longPress(101);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Ui.run();
        // The add is followed by the offer to open that timetable, whose OK shows it.
        AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.already_registered), shadowOf(move).getTitle().toString());
        // Confirming moves to the personal timetable, which then holds exactly the one block just
        // added.
        move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run();
        assertEquals(1, items(activity).size());
        assertEquals(101, items(activity).get(0));

        // A long press on the personal timetable asks instead to remove the block, and OK
        // confirms.
        longPress(101);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run();
        assertTrue(items(activity).isEmpty());
        // The removal must reach the store as well as the view.
        Realm realm = Database.open(activity);
        assertTrue(first(realm).getScheduleCodeList().isEmpty());
        Database.close(realm);
    }

    @Test
    public void memoIsSavedAndEmptyOneIsRefused() {
        timetableTab();
        showMyTimetable();
        activity.findViewById(R.id.addMemoButton).performClick();
        // Other activities may be started first, so they are skipped; if MemoEditActivity is never
        // started, intent becomes null and the loop fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (!MemoEditActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }

        // The same intent builds two editors: this one is saved with no text and must stay open
        // behind an alert.
        MemoEditActivity empty = Robolectric.buildActivity(MemoEditActivity.class, intent).setup().get();
        empty.findViewById(R.id.rightButton).performClick();
        Ui.run();
        assertFalse(empty.isFinishing());
        assertEquals(empty.getString(R.string.please_input_memo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        MemoEditActivity memo = Robolectric.buildActivity(MemoEditActivity.class, intent).setup().get();
        ((EditText) memo.findViewById(R.id.editText)).setText("Meet at the gate");
        memo.findViewById(R.id.rightButton).performClick();
        Ui.run();
        assertTrue(memo.isFinishing());
        assertTrue(items(activity).contains("Meet at the gate"));

        // The memo's alarm, armed as LocalNotification arms it, is cancelled by "No alarm" for
        // all and by deleting the memo.
        Realm realm = Database.open(activity);
        // The memo's id is what ties it to its alarm: its hashCode is the request code armAlarm
        // uses.
        String id = first(realm).getMemoList().get(0).getId();
        Database.close(realm);
        armAlarm(id.hashCode());
        activity.findViewById(R.id.addAlarmButton).performClick();
        Ui.run();
        // Position 0 of the dialog's list is picked, and OK then applies it to every item.
        Ui.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        Ui.run();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run();
        assertTrue(alarms().isEmpty());

        armAlarm(id.hashCode());
        longPress("Meet at the gate");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run();
        assertFalse(items(activity).contains("Meet at the gate"));
        assertTrue(alarms().isEmpty());
    }

    /**
     * Arms a broadcast alarm one hour ahead (3600000 ms) under the given request code, and checks
     * that exactly one is scheduled, so a later empty list proves a cancel.
     */
    private void armAlarm(int requestCode) {
        PendingIntent pi = PendingIntent.getBroadcast(activity, requestCode, new Intent(activity, LocalNotificationReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000, pi);
        assertEquals(1, alarms().size());
    }

    /**
     * Reads the alarms scheduled so far from Robolectric's shadow of AlarmManager.
     */
    private List<?> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void alarmsForAllSchedulesAndTheirNotification() {
        timetableTab();
        // Seeds schedule codes 101 and 102 straight into the first timetable, skipping the
        // long-press flow.
        Database.write(activity, realm -> {
            for (int code : new int[]{101, 102}) {
                Code c = realm.createObject(Code.class);
                c.setCode(code);
                first(realm).getScheduleCodeList().add(c);
            }
        });
        showMyTimetable();
        activity.findViewById(R.id.addAlarmButton).performClick();
        Ui.run();
        ListView choices = Ui.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class).get(0);
        // Position 2 of the choices is expected to store 10 minutes before each schedule, as the
        // assertion on code 102 checks.
        choices.performItemClick(null, 2, 2);
        Ui.run();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run();

        Realm realm = Database.open(activity);
        // One Alarm row is stored per schedule code, so two codes give two rows.
        assertEquals(2, realm.where(Alarm.class).count());
        assertEquals(10, realm.where(Alarm.class).equalTo("scheduleCode", 102).findFirst().getMinutes());
        Database.close(realm);
        // The bundled festival is in the past: no alarm is due, so none is set.
        assertTrue(alarms().isEmpty());

        // Sending the broadcast directly stands in for the alarm firing; the receiver reads the
        // id, title and message extras.
        Intent alarm = new Intent(activity, LocalNotificationReceiver.class)
                .putExtra("id", 102).putExtra("title", "Lake Stage 13:00 Moss Garden").putExtra("message", "in 10 min");
        activity.sendBroadcast(alarm);
        Ui.run();
        // The receiver is expected to start LocalNotificationIntentService, which handleIntent
        // then runs synchronously.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(LocalNotificationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(LocalNotificationIntentService.class, service).handleIntent();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up with the id extra used both as its tag, "102", and as its
        // numeric id, 102.
        Notification notification = shadowOf(manager).getNotification("102", 102);
        assertEquals("Lake Stage 13:00 Moss Garden", shadowOf(notification).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void shareDayImageOrToastForEmptyDay() throws Exception {
        timetableTab();
        // Write permission, mounted storage and a handler for an image/png ACTION_SEND are all set
        // up so that the share can get as far as a chooser.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.share";
        target.activityInfo.name = "Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), target);

        showMyTimetable();
        // With nothing added, sharing only shows a toast.
        activity.findViewById(R.id.shareButton).performClick();
        Ui.run();
        assertEquals(activity.getString(R.string.event_has_not_been_added), ShadowToast.getTextOfLatestToast());

        Database.write(activity, realm -> {
            Code c = realm.createObject(Code.class);
            c.setCode(101);
            first(realm).getScheduleCodeList().add(c);
        });
        // Lets the view pick up the newly stored block before sharing again.
        Ui.run();
        activity.findViewById(R.id.shareButton).performClick();
        Intent chooser = null;
        // The chooser does not arrive right after the click, so started activities are drained up
        // to 40 times at 50 ms apart, about two seconds; if none is a chooser, the check below
        // fails.
        for (int i = 0; i < 40 && chooser == null; i++) {
            Thread.sleep(50);
            Ui.run();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(next.getAction())) chooser = next;
            }
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        // The shared image is written under the external storage directory in a folder named after
        // the package.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/share.png").length() > 0);

        // A chosen timetable that is no longer stored shares nothing.
        TimetableFragment.setSelectedTimetableId(activity, 99);
        Ui.tab(activity, MainActivity.TAB_TIMETABLE);
        activity.findViewById(R.id.shareButton).performClick();
        Ui.run();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dayAndTimeDialogClampsToTheDaysEnd() throws Exception {
        timetableTab();
        Realm realm = Database.open(activity);
        int code = first(realm).getCode();
        Database.close(realm);
        // Day 504 is passed to the editor exactly as the test config below names it.
        Intent intent = new Intent(activity, MemoEditActivity.class).putExtra("timetable", code).putExtra("day", 504);
        MemoEditActivity memo = Robolectric.buildActivity(MemoEditActivity.class, intent).setup().get();
        memo.findViewById(R.id.startLayout).performClick();
        Ui.run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> pickers = Ui.find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // Pickers come in the order day, hour, minute, which the later change of day through
        // pickers.get(0) relies on.
        NumberPicker hour = pickers.get(1), minute = pickers.get(2);
        hour.setValue(hour.getMaxValue());
        minute.setValue(minute.getMaxValue());
        // NumberPicker.setValue does not call the change listener, so the listener is read by
        // reflection and called by hand, as a user's scroll would.
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        ((NumberPicker.OnValueChangeListener) listener.get(minute)).onValueChange(minute, 0, minute.getMaxValue());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run();
        // My timetables end at 23:00 and a start must leave ten minutes.
        assertTrue(((TextView) memo.findViewById(R.id.startText)).getText().toString().endsWith(" 22:50"));

        // A start given at the day's end moves back into it, and so does the end after it.
        Bundle result = new Bundle();
        result.putInt("day", 504);
        result.putParcelable("time", Parcels.wrap(new Time(23, 0)));
        NotificationCenter.getDefaultCenter().postNotification("DayAndTimeDialogFragmentFinishedNotification", null, result);
        assertTrue(((TextView) memo.findViewById(R.id.startText)).getText().toString().endsWith(" 22:50"));
        assertEquals("22:55", ((TextView) memo.findViewById(R.id.endText)).getText().toString());

        // Another day whose hours start earlier keeps the hour that was picked.
        File config = new File(activity.getApplicationInfo().dataDir, "data/json/config.json");
        config.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write("{\"my_timetable_date\": {\"504\": {\"start\": 900, \"end\": 2300}, \"505\": {\"start\": 500, \"end\": 2300}}}".getBytes("UTF-8"));
        }
        Config.getSharedInstance().refresh();
        memo.findViewById(R.id.startLayout).performClick();
        Ui.run();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        pickers = Ui.find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // The hour picker counts from the day's first hour, so 20 - 9 = 11 picks 20:00 on a day
        // starting at 9; after the switch to day 505, which starts at 5, the start still reads 20:
        // rather than 5 + 11 = 16.
        pickers.get(1).setValue(20 - 9);
        pickers.get(0).setValue(1);
        ((NumberPicker.OnValueChangeListener) listener.get(pickers.get(0))).onValueChange(pickers.get(0), 0, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run();
        assertTrue(((TextView) memo.findViewById(R.id.startText)).getText().toString().contains(" 20:"));
    }
}
