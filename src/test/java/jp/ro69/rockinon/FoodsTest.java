/*
 * Robolectric tests for the food screens. They cover the shop list on tab 3, grouped by area and
 * filtered by genre, and the shop detail with its food pager, favorite toggle, area map and share
 * text. rows flattens the sticky-header adapter into strings so a whole list is compared in one
 * assertion. detail and favorites build activities straight from intents. Shop and food names come
 * from the data present before the test; Database.write changes that data mid-test, as a download
 * would.
 */
package jp.ro69.rockinon;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.RealmChangeListener;

import jp.ro69.rockinon.db.Food;
import jp.ro69.rockinon.db.FoodShop;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.view.FoodshopDetailFoodCell;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import android.widget.ImageView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoodsTest {

    /** Each row as "area code: shop name"; the map row is "map". */
    private static List<String> rows(android.app.Activity activity) {
        StickyListHeadersAdapter adapter = ((StickyListHeadersListView) activity.findViewById(R.id.listView)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A null item is the map row, so it gets no header id.
            rows.add(item == null ? "map" : adapter.getHeaderId(i) + ": " + ((FoodShop) item).getName());
        }
        return rows;
    }

    @Test
    public void allShopsUnderTheirAreasAndGenreFilter() {
        MainActivity activity = Ui.launch();
        Ui.tab(activity, 3);
        // The map row comes first, then shops grouped under area headers 1 and 2.
        assertEquals(Arrays.asList("map", "1: Noodle Stand", "1: Curry Tent", "2: Ice Cart"), rows(activity));

        // The menu button opens a genre dialog; choosing item index 2 keeps only the matching
        // shop, drops the map row and puts the genre label "Spicy" on the button.
        activity.findViewById(R.id.menuButton).performClick();
        Ui.run();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Ui.run();
        assertEquals(Arrays.asList("1: Curry Tent"), rows(activity));
        assertEquals("Spicy", ((TextView) activity.findViewById(R.id.menuButton)).getText().toString());
    }

    private static FoodShopDetailActivity detail(int shop) {
        // The "shop" extra is the shop code the detail screen loads.
        Intent intent = new Intent(App.getSharedInstance(), FoodShopDetailActivity.class).putExtra("shop", shop);
        FoodShopDetailActivity activity = Robolectric.buildActivity(FoodShopDetailActivity.class, intent).setup().get();
        Ui.run();
        return activity;
    }

    private static List<String> favorites() {
        // favoriteMode set to true makes FoodsActivity list only favorite shops; building a new
        // one each time reads the stored state afresh.
        FoodsActivity favorites = Robolectric.buildActivity(FoodsActivity.class,
                new Intent(App.getSharedInstance(), FoodsActivity.class).putExtra("favoriteMode", true)).setup().get();
        Ui.run();
        return rows(favorites);
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void detailFavouriteAndShare() {
        Ui.launch();
        FoodShopDetailActivity activity = detail(1);
        List<FoodshopDetailFoodCell> foods = Ui.find(activity.findViewById(R.id.listView), FoodshopDetailFoodCell.class);
        // The first food cell shows the lowest-order food of shop 1, with its name and its
        // formatted price.
        assertEquals("Soy noodles", ((TextView) foods.get(0).findViewById(R.id.nameTextView)).getText().toString());
        assertEquals("\uFFE5700", ((TextView) foods.get(0).findViewById(R.id.priceTextView)).getText().toString());

        // A third food for the shop, as a download brings it: the photo pager follows.
        Database.write(activity, realm -> {
            // Code 5 in shop 1 with order 3 sorts after the shop's existing foods, making the
            // third pager page.
            Food food = realm.createObject(Food.class);
            food.setCode(5);
            food.setShopCode(1);
            food.setOrder(3);
            food.setName("Salt noodles");
            food.setDetail("f2.png");
            food.setPrice("750");
        });
        Ui.run();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // On its page, the food goes again: the pager moves back and Share takes the food shown.
        pager.setCurrentItem(2);
        Ui.run();
        // Deleting the food shown on the last page (index 2) must leave the pager on the new last
        // page (index 1).
        Database.write(activity, realm -> realm.where(Food.class).equalTo("code", 5).findFirst().deleteFromRealm());
        Ui.run();
        assertEquals(1, pager.getCurrentItem());

        // The first click adds shop 1 to favorites and the second removes it; each check builds a
        // new favorites list.
        activity.findViewById(R.id.favoriteLayout).performClick();
        Ui.run();
        assertEquals(Arrays.asList("1: Noodle Stand"), favorites());
        activity.findViewById(R.id.favoriteLayout).performClick();
        Ui.run();
        assertEquals(Arrays.asList(), favorites());

        activity.findViewById(R.id.areaButton).performClick();
        // Skips other started activities until the intent for FoodMapActivity, which is then
        // launched with that same intent.
        Intent map = shadowOf(activity).getNextStartedActivity();
        while (!FoodMapActivity.class.getName().equals(map.getComponent().getClassName())) map = shadowOf(activity).getNextStartedActivity();
        FoodMapActivity foodMap = Robolectric.buildActivity(FoodMapActivity.class, map).setup().get();
        Ui.run();
        // The map screen labels the shop's area by name and number and shows the map image.
        assertEquals("North Square (1)", ((TextView) foodMap.findViewById(R.id.textView2)).getText().toString());
        assertNotNull(((ImageView) foodMap.findViewById(R.id.imageView)).getDrawable());

        // Registers a handler for text/plain ACTION_SEND in Robolectric's package manager, so the
        // share intent resolves to a target.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.share";
        target.activityInfo.name = "Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        activity.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected food is "Miso noodles", the one now shown on page index 1 after the
        // deletion, not the first food in the list.
        assertEquals(activity.getString(R.string.share_food_shop, "Noodle Stand", "Miso noodles", "http://festival.example/food/", "F1"),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // A change that arrives as the screen closes is dropped with it.
        ActivityController<FoodShopDetailActivity> closing = Robolectric.buildActivity(FoodShopDetailActivity.class, activity.getIntent()).setup();
        Ui.run();
        ((RealmChangeListener) closing.get().getFragmentManager().findFragmentById(R.id.fragmentContainer)).onChange(null);
        closing.pause().stop().destroy();
        Ui.run();

        // A shop without foods shares its name.
        Database.write(activity, realm -> realm.where(Food.class).equalTo("code", 4).findFirst().deleteFromRealm());
        FoodShopDetailActivity empty = detail(3);
        empty.findViewById(R.id.shareButton).performClick();
        chooser = shadowOf(empty).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(empty).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Ice Cart: "));
    }
}
