/*
 * Robolectric tests for the goods grid on tab 4, the goods detail screen, and the favorites list
 * that GoodsActivity shows in favoriteMode. rows reads each GoodsCell's two halves, and a row has
 * one name when its second half is hidden. detail opens GoodsDetailActivity for a goods code.
 * sizeTable returns the bitmap of the detail's size table, or null when no image is set.
 */
package jp.ro69.rockinon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.braravel.NotificationCenter;
import jp.ro69.rockinon.fragment.GoodsFragment;
import jp.ro69.rockinon.view.GoodsCell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsTest {

    /** Each row of the goods list as the names it shows. */
    private static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        for (GoodsCell cell : Ui.find(activity.findViewById(R.id.listView), GoodsCell.class)) {
            String row = ((TextView) cell.layout1.findViewById(R.id.nameTextView)).getText().toString();
            // The second half is read only when visible, so a row whose second slot is hidden
            // yields a single name.
            if (cell.layout2.getVisibility() == android.view.View.VISIBLE) {
                row += " | " + ((TextView) cell.layout2.findViewById(R.id.nameTextView)).getText();
            }
            rows.add(row);
        }
        return rows;
    }

    private static GoodsDetailActivity detail(int goods) {
        Intent intent = new Intent(App.getSharedInstance(), GoodsDetailActivity.class).putExtra("goods", goods);
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        Ui.run();
        return activity;
    }

    private static Bitmap sizeTable(Activity activity) {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.sizetableImageView)).getDrawable();
        // Null when no drawable is set; otherwise the cast expects a BitmapDrawable.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void gridShowsGoodsTwoToARowAndOpensDetail() {
        MainActivity activity = Ui.launch();
        Ui.tab(activity, 4);
        // Four goods laid out two to a row give two rows.
        assertEquals(Arrays.asList("Festival T-shirt | Hoodie", "Towel | Wristband"), rows(activity));
        // The right half of the second row is Wristband, whose intent must carry goods code 4.
        Ui.find(activity.findViewById(R.id.listView), GoodsCell.class).get(1).layout2.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("goods", 0));
    }

    @Test
    public void favouriteAddsToFavouritesListAndRemoves() throws Exception {
        Ui.launch();
        GoodsDetailActivity activity = detail(2);
        // Marks goods 2 (Hoodie) as a favorite before the favorites list is built.
        activity.findViewById(R.id.favoriteLayout).performClick();
        Ui.run();
        ActivityController<GoodsActivity> favorites = Robolectric.buildActivity(GoodsActivity.class,
                new Intent(activity, GoodsActivity.class).putExtra("favoriteMode", true)).setup();
        Ui.run();
        assertEquals(Arrays.asList("Hoodie"), rows(favorites.get()));

        // The removal happens while the list is paused, so the empty list checked after resume
        // shows it picked up the change on returning.
        favorites.pause();
        activity.findViewById(R.id.favoriteLayout).performClick();
        Ui.run();
        favorites.resume();
        Ui.run();
        assertEquals(Arrays.asList(), rows(favorites.get()));

        // An update sent from another thread as the list closes is dropped with it.
        Thread update = new Thread(() -> NotificationCenter.getDefaultCenter().postNotification(GoodsFragment.updateDisplayNotificationName, null, null));
        update.start();
        update.join();
        favorites.pause().stop().destroy();
        Ui.run();
    }

    @Test
    public void detailShowsPriceSizeTableAndSharesText() {
        Ui.launch();
        GoodsDetailActivity tshirt = detail(1);
        // The price shows a thousands separator; goods 3 has no size table, so its image view has
        // no drawable.
        assertEquals("\uFFE53,000", ((TextView) tshirt.findViewById(R.id.priceTextView)).getText().toString());
        assertNotNull(sizeTable(tshirt));
        assertNull(sizeTable(detail(3)));

        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.share";
        target.activityInfo.name = "Share";
        // Gives text/plain ACTION_SEND a handler so the share intent resolves in Robolectric's
        // package manager.
        shadowOf(tshirt.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        tshirt.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(tshirt).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(tshirt).getNextStartedActivity();
        // The share text is the share_goods string formatted with "1" and the goods name.
        assertEquals(tshirt.getString(R.string.share_goods, "1", "Festival T-shirt"),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
