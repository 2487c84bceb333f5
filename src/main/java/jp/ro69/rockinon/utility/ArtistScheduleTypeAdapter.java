/*
 * A Gson adapter that reads a JSON array of integers into a RealmList, wrapping each number in a
 * new ArtistSchedule.
 */
package jp.ro69.rockinon.utility;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;

import java.io.IOException;

import jp.ro69.rockinon.db.ArtistSchedule;

public class ArtistScheduleTypeAdapter extends TypeAdapter<RealmList<ArtistSchedule>> {
    @Override
    public void write(JsonWriter out, RealmList<ArtistSchedule> value) throws IOException {

    }

    @Override
    public RealmList<ArtistSchedule> read(JsonReader in) throws IOException {
        RealmList<ArtistSchedule> artistScheduleList = new RealmList<ArtistSchedule>();
        if (in != null) {
            // Example: [3, 7] gives two entries. A non-numeric element, or a JSON null in place of
            // the array, makes the reader throw.
            in.beginArray();
            while (in.hasNext()) {
                artistScheduleList.add(new ArtistSchedule(in.nextInt()));
            }
            in.endArray();
        }
        return artistScheduleList;
    }
}
