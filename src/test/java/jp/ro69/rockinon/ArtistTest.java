/*
 * Robolectric tests of the artist screens. The first test switches day tabs and checks the visible
 * artist cells, then long-presses an artist with no schedule and taps the grid's header row. The
 * second opens an artist's detail, sets and clears an alarm through its dialog, and follows the
 * stage image to the area map pages. The third follows a special act's image to the image viewer.
 * The helpers read the on-screen page, the listed schedule codes and the stored alarm.
 */
package jp.ro69.rockinon;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import jp.braravel.PageControl;
import jp.ro69.rockinon.db.AreaMap;
import jp.ro69.rockinon.db.Alarm;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.view.ArtistCell;
import jp.ro69.rockinon.view.ArtistDetailSpecialActHeaderCell;
import jp.ro69.rockinon.view.ArtistDetailScheduleCell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistTest {

    /** The artist names on the page the pager shows. */
    private static List<String> shownArtists(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager keeps neighbouring pages as children, and only the page whose left edge
            // equals currentItem times the pager width is on screen. For example, item 2 on a
            // 360-px pager sits at left 720.
            if (page.getLeft() != pager.getCurrentItem() * pager.getWidth()) continue;
            for (ArtistCell cell : Ui.find(page, ArtistCell.class)) {
                if (cell.getVisibility() == View.VISIBLE) names.add(cell.textView.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void dayTabShowsThatDaysArtistsAndLongPressWithoutScheduleAlerts() {
        MainActivity activity = Ui.launch();
        Ui.tab(activity, 2);
        // The tab starts with seven visible artist cells; checking the third day narrows the list
        // to two, in the listed order.
        assertEquals(7, shownArtists(activity).size());
        ((RadioGroup) activity.findViewById(R.id.dayGroup)).check(R.id.dayRadio3);
        Ui.run();
        assertEquals(Arrays.asList("Quiet Harbour", "Neon Owls"), shownArtists(activity));

        ((RadioGroup) activity.findViewById(R.id.dayGroup)).check(R.id.dayRadio1);
        Ui.run();
        ArtistCell late = null;
        for (ArtistCell cell : Ui.find(activity.findViewById(R.id.viewPager), ArtistCell.class)) {
            // isShown excludes cells on hidden pages or under hidden parents, so the match comes
            // from the visible page. If nothing matches, late stays null and the long click below
            // throws.
            if (cell.textView.getText().toString().equals("Late Addition") && cell.isShown()) late = cell;
        }
        late.performLongClick();
        Ui.run();
        assertEquals(activity.getString(R.string.artist_alert_none_schedule_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A tap or long press on the header row above the artists opens nothing.
        GridView grid = Ui.find(activity.findViewById(R.id.viewPager), GridView.class).get(0);
        // Position 1 with id 1 and a null view stands for the header row. The null check on the
        // next started activity covers both the tap and the long press.
        grid.performItemClick(null, 1, 1);
        // A false return means the long-click listener did not consume the press.
        assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static ArtistDetailActivity detail(int artist) {
        Intent intent = new Intent(App.getSharedInstance(), ArtistDetailActivity.class).putExtra("artist", artist);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the helpers read them.
        ArtistDetailActivity activity = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        Ui.run();
        return activity;
    }

    private static List<ArtistDetailScheduleCell> scheduleRows(ArtistDetailActivity activity) {
        return Ui.find(activity.findViewById(R.id.listView), ArtistDetailScheduleCell.class);
    }

    /** The schedule codes the detail lists, in order. */
    private static List<Integer> schedules(ArtistDetailActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter mixes row types, and only Schedule items are counted, so header rows are
            // left out of the codes.
            if (list.getAdapter().getItem(i) instanceof Schedule) codes.add(((Schedule) list.getAdapter().getItem(i)).getCode());
        }
        return codes;
    }

    private static Alarm alarm(int scheduleCode) {
        // Returns null when no alarm row has that schedule code, which the check after clearing
        // the alarm relies on.
        Realm realm = Database.open(App.getSharedInstance());
        Alarm alarm = realm.where(Alarm.class).equalTo("scheduleCode", scheduleCode).findFirst();
        Database.close(realm);
        return alarm;
    }

    @Test
    public void detailListsSchedulesSetsAlarmAndOpensStageMap() {
        Ui.launch();
        ArtistDetailActivity activity = detail(4);
        assertEquals(Arrays.asList(202, 303), schedules(activity));
        // Artist 7 lists no schedule rows at all.
        assertEquals(Arrays.asList(), schedules(detail(7)));
        // Opened at a schedule that is gone, the detail lists the artist's schedules.
        Intent gone = new Intent(App.getSharedInstance(), ArtistDetailActivity.class).putExtra("artist", 4).putExtra("schedule", 999);
        assertEquals(Arrays.asList(202, 303), schedules(Robolectric.buildActivity(ArtistDetailActivity.class, gone).setup().get()));
        List<ArtistDetailScheduleCell> rows = scheduleRows(activity);
        assertEquals("15:00", rows.get(0).timeTextView.getText().toString().trim());

        rows.get(0).addAlermLayout.performClick();
        Ui.run();
        // Dialog item 2 stores a ten-minute alarm for schedule 202, and item 0 later removes it.
        // The rows are read again before the second tap.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Ui.run();
        assertEquals(10, alarm(202).getMinutes());
        rows = scheduleRows(activity);
        rows.get(0).addAlermLayout.performClick();
        Ui.run();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Ui.run();
        assertNull(alarm(202));

        rows.get(0).stageImageView.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // Other activities may be started before the map, so the queue of started intents is read
        // until the area map intent turns up.
        while (!AreaMapActivity.class.getName().equals(map.getComponent().getClassName())) {
            map = shadowOf(activity).getNextStartedActivity();
        }
        // The map opens on the page the intent names, page 0.
        assertEquals(0, map.getIntExtra("page", -1));
        AreaMapActivity areaMap = Robolectric.buildActivity(AreaMapActivity.class, map).setup().get();
        Ui.run();
        ViewPager pages = (ViewPager) areaMap.findViewById(R.id.viewPager);
        assertEquals(0, pages.getCurrentItem());
        // A left press on page 0 stays at 0, and three right presses stop at page 2, so the arrows
        // stop at both ends of the three pages.
        areaMap.findViewById(R.id.leftButton1).performClick();
        Ui.run();
        assertEquals(0, pages.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            areaMap.findViewById(R.id.rightButton1).performClick();
            Ui.run();
        }
        assertEquals(2, pages.getCurrentItem());

        // A fourth map row adds no page past the three the map knows.
        Database.write(areaMap, realm -> {
            AreaMap extra = realm.createObject(AreaMap.class);
            extra.setCode(3);
            extra.setFilename("map0.png");
        });
        areaMap = Robolectric.buildActivity(AreaMapActivity.class, map).setup().get();
        Ui.run();
        assertEquals(3, ((ViewPager) areaMap.findViewById(R.id.viewPager)).getAdapter().getCount());
        // A page control made in code has indicators that show.
        PageControl dots = new PageControl(areaMap);
        // Three indicators are built, and the check reads the second, which must have been given a
        // positive width.
        dots.updateNumOfViews(3, 0);
        assertTrue(dots.getChildAt(1).getLayoutParams().width > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void specialActImageOpensImages() {
        Ui.launch();
        ArtistDetailActivity activity = detail(5);
        ArtistDetailSpecialActHeaderCell header = Ui.find(activity.findViewById(R.id.listView), ArtistDetailSpecialActHeaderCell.class).get(0);
        header.imageView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), intent.getComponent().getClassName());
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        Ui.run();
        // The description is the third TextView in the content tree, so this lookup depends on the
        // layout's view order.
        TextView description = Ui.find(images.findViewById(android.R.id.content), TextView.class).get(2);
        assertEquals("Blue Kettle x Neon Owls", description.getText().toString());
        images.onClickClose(null);
        // onClickClose with a null view finishes the activity.
        assertTrue(images.isFinishing());
    }
}
