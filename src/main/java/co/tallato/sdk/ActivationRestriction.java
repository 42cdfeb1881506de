/*
 * Describes an activation cutoff: a date-time in a given time zone whose year, month, day, hour,
 * minute and second are each optional, plus a boolean flag that sets the direction of the check.
 * Instances are built from API JSON objects, from explicit values, as copies or from a Parcel. The
 * deprecated passedRestriction writes the cutoff into a copy of a supplied calendar and compares
 * the two instants.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationRestriction implements Parcelable
{
	private String uuid;
	private boolean type;
	/**
	 * Each cutoff part holds -1 when not set. The month is one-based here and is converted to
	 * Calendar's zero-based month in passedRestriction.
	 */
	private int cutoff_year, cutoff_month, cutoff_day;
	private int cutoff_hour, cutoff_minute, cutoff_second;
	private TimeZone cutoff_timezone;

	/**
	 * The uuid and cutoff_timezone keys are required and throw JSONException when missing, while
	 * each cutoff part falls back to -1.
	 */
	protected ActivationRestriction(JSONObject jsonObject) throws JSONException, IOException
	{
		this.uuid = jsonObject.getString("uuid");
		this.cutoff_year = jsonObject.optInt("cutoff_year", -1);
		this.cutoff_month = jsonObject.optInt("cutoff_month", -1);
		this.cutoff_day = jsonObject.optInt("cutoff_day", -1);
		this.cutoff_hour = jsonObject.optInt("cutoff_hour", -1);
		this.cutoff_minute = jsonObject.optInt("cutoff_minute", -1);
		this.cutoff_second = jsonObject.optInt("cutoff_second", -1);
		// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad zone string
		// does not fail here.
		this.cutoff_timezone = TimeZone.getTimeZone(jsonObject.getString("cutoff_timezone"));
	}

	public ActivationRestriction(String uuid, boolean type, int cutoff_year, int cutoff_month, int cutoff_day, int cutoff_hour, int cutoff_minute, int cutoff_second, TimeZone cutoff_timezone)
	{
		this.uuid = uuid;
		this.type = type;
		this.cutoff_year = cutoff_year;
		this.cutoff_month = cutoff_month;
		this.cutoff_day = cutoff_day;
		this.cutoff_hour = cutoff_hour;
		this.cutoff_minute = cutoff_minute;
		this.cutoff_second = cutoff_second;
		this.cutoff_timezone = cutoff_timezone;
	}

	public ActivationRestriction(ActivationRestriction activationRestriction)
	{
		this.uuid = activationRestriction.getUuid();
		this.type = activationRestriction.getType();
		this.cutoff_year = activationRestriction.getCutoffYear();
		this.cutoff_month = activationRestriction.getCutoffMonth();
		this.cutoff_day = activationRestriction.getCutoffDay();
		this.cutoff_hour = activationRestriction.getCutoffHour();
		this.cutoff_minute = activationRestriction.getCutoffMinute();
		this.cutoff_second = activationRestriction.getCutoffSecond();
		// The zone is cloned so that the two objects do not share one TimeZone; this throws
		// NullPointerException when the source has no zone.
		this.cutoff_timezone = (TimeZone) activationRestriction.getCutoffTimezone().clone();
	}

	public final String getUuid()
	{
		return uuid;
	}

	public final boolean getType()
	{
		return type;
	}

	public final int getCutoffYear()
	{
		return cutoff_year;
	}

	public final int getCutoffMonth()
	{
		return cutoff_month;
	}

	public final int getCutoffDay()
	{
		return cutoff_day;
	}

	public final int getCutoffHour()
	{
		return cutoff_hour;
	}

	public final int getCutoffMinute()
	{
		return cutoff_minute;
	}

	public final int getCutoffSecond()
	{
		return cutoff_second;
	}

	public final TimeZone getCutoffTimezone()
	{
		return cutoff_timezone;
	}

	@Deprecated
	public final boolean passedRestriction(Calendar calendar)
	{
		boolean matched = false;
		// Works on a clone, so the caller's calendar is unchanged. Switching the zone keeps the
		// same instant, so the parts set below are read as local time in the cutoff zone.
		Calendar cal_cutoff = (Calendar) calendar.clone();
		cal_cutoff.setTimeZone(cutoff_timezone);
		if (cutoff_year > -1)
		{
			cal_cutoff.set(Calendar.YEAR, cutoff_year);
			matched = true;
		}
		// Once a larger unit is set, each missing smaller unit is reset to its lowest value, while
		// units above the first set one keep the calendar's values. For example, only cutoff_hour
		// 18 gives today at 18:00:00 in the cutoff zone, and only cutoff_month 3 gives MONTH 2,
		// day 1, 00:00:00 of the current year.
		if (cutoff_month > -1)
		{
			cal_cutoff.set(Calendar.MONTH, cutoff_month - 1);
			matched = true;
		}
		else if (matched)
		{
			cal_cutoff.set(Calendar.MONTH, 0);
		}
		if (cutoff_day > -1)
		{
			cal_cutoff.set(Calendar.DAY_OF_MONTH, cutoff_day);
			matched = true;
		}
		else if (matched)
		{
			cal_cutoff.set(Calendar.DAY_OF_MONTH, 1);
		}
		if (cutoff_hour > -1)
		{
			cal_cutoff.set(Calendar.HOUR_OF_DAY, cutoff_hour);
			matched = true;
		}
		else if (matched)
		{
			cal_cutoff.set(Calendar.HOUR_OF_DAY, 0);
		}
		if (cutoff_minute > -1)
		{
			cal_cutoff.set(Calendar.MINUTE, cutoff_minute);
			matched = true;
		}
		else if (matched)
		{
			cal_cutoff.set(Calendar.MINUTE, 0);
		}
		// Milliseconds are never reset, so they stay as in the supplied calendar.
		if (cutoff_second > -1)
		{
			cal_cutoff.set(Calendar.SECOND, cutoff_second);
		}
		else if (matched)
		{
			cal_cutoff.set(Calendar.SECOND, 0);
		}
		// With type true the result is true while the moment is still before the cutoff; with
		// false it is true once the moment is past it. When no part is set the instants are equal
		// and both branches return false.
		if (type)
		{
			return cal_cutoff.getTime().after(calendar.getTime());
		}
		else
		{
			return cal_cutoff.getTime().before(calendar.getTime());
		}
	}

	protected static ArrayList<ActivationRestriction> createListFromJson(JsonResponse source) throws JSONException, IOException
	{
		// A response without an activationrestrictions array in its data throws JSONException.
		return createListFromJson(source.getData().getJSONArray("activationrestrictions"));
	}

	protected static ArrayList<ActivationRestriction> createListFromJson(JSONArray source) throws JSONException, IOException
	{
		ArrayList<ActivationRestriction> arrayList = new ArrayList<ActivationRestriction>();
		for (int i = 0; i < source.length(); i++)
		{
			arrayList.add(new ActivationRestriction(source.getJSONObject(i)));
		}
		return arrayList;
	}

	protected static final String getUuidCsvFromArray(ArrayList<ActivationRestriction> activationRestrictions)
	{
		String csv = "";
		for (ActivationRestriction activationRestriction : activationRestrictions)
		{
			// A comma is added only before the second and later uuids, so [a, b] gives "a,b".
			csv += (csv.length() == 0 ? "" : ",") + activationRestriction.getUuid();
		}
		return csv;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Fields are written in the exact order the Parcel constructor reads them, with the
		// boolean as 1 or 0 and the zone as its ID.
		out.writeString(this.uuid);
		out.writeInt(this.type ? 1 : 0);
		out.writeInt(this.cutoff_year);
		out.writeInt(this.cutoff_month);
		out.writeInt(this.cutoff_day);
		out.writeInt(this.cutoff_hour);
		out.writeInt(this.cutoff_minute);
		out.writeInt(this.cutoff_second);
		out.writeString(this.cutoff_timezone.getID());
	}

	public static final Creator<ActivationRestriction> CREATOR = new Creator<ActivationRestriction>()
	{
		@Override
		public ActivationRestriction createFromParcel(Parcel in)
		{
			return new ActivationRestriction(in);
		}

		@Override
		public ActivationRestriction[] newArray(int size)
		{
			return new ActivationRestriction[size];
		}
	};

	private ActivationRestriction(Parcel in)
	{
		this.uuid = in.readString();
		this.type = in.readInt() == 1;
		this.cutoff_year = in.readInt();
		this.cutoff_month = in.readInt();
		this.cutoff_day = in.readInt();
		this.cutoff_hour = in.readInt();
		this.cutoff_minute = in.readInt();
		this.cutoff_second = in.readInt();
		this.cutoff_timezone = TimeZone.getTimeZone(in.readString());
	}
}
