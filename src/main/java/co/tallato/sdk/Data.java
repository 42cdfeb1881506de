/*
 * Holds one entry's fields as an ordered string map, built from a JSON array of objects or
 * restored from a parcel. Equality and hash use the map alone. Because Map.equals ignores order,
 * two entries with the same keys and values are equal even when their fields were read in a
 * different order.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a fare data record: its fields as read from the record's "data" array, in order.
 */
public class Data implements Parcelable
{
	private final Map<String, String> fields;

	public Data(Map<String, String> fields)
	{
		// The map is stored as given, not copied, so later changes to the caller's map show here.
		this.fields = fields;
	}

	protected Data(Parcel in)
	{
		fields = new LinkedHashMap<>();
		// readMap fills the LinkedHashMap in the order writeMap wrote the entries, so a parcel
		// round trip keeps the field order.
		in.readMap(fields, String.class.getClassLoader());
	}

	public Map<String, String> getFields()
	{
		return fields;
	}

	public static List<Data> createListFromJson(JSONArray array) throws JSONException
	{
		List<Data> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++)
		{
			// A non-object element makes getJSONObject throw, which fails the whole list.
			JSONObject entry = array.getJSONObject(i);
			Map<String, String> fields = new LinkedHashMap<>();
			for (Iterator<String> keys = entry.keys(); keys.hasNext(); )
			{
				String key = keys.next();
				// optString turns each value into text; for example, the number 5 becomes "5" and
				// true becomes "true".
				fields.put(key, entry.optString(key));
			}
			list.add(new Data(fields));
		}
		return list;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeMap(fields);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public boolean equals(Object o)
	{
		return this == o || (o instanceof Data && fields.equals(((Data) o).fields));
	}

	@Override
	public int hashCode()
	{
		return fields.hashCode();
	}

	@Override
	public String toString()
	{
		// Prints the map's own form, e.g. Data{fare=2.50}.
		return "Data" + fields;
	}

	public static final Creator<Data> CREATOR = new Creator<Data>()
	{
		@Override
		public Data createFromParcel(Parcel in)
		{
			return new Data(in);
		}

		@Override
		public Data[] newArray(int size)
		{
			return new Data[size];
		}
	};
}
