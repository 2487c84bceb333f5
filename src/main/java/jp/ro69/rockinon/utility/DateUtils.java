package jp.ro69.rockinon.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing. Locale.US keeps English month and day names (as in HTTP dates) independent of the
 * device locale.
 */
public class DateUtils {

    public static Date fromString(String format, String string) throws ParseException {
        return new SimpleDateFormat(format, Locale.US).parse(string);
    }
}
