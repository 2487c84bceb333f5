/*
 * Holds an annotation as an Information object, first built from the shared App instance under the
 * subclass's content key. It is then replaced from a JSON object, copying its text and url keys
 * when they are present.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import java.util.ArrayList;

import jp.ro69.rockinon.App;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnotationList extends BasedList {
    public Information info;

    public AnnotationList() {
        try {
            info = new Information(App.getSharedInstance(), getContentKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean transaction(Context context, Object json) {
        if (json instanceof JSONObject) {
            try {
                JSONObject o = (JSONObject) json;
                ArrayList<String> keys = new ArrayList<>();
                if (o.has("text")) {
                    keys.add("text");
                }
                if (o.has("url")) {
                    keys.add("url");
                }
                // If neither key is present, an empty key array is passed, and a json that is not
                // a JSONObject leaves info unchanged.
                String[] keyStrings = new String[keys.size()];
                this.info = new Information(o, keys.toArray(keyStrings));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
