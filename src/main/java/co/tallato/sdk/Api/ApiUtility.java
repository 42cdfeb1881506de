package co.tallato.sdk.Api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts between Calendars and the API's time text, e.g. "2020-05-01T14:30:00.000Z" (UTC).
 */
public class ApiUtility {
    private static final String API_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static SimpleDateFormat apiTimeFormat() {
        SimpleDateFormat format = new SimpleDateFormat(API_TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Null or unreadable text gives null.
     */
    public static Calendar getCalendarFromS(String time) {
        if (time == null) return null;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(apiTimeFormat().parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar getCalendarFromApiString(String time) {
        return getCalendarFromS(time);
    }

    public static String getSFromCalendar(Calendar calendar) {
        return calendar == null ? null : apiTimeFormat().format(calendar.getTime());
    }
}
