/*
 * Reads and writes the user's gender, birth year and attended days in UserDefaults and turns them
 * into label strings. Attended days are kept as one comma-separated string of type codes.
 * attendDates parses it and setUserAttendDate rewrites it, while the other readers only read it.
 */
package jp.ro69.rockinon.model;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.ro69.rockinon.utility.FavoriteSender;
import jp.ro69.rockinon.utility.UserDefaults;

public class User {

    public static String genderGAString() {
        int type = UserDefaults.getInt("user_gender", 0);
        return genderGAString(type);
    }

    public static String genderGAString(int type) {
        // A stored 0, and any value other than 1, 2 or 9, gives the 未回答 label.
        String result = "未回答";
        switch(type) {
            case 1:
                result = "男性";
                break;
            case 2:
                result = "女性";
                break;
            case 9:
                result = "選択しない";
                break;
        }
        return result;
    }

    public static String birthYearGAString() {
        String yearString = UserDefaults.getString("user_age", "未回答");
        return birthYearGAString(yearString);
    }

    /**
     * An empty or non-numeric value gives 未回答; a year gives "year/age" against Day.year, e.g.
     * 1990 gives "1990/27".
     */
    public static String birthYearGAString(String yearString) {
        String result = "未回答";
        if (TextUtils.isEmpty(yearString)) {
            result = "未回答";
        } else if (yearString.equals("選択しない")) {
            result = "選択しない";
        } else {
            try {
                int year = Integer.parseInt(yearString);
                int age = Day.year - year;
                result = String.format(Locale.US, "%d/%d", year, age);
            } catch (NumberFormatException exception) {
            }
        }
        return result;
    }

    public static void setUserAttendDate(int type) {
        // Type 0 replaces every stored day with "0", marking non-attendance.
        if (type == 0) {
            UserDefaults.setString("user_attend_date", "0");
        } else {
            List<String> dates = attendDates();

            // Any other type first drops the "0" marker and then toggles itself: stored "1,3"
            // becomes "1" with type 3, and "1,3,2" with type 2.
            int index = dates.indexOf("0");
            if (index >= 0) {
                dates.remove(index);
            }

            String typeString = String.format(Locale.US, "%d", type);
            index = dates.indexOf(typeString);
            if (index < 0) {
                dates.add(typeString);
            } else {
                dates.remove(index);
            }

            // Saved as a comma-separated list that attendDates splits back apart.
            UserDefaults.setString("user_attend_date", FavoriteSender.join(dates.iterator(), ","));
        }
    }

    public static boolean containsAttendDate(int type) {
        String typeString = String.format(Locale.US, "%d", type);
        return attendDates().contains(typeString);
    }

    private static List<String> attendDates() {
        String dateString = UserDefaults.getString("user_attend_date", "");

        List<String> dates = new ArrayList<>();
        // Empty pieces are skipped, so an empty setting gives an empty list rather than one blank
        // entry.
        String[] array = dateString.split(",");
        for(String e : array) {
            if (!TextUtils.isEmpty(e)) {
                dates.add(e);
            }
        }

        return dates;
    }

    public static List<String> attendDatesFavoriteStrings() {
        List<String> array = new ArrayList<>();
        for (String e : attendDates()) {
            // Types 1 to 4 index Day.days from 0 and become that day's formatted date, 9 becomes
            // 未定, and 0 or any other code is left out.
            switch(e) {
                case "1":
                case "2":
                case "3":
                case "4":
                    array.add(dateString(Day.days[Integer.parseInt(e) - 1].getDate()));
                    break;
                case "9":
                    array.add("未定");
                    break;
            }
        }
        return array;
    }

    public static String attendDatesGAStrings() {
        List<String> array = new ArrayList<>();

        String result = "未回答";

        // With nothing stored, the result stays 未回答.
        if (attendDates().size() > 0) {
            // 0 maps to 参加しない, 1 to 4 to the code of the Day.days entry at that number minus one,
            // and 9 to 未定.
            for (String e : attendDates()) {
                switch (e) {
                    case "0":
                        array.add("参加しない");
                        break;
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                        array.add(String.format(Locale.US, "%d", Day.days[Integer.parseInt(e) - 1].getCode()));
                        break;
                    case "9":
                        array.add("未定");
                        break;
                }
            }

            String[] sorted = array.toArray(new String[array.size()]);
            // Sorted as strings before joining with "/", so the result does not depend on the
            // order in which days were stored.
            Arrays.sort(sorted);
            result = FavoriteSender.join(Arrays.asList(sorted).iterator(), "/");
        }

        return result;
    }

    private static String dateString(Date fromDate) {
        // Formats the date as a four-digit year, then month and day, joined by hyphens.
        CharSequence result = DateFormat.format("yyyy-MM-dd", fromDate);
        return result.toString();
    }
}
