/*
 * A JSON object read from a file path through FileLoader that exposes optional text and url
 * fields. Both getters turn missing and empty values into null.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import jp.ro69.rockinon.utility.FileLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Information extends JSONObject {
    public static Information newInstance(Context context, String path) {
        Information model = null;
        try {
            // Returns null when the loaded text is not a valid JSON object.
            model = new Information(context, path);
        } catch (JSONException e) {
        }
        return model;
    }

    private Information() {

    }

    public Information(Context context, String path) throws JSONException {
        super(FileLoader.getString(context, path));
    }

    public Information(JSONObject jsonObject, String[] names) throws JSONException {
        // Copies only the listed names from jsonObject; names missing there are skipped.
        super(jsonObject, names);
    }

    public String getText() {
        String text = getFieldString("text");
        // An empty value is reported like a missing one, as null.
        if (text != null && text.isEmpty()) {
            text = null;
        }
        return text;
    }

    public String getUrl() {
        String urlString = getFieldString("url");
        if (urlString != null && urlString.isEmpty()) {
            urlString = null;
        }
        return urlString;
    }

    private String getFieldString(String name) {
        String string = null;
        try {
            // getString coerces non-string values to text, while a missing name throws and leaves
            // the result null.
            string = this.getString(name);
        } catch (JSONException e) {
        }
        return string;
    }
}
