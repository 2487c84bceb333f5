/*
 * Robolectric tests for the full timetable grid and the timetable picker. The grid test reads
 * block schedule codes column by column while it changes the day, drags the touch layer and
 * reorders stages, including a stage list long enough to scroll. The picker test creates, limits
 * and deletes timetables, checking the store, the list, the alarms and the selected timetable on
 * MainActivity, which is kept started underneath.
 */
package jp.ro69.rockinon;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import jp.ro69.rockinon.db.Stage;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.fragment.TimetableFragment;
import jp.ro69.rockinon.model.TimetableItemSchedule;
import jp.ro69.rockinon.service.LocalNotificationReceiver;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.view.TimetableItemButton;
import jp.ro69.rockinon.view.TimetableSelectCell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    /** The schedule codes of the blocks, column by column. */
    private static List<List<Integer>> columns(MainActivity activity) {
        // One list per child of the contents layout, so each inner list is one stage column in
        // display order.
        List<List<Integer>> columns = new ArrayList<>();
        ViewGroup contents = (ViewGroup) activity.findViewById(R.id.timetableContentsLayout);
        for (int i = 0; i < contents.getChildCount(); i++) {
            List<Integer> codes = new ArrayList<>();
            for (TimetableItemButton button : Ui.find(contents.getChildAt(i), TimetableItemButton.class)) {
                codes.add(((TimetableItemSchedule) button.getItem()).scheduleCode);
            }
            columns.add(codes);
        }
        return columns;
    }

    private static List<Integer> list(Integer... codes) {
        return Arrays.asList(codes);
    }

    @Test
    public void gridFollowsDayAndStageOrder() throws Exception {
        MainActivity activity = Ui.launch();
        Ui.tab(activity, MainActivity.TAB_TIMETABLE);
        // On the first day, 101 sits in the first column, 102 in the second, and the third column
        // is empty.
        assertEquals(Arrays.asList(list(101), list(102), list()), columns(activity));

        // A drag that rests before the finger lifts does not fling the grid on.
        View handler = activity.findViewById(R.id.timetableScrollHandlerView);
        View grid = activity.findViewById(R.id.timetableScrollView);
        long down = SystemClock.uptimeMillis();
        handler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        Thread.sleep(20);
        handler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 100, 200, 0));
        Thread.sleep(300);
        handler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 100, 200, 0));
        // The scroll is read right after the lift, so any fling would show as a change once Ui.run
        // lets posted frames run.
        int rested = grid.getScrollY();
        Ui.run();
        assertEquals(rested, grid.getScrollY());

        ((RadioGroup) activity.findViewById(R.id.dayGroup)).check(R.id.dayRadio2);
        Ui.run();
        // The second day puts 201 in the first column and 202 in the third.
        assertEquals(Arrays.asList(list(201), list(), list(202)), columns(activity));

        // The full timetable offers the stage order.
        View stages = activity.findViewById(R.id.settingsButton);
        assertEquals(View.VISIBLE, ((View) stages.getParent()).getVisibility());
        stages.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (!TimetableStageEditActivity.class.getName().equals(intent.getComponent().getClassName())) intent = shadowOf(activity).getNextStartedActivity();
        TimetableStageEditActivity edit = Robolectric.buildActivity(TimetableStageEditActivity.class, intent).setup().get();
        Ui.run();
        // Moving position 2 to 0 puts the third stage first, so its block 202 leads and the empty
        // column goes last.
        edit.onItemMoved(2, 0);
        Ui.run();
        assertEquals(Arrays.asList(list(202), list(201), list()), columns(activity));

        // With more stages than the list shows, a move down the scrolled list is saved too.
        Database.write(activity, realm -> {
            for (int code = 10; code < 30; code++) {
                Stage stage = realm.createObject(Stage.class);
                stage.setCode(code);
                stage.setOrder(code);
                stage.setName("Stage " + code);
            }
        });
        edit = Robolectric.buildActivity(TimetableStageEditActivity.class, intent).setup().get();
        Ui.run();
        ListView stageList = (ListView) edit.findViewById(R.id.listView);
        // The list is scrolled so that the moved rows are down in the scrolled part of the list.
        stageList.setSelection(18);
        Ui.run();
        // If the three original stages sort first, positions 3 to 22 hold codes 10 to 29, so
        // position 21 holds 28 and moving it to 20 puts it ahead of 27.
        edit.onItemMoved(21, 20);
        Realm realm = Database.open(activity);
        assertEquals(28, Database.allStages(realm).get(20).getCode());
        Database.close(realm);
    }

    /**
     * Clicks the add button and returns whichever dialog was shown last, either the name prompt or
     * the limit alert.
     */
    private static AlertDialog openAddDialog(TimetableSelectActivity select) {
        select.findViewById(R.id.button).performClick();
        Ui.run();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Counts stored timetables through a Realm opened and closed just for this.
     */
    private static int timetableCount() {
        Realm realm = Database.open(App.getSharedInstance());
        int count = Database.allTimetables(realm).size();
        Database.close(realm);
        return count;
    }

    @Test
    public void createRenameLimitAndDeleteTimetables() {
        // The picker opens over the timetable, which stays started under it.
        MainActivity main = Ui.launch();
        Ui.tab(main, MainActivity.TAB_TIMETABLE);
        TimetableSelectActivity select = Robolectric.buildActivity(TimetableSelectActivity.class).setup().get();
        Ui.run();

        AlertDialog dialog = openAddDialog(select);
        EditText name = Ui.find(dialog.getWindow().getDecorView(), EditText.class).get(0);
        View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // OK stays disabled while the name is empty, and also for this 21-letter name.
        assertFalse(ok.isEnabled());
        name.setText("abcdefghijklmnopqrstu");
        assertFalse(ok.isEnabled());
        name.setText("Second");
        assertTrue(ok.isEnabled());
        ok.performClick();
        Ui.run();
        ListView list = (ListView) select.findViewById(R.id.listView);
        // The list has the default timetable plus "Second", which sits at row 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Second", ((TimetableSelectCell) list.getChildAt(1)).titleView.getText().toString());

        Database.write(App.getSharedInstance(), realm -> {
            // Three more timetables bring the total to 5, and the next attempt to add gets the
            // limit alert instead of the name prompt.
            for (int i = 3; i <= 5; i++) Database.addTimetable(realm, App.getSharedInstance(), "T" + i);
        });
        Ui.run();
        openAddDialog(select);
        assertEquals(select.getString(R.string.timetable_max_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(5, timetableCount());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run();
        assertNull(shadowOf(main).getNextStartedActivity());

        // "Second", shown as "Open it?" shows it, with a memo whose alarm is armed.
        String[] memo = new String[1];
        Database.write(select, realm -> {
            Timetable second = Database.allTimetables(realm).get(1);
            memo[0] = Database.addMemo(realm, second, 10).getId();
            TimetableFragment.setSelectedTimetableId(main, second.getCode());
        });
        AlarmManager alarms = (AlarmManager) select.getSystemService(Context.ALARM_SERVICE);
        // The alarm is armed under the memo id's hashCode, the same request code the app uses for
        // memo alarms.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000, PendingIntent.getBroadcast(select, memo[0].hashCode(),
                new Intent(select, LocalNotificationReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT));

        // The left button is clicked first, then row 1's delete button, then OK on the confirm
        // dialog.
        select.findViewById(R.id.leftButton).performClick();
        Ui.run();
        ((TimetableSelectCell) list.getChildAt(1)).deleteButton.performClick();
        Ui.run();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run();
        // Deleting "Second" drops it from the store and the list, cancels its memo's alarm, clears
        // the selected id to -1 and gives the tab's button its default title again.
        assertEquals(4, timetableCount());
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(-1, TimetableFragment.getSelectedTimetableId(main));
        assertEquals(main.getString(R.string.timetable_my_timetable), ((TextView) main.findViewById(R.id.myTimetableButton)).getText().toString());
    }
}
