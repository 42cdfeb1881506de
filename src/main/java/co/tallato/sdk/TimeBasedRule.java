package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Class to facilitate parsing of JSON relating to time based rules.
 *
 *  Fields prefixed with "at_" and "after_" are the values recovered directly from the API.
 *
 */

public class TimeBasedRule implements Parcelable {

    private static final String TAG = TimeBasedRule.class.getSimpleName();

    // uuid associated with this time based rule
    private String uuid;

    // name of this time based rule
    private String name;

    /**
     * If a rule states After 2 Days,
     * after_value would be set to 2,
     * after_unit would be set to DAY
     */
    private int after_value;
    private int after_unit;

    /**
     * Marks an absent field. Every int field read from JSON falls back to it when missing or
     * non-numeric.
     */
    public static final int fallBack   = -1;

    /**
     * Unit codes run from coarse to fine. getWindowEnd depends on this order in its "after_unit <
     * X" tests, so renumbering changes which at_ fields are applied.
     */
    public static final int YEAR          = 1;
    public static final int MONTH         = 2;
    public static final int WEEK          = 3;
    public static final int DAY           = 4;
    public static final int HOUR          = 5;
    public static final int MINUTE        = 6;
    public static final int SECOND        = 7;

    /**
     * If a rule states At 8:45:00 on 2015-04-08 MST,
     * at_year = 2015,
     * at_month = 04,
     * at_day = 08,
     * at_hour = 8,
     * at_minute = 45,
     * at_second = 0,
     * at_timezone is set to the MST timezone as a TimeZone object
     */
    private int at_year;
    private int at_month;
    private int at_day;
    private int at_hour;
    private int at_minute;
    private int at_second;
    private TimeZone at_timezone;

    protected TimeBasedRule(JSONObject jsonObject) throws JSONException, IOException {
        // Missing or non-numeric values fall back to -1
        uuid  = jsonObject.getString("uuid");
        name  = jsonObject.getString("name");

        // optString(key, null) is null only when the key is missing. optInt then also maps a
        // present but non-numeric value to -1.
        after_value  = jsonObject.optString("after_value", null) == null ? fallBack : jsonObject.optInt("after_value", fallBack);
        after_unit   = jsonObject.optString("after_unit", null)  == null ? fallBack : jsonObject.optInt("after_unit", fallBack);

        at_year      = jsonObject.optString("at_year", null)     == null ? fallBack : jsonObject.optInt("at_year", fallBack);
        at_month     = jsonObject.optString("at_month", null)    == null ? fallBack : jsonObject.optInt("at_month", fallBack);
        at_day       = jsonObject.optString("at_day", null)      == null ? fallBack : jsonObject.optInt("at_day", fallBack);
        at_hour      = jsonObject.optString("at_hour", null)     == null ? fallBack : jsonObject.optInt("at_hour", fallBack);
        at_minute    = jsonObject.optString("at_minute", null)   == null ? fallBack : jsonObject.optInt("at_minute", fallBack);
        at_second    = jsonObject.optString("at_second", null)   == null ? fallBack : jsonObject.optInt("at_second", fallBack);

        // An absent key or an unknown ID gives GMT, so a rule built from JSON never has a null
        // zone.
        at_timezone  = TimeZone.getTimeZone(jsonObject.optString("at_timezone"));
    }

    /**
     * Getters
     */

    public final String getUuid() {
        return uuid;
    }

    public final String getName() {
        return name;
    }

    public final int getAfterValue() {
        return after_value;
    }

    public final int getAfterUnit() {
        return after_unit;
    }

    public final int getAtYear() {
        return at_year;
    }

    public final int getAtMonth() {
        return at_month;
    }

    public final int getAtDay() {
        return at_day;
    }

    public final int getAtHour() {
        return at_hour;
    }

    public final int getAtMinute() {
        return at_minute;
    }

    public final int getAtSecond() {
        return at_second;
    }

    public final TimeZone getAtTimezone() {
        return at_timezone;
    }

    /**
     * This function computes an end time from the given time for this rule.
     *
     * @param _startCalendar the calendar object representing the start time from which to compute an end time
     * @return Java Calendar object holding the end of the window
     */

    public final Calendar getWindowEnd(Calendar _startCalendar) {
        // Works on a clone so the caller's calendar keeps its time and zone.
        Calendar endCalendar = (Calendar) _startCalendar.clone(); // just to keep it safe

        TimeZone startTimeZone = endCalendar.getTimeZone(); // restored after the computation
        // The advance and the at_ overrides below run in the rule's zone, so at_hour 8 means 8:00
        // there, not in the device zone.
        endCalendar.setTimeZone(at_timezone); // set the calendar to at_timezone

        // advance by after_value units of after_unit
        switch (after_unit) {
            case YEAR:
                endCalendar.add(Calendar.YEAR, after_value);
                break;

            case MONTH:
                endCalendar.add(Calendar.MONTH, after_value);
                break;

            case WEEK:
                // Adding to WEEK_OF_MONTH moves by whole weeks and carries into later months.
                endCalendar.add(Calendar.WEEK_OF_MONTH, after_value); // different field name
                break;

            case DAY:
                endCalendar.add(Calendar.DAY_OF_MONTH, after_value); // different field name
                break;

            case HOUR:
                endCalendar.add(Calendar.HOUR_OF_DAY, after_value); // different field name
                break;

            case MINUTE:
                endCalendar.add(Calendar.MINUTE, after_value);
                break;

            case SECOND:
                endCalendar.add(Calendar.SECOND, after_value);
                break;
        }

        /**
         * Now set the fields finer than after_unit to the at_ values received.
         * An at_ field is -1 if that specific field isn't needed.
         */
        if (after_unit < SECOND && at_second != fallBack) {
            endCalendar.set(Calendar.SECOND, at_second);
        }

        if (after_unit < MINUTE && at_minute != fallBack) {
            endCalendar.set(Calendar.MINUTE, at_minute);
        }

        if (after_unit < HOUR && at_hour != fallBack) {
            endCalendar.set(Calendar.HOUR_OF_DAY, at_hour);
        }

        if (after_unit < DAY && at_day != fallBack) {
            endCalendar.set(Calendar.DAY_OF_MONTH, at_day);
        }

        if (after_unit < MONTH && at_month != fallBack) {
            // Calendar months are zero-based, so at_month 4 is stored as 3.
            endCalendar.set(Calendar.MONTH, at_month - 1);
        }

        if (after_unit < YEAR && at_year != fallBack) {
            endCalendar.set(Calendar.YEAR, at_year);
        }

        Log.d(TAG + ".getWindowEnd()", "Window end time: " + ApiUtility.getSFromCalendar(endCalendar));

        // setting the time zone back to what it was before
        endCalendar.setTimeZone(startTimeZone);

        Log.d(TAG + ".getWindowEnd()", "Window end time after setTimeZone(): " + ApiUtility.getSFromCalendar(endCalendar));

        // if the computed end already lies in the past, advance it by one day
        Calendar now = new GregorianCalendar();
        // Compared as instants against the current time. The end moves forward by one calendar day
        // once only, so an end more than a day old is still in the past when returned.
        if (endCalendar.before(now)) {
            endCalendar.add(Calendar.DATE, 1); // roll to the next day

            Log.d(TAG + ".getWindowEnd()", "Window end time after BMZero Day " + ApiUtility.getSFromCalendar(endCalendar));
        }

        return endCalendar;
    }

    protected static ArrayList<TimeBasedRule> createListFromJson(JsonResponse response) throws JSONException, IOException {
        // Throws JSONException when the response data has no "timebasedrules" array.
        JSONArray data = response.getData().getJSONArray("timebasedrules");
        return createListFromJson(data);
    }

    protected static ArrayList<TimeBasedRule> createListFromJson(JSONArray arr)
            throws JSONException, IOException {
        ArrayList<TimeBasedRule> list = new ArrayList<>();
        // One malformed entry throws, and no partial list is returned.
        for (int i = 0; i < arr.length(); ++i) {
            list.add(new TimeBasedRule(arr.getJSONObject(i)));
        }
        return list;
    }

    public TimeBasedRule(String uuid, String name, int after_value, int after_unit, int at_year, int at_month, int at_day, int at_hour, int at_minute, int at_second, TimeZone at_timezone) {

        this.uuid          = uuid;
        this.name          = name;
        this.after_value   = after_value;
        this.after_unit    = after_unit;
        this.at_year       = at_year;
        this.at_month      = at_month;
        this.at_day        = at_day;
        this.at_hour       = at_hour;
        this.at_minute     = at_minute;
        this.at_second     = at_second;
        this.at_timezone   = at_timezone;

    }

    /** Copy constructor */
    public TimeBasedRule(TimeBasedRule rule) {
        // The copy gets its own TimeZone looked up by ID. A null zone on the source throws
        // NullPointerException here.
        this.uuid = rule.getUuid();
        this.name = rule.getName();
        this.after_value = rule.getAfterValue();
        this.after_unit = rule.getAfterUnit();
        this.at_year = rule.getAtYear();
        this.at_month = rule.getAtMonth();
        this.at_day = rule.getAtDay();
        this.at_hour = rule.getAtHour();
        this.at_minute = rule.getAtMinute();
        this.at_second = rule.getAtSecond();
        // cloning
        this.at_timezone = TimeZone.getTimeZone(rule.getAtTimezone().getID());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeInt(this.after_value);
        dest.writeInt(this.after_unit);
        dest.writeInt(this.at_year);
        dest.writeInt(this.at_month);
        dest.writeInt(this.at_day);
        dest.writeInt(this.at_hour);
        dest.writeInt(this.at_minute);
        dest.writeInt(this.at_second);
        dest.writeString(this.at_timezone.getID());
    }

    /**
     * Reads in the order writeToParcel writes. The zone travels as its ID and is looked up again
     * on arrival.
     */
    private TimeBasedRule(Parcel in) {
        this.uuid = in.readString();
        this.name = in.readString();
        this.after_value = in.readInt();
        this.after_unit = in.readInt();
        this.at_year = in.readInt();
        this.at_month = in.readInt();
        this.at_day = in.readInt();
        this.at_hour = in.readInt();
        this.at_minute = in.readInt();
        this.at_second = in.readInt();
        this.at_timezone = TimeZone.getTimeZone(in.readString());
    }

    public static final Parcelable.Creator<TimeBasedRule> CREATOR = new Parcelable.Creator<TimeBasedRule>() {
        public TimeBasedRule createFromParcel(Parcel source) {
            return new TimeBasedRule(source);
        }

        public TimeBasedRule[] newArray(int size) {
            return new TimeBasedRule[size];
        }
    };
}
