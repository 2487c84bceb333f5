/*
 * Lazily created singleton that loads artists from artists.json into Realm as Artist rows and
 * offers lookups by artist code.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import io.realm.Realm;

import java.util.ArrayList;

import jp.ro69.rockinon.db.Artist;

public class ArtistsList extends BasedList {
    private static ArtistsList instance = null;

    public static ArtistsList getSharedInstance() {
        if (instance == null) {
            instance = new ArtistsList();
        }
        return instance;
    }

    private ArtistsList() {
        super();
    }

    @Override
    public String getContentKey() {
        return "/data/json/artists.json";
    }

    @Override
    public boolean transaction(Context context, Object json) {
        return BasedList.transactionContents(context, json, Artist.class);
    }

    @Override
    public String[] getAllImages(Realm realm) {
        ArrayList<String> keys = new ArrayList<>();
        for (Artist artist : realm.where(Artist.class).findAll()) {
            // Three keys are added for each artist (image, thumbnail and special-act image), so n
            // artists give 3n entries, duplicates included.
            keys.add(Artist.getImageKey(artist));
            keys.add(Artist.getThumbnailKey(artist));
            keys.add(Artist.getSpecialActImageKey(artist));
        }
        String[] list = new String[keys.size()];
        return keys.toArray(list);
    }

    public static Artist get(Realm realm, int code) {
        // Returns the first Artist whose code matches, or null when none does.
        return realm.where(Artist.class).equalTo("code", code).findFirst();
    }

    public static boolean contains(Realm realm, int code) {
        // Counts the matches instead of fetching one, so it answers true for one or more rows with
        // the code.
        return realm.where(Artist.class).equalTo("code", code).count() > 0;
    }
}
