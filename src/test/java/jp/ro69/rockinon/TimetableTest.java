package jp.ro69.rockinon;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.model.TimetableItemSchedule;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.view.TimetableItemButton;
import jp.ro69.rockinon.view.TimetableSelectCell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    /** The schedule codes of the blocks, column by column. */
    private static List<List<Integer>> columns(MainActivity activity) {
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
    public void gridFollowsDayAndStageOrder() {
        MainActivity activity = Ui.launch();
        Ui.tab(activity, MainActivity.TAB_TIMETABLE);
        assertEquals(Arrays.asList(list(101), list(102), list()), columns(activity));

        ((RadioGroup) activity.findViewById(R.id.dayGroup)).check(R.id.dayRadio2);
        Ui.run();
        assertEquals(Arrays.asList(list(201), list(), list(202)), columns(activity));

        // The full timetable offers the stage order.
        View stages = activity.findViewById(R.id.settingsButton);
        assertEquals(View.VISIBLE, ((View) stages.getParent()).getVisibility());
        stages.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (!TimetableStageEditActivity.class.getName().equals(intent.getComponent().getClassName())) intent = shadowOf(activity).getNextStartedActivity();
        TimetableStageEditActivity edit = Robolectric.buildActivity(TimetableStageEditActivity.class, intent).setup().get();
        Ui.run();
        edit.onItemMoved(2, 0);
        Ui.run();
        assertEquals(Arrays.asList(list(202), list(201), list()), columns(activity));
    }

    private static AlertDialog openAddDialog(TimetableSelectActivity select) {
        select.findViewById(R.id.button).performClick();
        Ui.run();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int timetableCount() {
        Realm realm = Database.open(App.getSharedInstance());
        int count = Database.allTimetables(realm).size();
        Database.close(realm);
        return count;
    }

    @Test
    public void createRenameLimitAndDeleteTimetables() {
        Database.write(App.getSharedInstance(), realm -> Database.addTimetable(realm, App.getSharedInstance(), "First"));
        TimetableSelectActivity select = Robolectric.buildActivity(TimetableSelectActivity.class).setup().get();
        Ui.run();

        AlertDialog dialog = openAddDialog(select);
        EditText name = Ui.find(dialog.getWindow().getDecorView(), EditText.class).get(0);
        View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        name.setText("abcdefghijklmnopqrstu");
        assertFalse(ok.isEnabled());
        name.setText("Second");
        assertTrue(ok.isEnabled());
        ok.performClick();
        Ui.run();
        ListView list = (ListView) select.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Second", ((TimetableSelectCell) list.getChildAt(1)).titleView.getText().toString());

        Database.write(App.getSharedInstance(), realm -> {
            for (int i = 3; i <= 5; i++) Database.addTimetable(realm, App.getSharedInstance(), "T" + i);
        });
        Ui.run();
        openAddDialog(select);
        assertEquals(select.getString(R.string.timetable_max_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(5, timetableCount());

        select.findViewById(R.id.leftButton).performClick();
        Ui.run();
        ((TimetableSelectCell) list.getChildAt(1)).deleteButton.performClick();
        Ui.run();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.run();
        assertEquals(4, timetableCount());
        assertEquals(4, list.getAdapter().getCount());
    }
}
