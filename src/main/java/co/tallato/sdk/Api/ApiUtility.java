package co.tallato.sdk.Api;

import co.tallato.sdk.Utils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Converts between Calendars and the API's time text, e.g. "2020-05-01T14:30:00.000Z" (UTC), with
 * the SDK's server time conversions.
 */
public class ApiUtility {

    /**
     * Null, empty or unreadable text gives null.
     */
    public static Calendar getCalendarFromS(String time) {
        try {
            return Utils.convertToCalendarFormServer(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar getCalendarFromApiString(String time) {
        return getCalendarFromS(time);
    }

    public static String getSFromCalendar(Calendar calendar) {
        return Utils.convertCalenderToServerTimeString(calendar);
    }
}
