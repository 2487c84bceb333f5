/*
 * Sends the user's favorites to a server. send reads every timetable's schedule codes, plus the
 * food and goods favorite codes, inside a Database.read callback and copies them into Integer
 * lists. If any list has entries, sendOccupancy builds a form-encoded query from device, event and
 * user fields followed by repeated array parameters. FavoriteSenderSendTask then posts it on a
 * background thread to the endpoint from Config. The parameterless send uses a device id kept
 * under the uuid key of the default SharedPreferences.
 */
package jp.ro69.rockinon.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import jp.ro69.rockinon.db.Code;
import jp.ro69.rockinon.db.FoodFavorite;
import jp.ro69.rockinon.db.GoodsFavorite;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.User;

public class FavoriteSender {

	private final Context context;
	public FavoriteSender(Context context) {
		this.context = context;
	}

	@Override
	protected void finalize() {
	}

	public void send() {
		String uuid = getUUID(context);
		send(uuid);
	}

	/**
	 * Plain Integer codes stay usable after read closes the Realm when the callback returns;
	 * errors are printed and nothing is sent.
	 */
	public void send(final String uuid) {
        Database.read(context, new Database.Transaction() {
            @Override
            public void run(Realm realm) {
                try {
                    List<Integer> schedules = favoriteSchedules(realm);
                    List<Integer> shopCodes = new ArrayList<>();
                    RealmResults<FoodFavorite> shops = Database.allFoodFavorites(realm);
                    for(FoodFavorite i : shops) {
                        shopCodes.add(i.getCode());
                    }
                    List<Integer> goodsCodes = new ArrayList<>();
                    RealmResults<GoodsFavorite> goods = Database.allGoodsFavorites(realm);
                    for(GoodsFavorite i : goods) {
                        goodsCodes.add(i.getCode());
                    }
                    // Nothing is posted when all three lists are empty.
                    if(!schedules.isEmpty() ||
                            !shops.isEmpty() ||
                            !goods.isEmpty())
                        sendOccupancy(uuid, schedules, shopCodes, goodsCodes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	/**
	 * Builds a body such as udid=...&event_id=5&...&timetable_id[]=12&goods_id[]=3. The fixed
	 * fields come from a HashMap, so their order in the query is not fixed; the array entries
	 * follow in the order written here.
	 */
	private void sendOccupancy(final String uuid, List<Integer> schedules, List<Integer> shops, List<Integer> goods) {
		try {
			final Map<String, String> appInfo = new HashMap<>();
			appInfo.put("udid", uuid);
			appInfo.put("mytimetable_id", "1");
			int eventId = Config.getSharedInstance().getEventId();
			appInfo.put("event_id", String.format(Locale.US, "%d",eventId));
			appInfo.put("ver", "1.0");
			appInfo.put("os", String.format(Locale.US, "%d", Build.VERSION.SDK_INT));
			appInfo.put("model", Build.MODEL);
            appInfo.put("gender", String.format(Locale.US, "%d", UserDefaults.getInt("user_gender", 0)));
            appInfo.put("age", UserDefaults.getString("user_age", ""));

			List<String> params = new ArrayList<>();
			for(Map.Entry<String, String> entry : appInfo.entrySet()) {
				// Values are URL-encoded as UTF-8, and the encoder's + for a space becomes %20;
				// keys are used as they are.
				String value = URLEncoder.encode(entry.getValue(), "UTF-8").replace("+", "%20");
				String p = String.format("%s=%s", entry.getKey(), value);
				params.add(p);
			}

			for(String i : User.attendDatesFavoriteStrings()) {
				params.add(String.format(Locale.US, "scheduled_date[]=%s", i));
			}
			for(Integer i : schedules) {
				params.add(String.format(Locale.US, "timetable_id[]=%d", i));
			}
            for(Integer i : shops) {
                params.add(String.format(Locale.US, "restaurant_id[]=%d", i));
            }
            for(Integer i : goods) {
                params.add(String.format(Locale.US, "goods_id[]=%d", i));
            }
            final String query = join(params.iterator(), "&");

            Log.e("Sender", query);

			// The HTTP request runs on the AsyncTask's background thread, so this method returns
			// before it completes.
			new FavoriteSenderSendTask(context).execute(query);
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reuses the stored id, or creates one from a random UUID with its dashes removed (32 hex
	 * characters) and saves it asynchronously with apply.
	 */
	private String getUUID(Context context) {
		String uuid = null;

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// UUID が sharedpreference に含まれているか確認
		if (preferences.contains("uuid")) {
			// preference から値を取り出す
			uuid = preferences.getString("uuid", null);
		}

		if (uuid == null) {
			// UUID を新規に作成
			uuid = UUID.randomUUID().toString().replace("-", "");

			// UUID を保存
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("uuid", uuid);
			editor.apply();
		}
		return uuid;
	}

	/**
	 * Gathers schedule codes across all timetables; a schedule in two timetables would appear
	 * twice, so duplicates are removed.
	 */
	private List<Integer> favoriteSchedules(Realm realm) {
        List<Integer> result = new ArrayList<>();
        RealmResults<Timetable> timetables = Database.allTimetables(realm);
        for (Timetable timetable : timetables) {
            for (Code i : timetable.getScheduleCodeList()) {
                result.add(i.getCode());
            }
        }
        return unique(result);
    }

	/**
	 * Keeps the first occurrence of each value in its original order, e.g. [5, 3, 5, 3] becomes
	 * [5, 3].
	 */
	private List<Integer> unique(List<Integer> src) {
		List<Integer> dst = new ArrayList<>();
		for(Integer val : src) {
			if(!dst.contains(val)) {
				dst.add(val);
			}
		}
		return dst;
	}

    /**
     * A null iterator gives null and an empty one gives an empty string. A single element gives
     * its toString, or null when that element is null. With more elements, a null element adds
     * nothing but its separators stay, so a, null, b joined with & gives a&&b; a null separator
     * joins with nothing.
     */
    public static <T> String join(Iterator<T> iterator, String separator) {
        if (iterator == null) {
            return null;
        }

        if (!iterator.hasNext()) {
            return "";
        }

        T first = iterator.next();
        if (!iterator.hasNext()) {
            return first == null ? null : first.toString();
        }

        StringBuilder buf = new StringBuilder(256);
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            if (separator != null) {
                buf.append(separator);
            }
            T obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }

        return buf.toString();
    }

    /**
     * Returns true only for an HTTP 200 answer; URL or I/O errors are printed and give false.
     */
    private class FavoriteSenderSendTask extends AsyncTask<String, Void, Boolean> {
        private final Context context;
        public FavoriteSenderSendTask(Context context) {
            this.context = context;
        }
        @Override
        protected Boolean doInBackground(String... params) {
            // Disconnected whatever the answer, so each send releases its socket.
            HttpURLConnection urlConnection = null;
            try {
                String postData = params[0];
                Log.d("FavoriteSender", postData);
                URL url = new URL(Config.getSharedInstance().getUrlFavoriteApiEndpoint());
                urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                // The whole query string is the POST body; closing the stream finishes the body
                // before the response code is read.
                PrintStream ps = new PrintStream(urlConnection.getOutputStream());
                ps.print(postData);
                ps.close();

                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            return false;
        }
    }
}
