/*
 * A Gson adapter that consumes a JSON array of special-act links without keeping any element. It
 * returns an empty RealmList, so the field parses but holds nothing.
 */
package jp.ro69.rockinon.utility;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;

import java.io.IOException;

import jp.ro69.rockinon.db.ArtistSpecialActLink;

public class ArtistSpecialActLinkTypeAdapter extends TypeAdapter<RealmList<ArtistSpecialActLink>> {
    @Override
    public void write(JsonWriter out, RealmList<ArtistSpecialActLink> value) throws IOException {

    }

    @Override
    public RealmList<ArtistSpecialActLink> read(JsonReader in) throws IOException {
        RealmList<ArtistSpecialActLink> specialActLinkList = new RealmList<ArtistSpecialActLink>();
        if (in != null) {
            // Each element is skipped whole, whatever its type, so nested objects and arrays are
            // consumed too. The reader is left just past the closing bracket.
            in.beginArray();
            while (in.hasNext()) {
                // スペシャルアクトのIDは取らない
                in.skipValue();
            }
            in.endArray();
        }
        return specialActLinkList;
    }
}
