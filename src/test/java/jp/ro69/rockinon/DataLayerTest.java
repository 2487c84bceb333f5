/*
 * Robolectric tests of the data layer: the bundled config, the import of bundled JSON into Realm,
 * the Database query helpers and two Utility helpers. importBundledData touches each list's shared
 * instance and loads the stages. The tests then count rows, check that a failed load leaves stored
 * stages as they were, and check ordering, favourites and a live result set.
 */
package jp.ro69.rockinon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import io.realm.Realm;
import io.realm.RealmResults;

import jp.braravel.Utility;
import jp.ro69.rockinon.db.Artist;
import jp.ro69.rockinon.db.FoodFavorite;
import jp.ro69.rockinon.db.FoodShop;
import jp.ro69.rockinon.db.Goods;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.db.Stage;
import jp.ro69.rockinon.model.ArtistsList;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.FoodShopList;
import jp.ro69.rockinon.model.GoodsList;
import jp.ro69.rockinon.model.ScheduleList;
import jp.ro69.rockinon.utility.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Only these calls run before the row counts, so the tests rely on each getSharedInstance call
     * filling its table; the returned instances are not used.
     */
    private static void importBundledData() {
        ArtistsList.getSharedInstance();
        ScheduleList.getSharedInstance();
        FoodShopList.getSharedInstance();
        GoodsList.getSharedInstance();
        Database.loadStage(App.getSharedInstance());
    }

    @Test
    public void appStartsWithConfigAndImportsBundledData() {
        Config config = Config.getSharedInstance();
        assertEquals("jj", config.getName());
        assertEquals(3, config.getNumberOfDays());
        assertEquals("1.0.1", config.getLatestAppVersion());
        assertEquals(Config.FesType.JJ, config.getFesType());

        importBundledData();
        Realm realm = Database.open(App.getSharedInstance());
        assertEquals(7, realm.where(Artist.class).count());
        assertEquals(7, realm.where(Schedule.class).count());
        assertEquals(3, realm.where(Stage.class).count());
        assertEquals(3, realm.where(FoodShop.class).count());
        assertEquals(4, realm.where(Goods.class).count());
        assertEquals("Moss Garden", ArtistsList.get(realm, 2).getName());
        Database.close(realm);
    }

    @Test
    public void failedImportLeavesRowsUnchanged() throws Exception {
        importBundledData();
        File bad = new File(App.getSharedInstance().getApplicationInfo().dataDir, "bad.json");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // The file holds two rows with the same code 9. Loading it returns false, and the
            // three stages already stored remain, the first still named Grass Stage.
            out.write("{\"contents\": [{\"code\": 9, \"name\": \"A\"}, {\"code\": 9, \"name\": \"B\"}]}".getBytes("UTF-8"));
        }
        assertFalse(Database.load(App.getSharedInstance(), Stage.class, "bad.json"));

        Realm realm = Database.open(App.getSharedInstance());
        RealmResults<Stage> stages = Database.allStages(realm);
        assertEquals(3, stages.size());
        assertEquals("Grass Stage", stages.first().getName());
        Database.close(realm);
    }

    @Test
    public void queriesGroupOrAndSortAndStayLive() {
        importBundledData();
        Realm realm = Database.open(App.getSharedInstance());

        // Codes passed as 6 then 3 come back as 3 then 6, so the result follows code order, not
        // argument order.
        RealmResults<Artist> artists = Database.getArtists(realm, Arrays.asList(6, 3));
        assertEquals(2, artists.size());
        assertEquals(3, artists.get(0).getCode());
        assertEquals(6, artists.get(1).getCode());
        assertEquals(2, Database.getArtists(realm, 505).size());

        RealmResults<FoodShop> favorites = Database.allFavoriteFoodShops(realm);
        assertTrue(favorites.isEmpty());
        realm.beginTransaction();
        FoodFavorite.add(realm, 3);
        // Favourites added for shops 3 then 1 are listed with shop 1 first.
        FoodFavorite.add(realm, 1);
        realm.commitTransaction();
        favorites = Database.allFavoriteFoodShops(realm);
        assertEquals(2, favorites.size());
        assertEquals(1, favorites.get(0).getCode());

        RealmResults<Schedule> day1 = Database.getSchedules(realm, 504);
        assertEquals(2, day1.size());
        realm.beginTransaction();
        // day1 is not queried again. Its size rising from 2 to 3 after the commit shows the
        // RealmResults is live and includes the new Schedule with value 504.
        Schedule.class.cast(realm.createObject(Schedule.class)).setDate(504);
        realm.commitTransaction();
        assertEquals(3, day1.size());
        Database.close(realm);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void helpersFillImagesAndReadQueries() {
        // A red band over a 100x90 image, filled into 150x100, is cut off at the top.
        Bitmap image = Bitmap.createBitmap(100, 90, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        new Canvas(image).drawRect(0, 0, 100, 10, new Paint() {{ setColor(Color.RED); }});
        // Filling 100x90 into 150x100 scales by max(150/100, 100/90) = 1.5 to 150x135, and 35 rows
        // are cropped. The top pixel being blue shows the 15 scaled red rows fell in the crop, so
        // the result is not aligned to the top.
        Bitmap filled = Utility.getResizedBitmap(image, 150, 100, Utility.ScaleType.ASPECT_FILL, 0);
        assertEquals(Color.BLUE, filled.getPixel(75, 0));

        // Parameters keep their URL order, and a key with an empty value or no '=' gets an empty
        // string. A URL without a query gives an empty list.
        assertEquals(Arrays.asList(new Pair<>("a", "1"), new Pair<>("b", ""), new Pair<>("c", "")),
                Utility.getUrlParams("http://festival.example/?a=1&b=&c"));
        assertTrue(Utility.getUrlParams("http://festival.example/").isEmpty());
    }
}
