/*
 * Wraps Realm access for the app's data: every helper opens its instance through getConfiguration,
 * so all callers share one schema version and one migration policy. write and read run a
 * Transaction callback on a fresh instance and always close it, while open and close leave that
 * pairing to the caller. The load methods read JSON from a named file and replace all rows of one
 * model class inside a single write transaction. The query helpers return live RealmResults or
 * objects tied to the Realm passed in. The helpers that create, change or delete managed objects
 * must run inside a write transaction such as write provides.
 */
package jp.ro69.rockinon.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import jp.ro69.rockinon.db.Alarm;
import jp.ro69.rockinon.db.AlarmList;
import jp.ro69.rockinon.db.AreaMap;
import jp.ro69.rockinon.db.Artist;
import jp.ro69.rockinon.db.ArtistSchedule;
import jp.ro69.rockinon.db.Code;
import jp.ro69.rockinon.db.Food;
import jp.ro69.rockinon.db.FoodArea;
import jp.ro69.rockinon.db.FoodFavorite;
import jp.ro69.rockinon.db.FoodGenre;
import jp.ro69.rockinon.db.FoodShop;
import jp.ro69.rockinon.db.Goods;
import jp.ro69.rockinon.db.GoodsFavorite;
import jp.ro69.rockinon.db.GoodsGenre;
import jp.ro69.rockinon.db.Memo;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.db.Stage;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.service.LocalNotification;

import org.json.JSONArray;
import org.json.JSONObject;

public class Database {
    /**
     * The schema version stays 0 and deleteRealmIfMigrationNeeded is set, so a schema mismatch
     * makes Realm delete and recreate the file, losing stored rows such as timetables and memos,
     * rather than migrate them.
     */
    static RealmMigration migration = new RealmMigration() {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            if (oldVersion == 0) {
                oldVersion++;
            }
        }
    };
    /**
     * Builds a fresh configuration on each call with the same settings each time, which Realm
     * needs when several instances of the same file are open at once.
     */
    public static RealmConfiguration getConfiguration(Context ctx) {
        RealmConfiguration config = new RealmConfiguration.Builder(ctx)
                .schemaVersion(0)
                .migration(migration)
                .deleteRealmIfMigrationNeeded()
                .build();
        return config;
    }

    /**
     * Callback that receives an open Realm; objects obtained from it are valid only until the
     * surrounding write or read closes the instance.
     */
    public interface Transaction {
        void run(Realm realm);
    }

    public static void write(Context ctx, Transaction t) {
        Realm realm = Realm.getInstance(getConfiguration(ctx));
        realm.beginTransaction();
        try {
            t.run(realm);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            // Cancelling before rethrowing discards partial changes, so the Realm is never closed
            // with a transaction still open, and the caller still sees the exception.
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }

    /**
     * Runs the callback without a transaction, so it can query but any change to managed objects
     * throws; the instance is closed even if the callback fails.
     */
    public static void read(Context ctx, Transaction t) {
        Realm realm = Realm.getInstance(getConfiguration(ctx));
        try {
            t.run(realm);
        } finally {
            realm.close();
        }
    }

    /**
     * True when no model class in the file holds any rows.
     */
    public static boolean isEmpty(Context context) {
        Realm realm = Realm.getInstance(getConfiguration(context));
        boolean empty = realm.isEmpty();
        realm.close();
        return empty;
    }

    /**
     * The caller owns the returned instance and must pass it to close; unlike write and read,
     * nothing here closes it.
     */
    public static Realm open(Context context) {
        return Realm.getInstance(getConfiguration(context));
    }

    public static void close(Realm realm) {
        realm.close();
    }

    /**
     * Accepts two layouts: an object with a contents array and an optional updated timestamp, or a
     * bare array. Returns true once the rows are replaced, and false on any failure, in which case
     * the cancelled transaction leaves the old rows.
     */
    static boolean load(Context ctx, final Class<? extends RealmModel> cls, InputStream is) {
        try {
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            while ((inputStr = streamReader.readLine()) != null)
                responseStrBuilder.append(inputStr);
            String string = responseStrBuilder.toString();
            JSONArray ary;
            try {
                JSONObject root = new JSONObject(string);
                ary = root.getJSONArray("contents");
                try {
                    // The timestamp is optional: if it is missing or cannot be parsed, the store
                    // is skipped and loading goes on. On success the epoch milliseconds go under a
                    // key such as last_modified_Artist for Artist.class.
                    String updated = root.getString("updated");
                    Date date = DateUtils.fromString("yyyy-MM-dd'T'HH:mm:ssZ", updated);
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
                    pref.edit().putLong(String.format("last_modified_%s", cls.getSimpleName()), date.getTime()).commit();
                }catch (Exception ee) {}
            } catch(Exception e) {
                // Reached when the text is not an object or has no contents array; the whole text
                // must then parse as an array, or the outer catch returns false.
                ary = new JSONArray(string);
            }
            final JSONArray contents = ary;

            write(ctx, new Transaction() {
                @Override
                public void run(Realm realm) {
                    // Delete and insert share one transaction, so a JSON row that fails to insert
                    // cancels both and the previous rows remain.
                    realm.delete(cls);
                    realm.createAllFromJson(cls, contents);
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the named file through FileLoader and always tries to close the stream afterwards; any
     * failure to open or load yields false.
     */
    public static boolean load(Context ctx, Class cls, String name) {
        InputStream is = null;
        try {
            is = FileLoader.openFile(ctx, name);
            return load(ctx, cls, is);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try{
                is.close();
            }catch (Exception e){}
        }
        return false;
    }

    /**
     * Returns null without reading the file when cls already has rows, otherwise the true or false
     * from load, so callers can tell a skipped load from a failed one.
     */
    public static Boolean loadOnce(Context ctx, Class cls, String name){
        Realm realm = Database.open(ctx);
        int length = realm.where(cls).findAll().size();
        Database.close(realm);
        if(length == 0)
            return load(ctx, cls, name);
        return null;
    }
    // ================================== Artists
    public static void loadArtist(Context ctx) {
        load(ctx, Artist.class, "data/json/artists.json");
    }

    public static Artist getArtist(Realm realm, int code) {
        return realm.where(Artist.class).equalTo("code", code).findFirst();
    }

    public static RealmResults<Artist> getArtists(Realm realm) {
        return realm.where(Artist.class).findAllSorted("order");
    }

    /**
     * Matches artists whose code or linkCode equals any given code, then keeps only displayed
     * ones. For codes [3, 7] the group is code=3 OR linkCode=3 OR code=7 OR linkCode=7, ANDed with
     * display=true. The or() between items is left out after the last code so the group does not
     * end on a dangling or.
     */
    public static RealmResults<Artist> getArtists(Realm realm, List<Integer> codes) {
        RealmQuery<Artist> q;

        q = realm.where(Artist.class);
        q = q.beginGroup();
        for(int i = 0; i < codes.size(); i++) {
            Integer code = codes.get(i);
            q = q.equalTo("code", code).or().equalTo("linkCode", code);
            if(i != codes.size() - 1)
                q = q.or();
        }

        q = q.endGroup();
        q = q.equalTo("display", true);
        return q.findAllSorted("order");
    }

    /**
     * A null date means no date filter: every displayed artist, in order.
     */
    public static RealmResults<Artist> getArtists(Realm realm, Integer date) {
        if(date == null) {
            return realm.where(Artist.class).equalTo("display", true).findAllSorted("order");
        }

        // Artist codes for the day come from ArtistSchedule rows; a repeated code only adds
        // another OR term and does not duplicate results.
        RealmResults<ArtistSchedule> artists = realm.where(ArtistSchedule.class).equalTo("date", date).findAll();
        List<Integer> artistCodes = new ArrayList<>();
        for(ArtistSchedule s : artists) {
            artistCodes.add(s.getArtistCode());
        }
        if(artistCodes.isEmpty()) {
            // Returns an empty live result rather than null, provided no artist has code -1, so
            // callers can treat both branches alike.
            return realm.where(Artist.class).equalTo("code", -1).findAllSorted("order");
        } else {
            return getArtists(realm, artistCodes);
        }
    }

    // ================================== Schedules

    public static void loadSchedule(Context ctx) {
        load(ctx, Schedule.class, "data/json/timetable.json");
    }

    public static RealmResults<Schedule> getSchedules(Realm realm, int date) {
        return realm.where(Schedule.class).equalTo("date", date).findAll();
    }

    public static RealmResults<Schedule> getArtistSchedules(Realm realm, int artistCode) {
        return realm.where(Schedule.class).equalTo("artistCode", artistCode).findAll();
    }

    public static Schedule getSchedule(Realm realm, int code) {
        return realm.where(Schedule.class).equalTo("code", code).findFirst();
    }

    // ================================ Stages
    public static void loadStage(Context ctx) {
        // Loads only while the Stage table is empty, so stored rows, and the order values that
        // moveStage writes, survive later calls.
        loadOnce(ctx, Stage.class, "stages.json");
    }

    public static RealmResults<Stage> allStages(Realm realm) {
        return realm.where(Stage.class).findAllSorted("order");
    }

    public static Stage getStage(Realm realm, int code) {
        return realm.where(Stage.class).equalTo("code", code).findFirst();
    }

    /**
     * from and to are positions in the order-sorted list, not order values. The moved stage takes
     * the target's order, and the stages in between shift one step toward the gap. With orders A0
     * B1 C2 D3, moving from 3 to 1 gives D order 1 and B, C orders 2 and 3, so the list reads A D
     * B C. Equal positions change nothing, and positions out of range throw from the list.
     */
    public static void moveStage(Realm realm, int from, int to) {
        // Copied into a plain list so the positions stay fixed while order values are rewritten.
        List<Stage> objects = new ArrayList<Stage>();
        for(Stage t : allStages(realm)) {
            objects.add(t);
        }
        Stage fromStage = objects.get(from);
        Stage toStage = objects.get(to);

        if(to < from) {
            fromStage.setOrder(toStage.getOrder());
            for(int i = to; i < from; i++) {
                Stage s = objects.get(i);
                s.setOrder(s.getOrder() + 1);
            }
        } else
        if(from < to) {
            fromStage.setOrder(toStage.getOrder());
            // Moving forward, e.g. A0 B1 C2 D3 from 0 to 2: A gets 2 and B, C drop to 0 and 1, so
            // the list reads B C A D.
            for(int i = from + 1; i <= to; i++) {
                Stage s = objects.get(i);
                s.setOrder(s.getOrder() - 1);
            }
        }
    }

    // ============================== Timetables
    public static RealmResults<Timetable> allTimetables(Realm realm) {
        return realm.where(Timetable.class).findAllSorted("order");
    }

    public static Timetable getTimetable(Realm realm, int code) {
        return realm.where(Timetable.class).equalTo("code", code).findFirst();
    }

    /**
     * Returns null without creating anything when the name fails Timetable.validateName; otherwise
     * creates a managed Timetable, so it must run inside a write transaction.
     */
    public static Timetable addTimetable(Realm realm, Context ctx, String name) {
        if(!Timetable.validateName(name))
            return null;
        int order = 0;
        RealmResults<Timetable> all = allTimetables(realm);
        if(all.size() > 0) { // 末尾に追加
            // Results are sorted by order, so last() holds the largest order and the new timetable
            // goes after it; orders 0 to 2 give 3.
            order = all.last().getOrder() + 1;
        }
        // Codes come from a counter in the default SharedPreferences that only grows here, so a
        // removed timetable's code is not handed out again; a stored max of 4 gives code 5.
        int code = PreferenceManager.getDefaultSharedPreferences(ctx).getInt("timetable_code_max", 0) + 1;
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("timetable_code_max", code).commit();
        Timetable timetable = realm.createObject(Timetable.class);
        timetable.setCode(code);
        timetable.setName(name);
        timetable.setOrder(order);
        return timetable;
    }

    /**
     * Unknown codes are ignored. The timetable's schedule Code rows and Memo rows are deleted
     * along with it, and each memo's notification is removed first.
     */
    public static void removeTimetable(Realm realm, int code) {
        Timetable timetable = getTimetable(realm, code);
        if(timetable != null) {
            while(timetable.getScheduleCodeList().size() > 0) {
                // Taking the last element until the list is empty avoids iterating a list that
                // shrinks; each entry is unlinked before its row is deleted.
                Code scheduleCode = timetable.getScheduleCodeList().last();
                timetable.getScheduleCodeList().remove(scheduleCode);
                scheduleCode.deleteFromRealm();
            }
            while(timetable.getMemoList().size() > 0) {
                Memo m = timetable.getMemoList().last();
                LocalNotification.getSharedInstance().remove(m);
                timetable.getMemoList().remove(m);
                m.deleteFromRealm();
            }
            timetable.deleteFromRealm();
        }
    }

    /**
     * Same position-based reordering as moveStage, applied to timetables.
     */
    public static void moveTimetable(Realm realm, int from, int to) {
        List<Timetable> objects = new ArrayList<Timetable>();
        for(Timetable t : allTimetables(realm)) {
            objects.add(t);
        }
        Timetable fromTimetable = objects.get(from);
        Timetable toTimetable = objects.get(to);

        if(to < from) {
            fromTimetable.setOrder(toTimetable.getOrder());
            for(int i = to; i < from; i++) {
                Timetable timetable = objects.get(i);
                timetable.setOrder(timetable.getOrder() + 1);
            }
        } else
        if(from < to) {
            fromTimetable.setOrder(toTimetable.getOrder());
            for(int i = from + 1; i <= to; i++) {
                Timetable timetable = objects.get(i);
                timetable.setOrder(timetable.getOrder() - 1);
            }
        }
    }

    /**
     * Creates a managed Memo with a random UUID string as its id and appends it to the timetable's
     * memo list, so it needs an open write transaction.
     */
    public static Memo addMemo(Realm realm, Timetable timetable, int minutes) {
        // メモを新しく追加
        Memo memo = realm.createObject(Memo.class);
        memo.setId(UUID.randomUUID().toString());
        memo.setMinutes(minutes); // アラームセット
        timetable.getMemoList().add(memo);
        return memo;
    }

    /**
     * Replaces the alarm of every schedule in the timetable: an existing Alarm and its
     * notification are removed, and a new one is created only when minutes is above 0, so 0 or
     * less clears them. Memos take the given minutes in every case.
     */
    public static void setAllAlarms(Realm realm, Timetable timetable, int minutes) {
        for(Code scheduleCode : timetable.getScheduleCodeList()) {
            Alarm alarm = AlarmList.get(realm, scheduleCode.getCode());
            if(alarm != null) {
                LocalNotification.getSharedInstance().remove(alarm);
                alarm.deleteFromRealm();
            }
            if(minutes > 0) {
                Alarm newAlarm = realm.createObject(Alarm.class);
                newAlarm.setScheduleCode(scheduleCode.getCode());
                newAlarm.setMinutes(minutes);
            }
        }
        for(Memo memo : timetable.getMemoList()) {
            memo.setMinutes(minutes); // アラームセット
        }
        // Called once, after every alarm and memo row has been updated.
        LocalNotification.getSharedInstance().set();

    }

    // ============================ Goods
    public static void loadGoods(Context ctx) {
        load(ctx, Goods.class, "data/json/goods.json");
    }

    public static void loadGoodsGenre(Context ctx) {
        load(ctx, GoodsGenre.class, "data/json/goodsgenre.json");
    }

    public static RealmResults<GoodsFavorite> allGoodsFavorites(Realm realm) {
        return realm.where(GoodsFavorite.class).findAll();
    }

    // ================================ Foods
    public static void loadFoods(Context ctx) {
        load(ctx, Food.class, "data/json/foods.json");
    }

    public static void loadFoodShops(Context ctx) {
        load(ctx, FoodShop.class, "data/json/foodshops.json");
    }

    public static void loadFoodArea(Context ctx) {
        load(ctx, FoodArea.class, "data/json/foodarea.json");
    }

    public static void loadFoodGenre(Context ctx) {
        load(ctx, FoodGenre.class, "data/json/foodgenre.json");
    }

    public static RealmResults<FoodFavorite> allFoodFavorites(Realm realm) {
        return realm.where(FoodFavorite.class).findAll();
    }

    /**
     * FoodFavorite codes are used as FoodShop codes, and the result is sorted by areaCode.
     */
    public static RealmResults<FoodShop> allFavoriteFoodShops(Realm realm) {
        List<Integer> shopCodes = new ArrayList<>();
        RealmResults<FoodFavorite> favorites = realm.where(FoodFavorite.class).findAll();
        if(favorites.size() <= 0) {
            // Empty favorites give an empty live result through the code -1 query rather than
            // calling in() with no values.
            return realm.where(FoodShop.class).equalTo("code", -1).findAll();
        }
        for (FoodFavorite fav : favorites) {
            shopCodes.add(fav.getCode());
        }
        Integer[] codes = shopCodes.toArray(new Integer[shopCodes.size()]);
        return realm.where(FoodShop.class).in("code", codes).findAllSorted("areaCode");
    }

    public static void loadAreaMaps(Context ctx) {
        load(ctx, AreaMap.class, "data/json/areamap.json");
    }
}
