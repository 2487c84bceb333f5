/*
 * Singleton list for food genres. It names the JSON path its content is read from and stores the
 * parsed content as FoodGenre records through the shared BasedList transaction.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import jp.ro69.rockinon.db.FoodGenre;

public class FoodGenreList extends BasedList {
    private static FoodGenreList instance = null;
    public static FoodGenreList getSharedInstance() {
        if (instance == null) {
            instance = new FoodGenreList();
        }
        return instance;
    }
    private FoodGenreList() {}

    @Override
    public String getContentKey() {
        return "/data/json/foodgenre.json";
    }

    @Override
    public boolean transaction(Context context, Object object) {
        // Returns whatever transactionContents reports for storing this object as FoodGenre
        // records.
        return BasedList.transactionContents(context, object, FoodGenre.class);
    }

}
