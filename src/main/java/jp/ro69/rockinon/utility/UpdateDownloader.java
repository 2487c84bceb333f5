/*
 * Brings the app's cached lists into a usable state at start-up and then runs a callback. update
 * first clears every list when the database is empty. It then calls remove, which clears them
 * again when the stored launch version code is below the installed one and sync is off, and which
 * records the installed code in either case. Next it calls update on each list when sync is on, or
 * refresh when it is off, then loads stages and food areas from the database. It refreshes the
 * food-genre and photo-frame lists in both modes and finally runs completion on the calling
 * thread.
 */
package jp.ro69.rockinon.utility;

import android.content.Context;

import jp.ro69.rockinon.model.AreaMapList;
import jp.ro69.rockinon.model.ArtistAnnotationList;
import jp.ro69.rockinon.model.ArtistsList;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.ConfigList;
import jp.ro69.rockinon.model.FoodGenreList;
import jp.ro69.rockinon.model.FoodMapList;
import jp.ro69.rockinon.model.FoodShopList;
import jp.ro69.rockinon.model.FoodsList;
import jp.ro69.rockinon.model.GoodsAnnotationList;
import jp.ro69.rockinon.model.GoodsGenreList;
import jp.ro69.rockinon.model.GoodsList;
import jp.ro69.rockinon.model.InformationList;
import jp.ro69.rockinon.model.PhotoFrameList;
import jp.ro69.rockinon.model.ScheduleList;
import jp.braravel.Utility;

/**
 * アップデーター
 */
public class UpdateDownloader {

    // MARK - Public Methods

    /**
     * 古いデータを削除
     * PackageVersionCode が上がった時に削除
     * @param context Context
     */
    public static void remove(Context context) {
        String key = "launchedApplicationVersionCode";
        // A missing key reads 0, so a first launch with, say, version code 12 gives 0 < 12 and
        // counts as an upgrade.
        int launchedApplicationVersionCode = UserDefaults.getInt(context, key, 0);
        int applicationVersionCode = Utility.getVersionCode(context);
        if (launchedApplicationVersionCode < applicationVersionCode) {
            // 同期する設定の場合は削除しない
            if (!Config.getSharedInstance().isSynchronize()) {
                removeAll();
            }
        }
        // The installed code is stored even when nothing was removed. With sync on, the clearing
        // for this version is therefore skipped for good, and the next launch of the same version
        // sees equal codes and keeps its data.
        UserDefaults.setInt(context, key, applicationVersionCode);
    }

    /**
     * update
     * @param context Context
     */
    public static void update(final Context context, Runnable completion) {
        // An empty database clears every list before the version check, whatever the sync setting.
        if (Database.isEmpty(context)) {
            removeAll();
        }

        // Sync 前の処理
        remove(context);

        // Both branches cover the same twelve lists, in the same order; the setting only chooses
        // update or refresh for each.
        if (Config.getSharedInstance().isSynchronize()) {
            InformationList.getSharedInstance().update();
            ConfigList.getSharedInstance().update();

            AreaMapList.getSharedInstance().update();

            ArtistsList.getSharedInstance().update();
            ArtistAnnotationList.getSharedInstance().update();
            ScheduleList.getSharedInstance().update();

            FoodsList.getSharedInstance().update();
            FoodShopList.getSharedInstance().update();
            FoodMapList.getSharedInstance().update();

            GoodsList.getSharedInstance().update();
            GoodsAnnotationList.getSharedInstance().update();
            GoodsGenreList.getSharedInstance().update();

        } else {
            InformationList.getSharedInstance().refresh();
            ConfigList.getSharedInstance().refresh();

            AreaMapList.getSharedInstance().refresh();

            ArtistsList.getSharedInstance().refresh();
            ArtistAnnotationList.getSharedInstance().refresh();

            ScheduleList.getSharedInstance().refresh();

            FoodsList.getSharedInstance().refresh();
            FoodShopList.getSharedInstance().refresh();
            // ステージマスタよりも先に呼ぶ
            FoodMapList.getSharedInstance().refresh();

            GoodsList.getSharedInstance().refresh();
            GoodsAnnotationList.getSharedInstance().refresh();
            GoodsGenreList.getSharedInstance().refresh();

        }

        // Stage 読み込み
        Database.loadStage(context);
        // FoodArea 読み込み
        Database.loadFoodArea(context);

        // The stage and food-area loads above run in both modes, and in the refresh branch they
        // come after the FoodMapList refresh. FoodGenreList and PhotoFrameList have no update call
        // in either branch and are only refreshed here.
        FoodGenreList.getSharedInstance().refresh();

        // フレーム
        PhotoFrameList.getSharedInstance().refresh();

        // Called synchronously once every call above has returned; a null completion throws
        // NullPointerException here, after all loading is done.
        completion.run();
    }

    /**
     * 全部削除する
     */
    private static void removeAll() {
        // Clears all fourteen lists, including the two that update only ever refreshes.
        InformationList.getSharedInstance().remove();
        ConfigList.getSharedInstance().remove();
        AreaMapList.getSharedInstance().remove();
        ArtistsList.getSharedInstance().remove();
        ArtistAnnotationList.getSharedInstance().remove();
        ScheduleList.getSharedInstance().remove();
        FoodsList.getSharedInstance().remove();
        FoodShopList.getSharedInstance().remove();
        FoodMapList.getSharedInstance().remove();
        GoodsList.getSharedInstance().remove();
        GoodsAnnotationList.getSharedInstance().remove();
        GoodsGenreList.getSharedInstance().remove();
        FoodGenreList.getSharedInstance().remove();

        // フレーム
        PhotoFrameList.getSharedInstance().remove();
    }
}
