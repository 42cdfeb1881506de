/*
 * Holds one fare record made of id, version and length strings plus a list of Data entries, mapped
 * to the JSON names record_id, record_version, record_length and data by Gson annotations.
 * createFromJsonObject parses the same shape with org.json. The Parcelable methods write and read
 * the four fields in one fixed order. equals and hashCode cover all four fields, so two records
 * with the same values compare equal and hash alike.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that contains the data of fares.
 */
public class FareData implements Parcelable
{

	@SerializedName("record_id")
	@Expose
	private String recordId;
	@SerializedName("record_version")
	@Expose
	private String recordVersion;
	@SerializedName("record_length")
	@Expose
	private String recordLength;
	@SerializedName("data")
	@Expose
	private List<Data> dataList;

	/**
	 * The list is stored as given, not copied.
	 */
	public FareData(String recordId, String recordVersion, String recordLength, List<Data> dataList)
	{
		this.recordId = recordId;
		this.recordVersion = recordVersion;
		if (null != recordLength)
		{
			this.recordLength = recordLength;
		}
		this.dataList = dataList;
	}

	/**
	 * Fields are read in the order writeToParcel writes them. The list is filled by readList,
	 * which uses Data's class loader to recreate its elements.
	 */
	protected FareData(Parcel in)
	{
		recordId = in.readString();
		recordVersion = in.readString();
		recordLength = in.readString();
		dataList = new ArrayList<Data>();
		in.readList(dataList, Data.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(recordId);
		dest.writeString(recordVersion);
		dest.writeString(recordLength);
		// writeList writes each element so that readList in the Parcel constructor can rebuild it,
		// so the elements must be of types a Parcel can write.
		dest.writeList(dataList);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getRecordId()
	{
		return recordId;
	}

	public void setRecordId(String recordId)
	{
		this.recordId = recordId;
	}

	public String getRecordVersion()
	{
		return recordVersion;
	}

	public void setRecordVersion(String recordVersion)
	{
		this.recordVersion = recordVersion;
	}

	public String getRecordLength()
	{
		return recordLength;
	}

	public void setRecordLength(String recordLength)
	{
		this.recordLength = recordLength;
	}

	public List<Data> getDataList()
	{
		return dataList;
	}

	public void setDataList(List<Data> dataList)
	{
		this.dataList = dataList;
	}


	/**
	 * Override equals method to compare this object to other object
	 *
	 * @param o
	 * 		Object to be compared
	 *
	 * @return True if both object are same, false otherwise
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		FareData fareData = (FareData) o;

		// Each field is compared null-safely, so two nulls match but a single null does not.
		if (recordId != null ? !recordId.equals(fareData.recordId) : fareData.recordId != null)
		{
			return false;
		}
		if (recordVersion != null ? !recordVersion.equals(fareData.recordVersion) : fareData.recordVersion != null)
		{
			return false;
		}
		if (recordLength != null ? !recordLength.equals(fareData.recordLength) : fareData.recordLength != null)
		{
			return false;
		}
		// List.equals compares the lists element by element in order, so the same Data entries in
		// a different order make the objects unequal.
		return dataList != null ? dataList.equals(fareData.dataList) : fareData.dataList == null;

	}


	@Override
	public String toString()
	{
		return "FareData{" +
				"recordId='" + recordId + '\'' +
				", recordVersion='" + recordVersion + '\'' +
				", recordLength='" + recordLength + '\'' +
				", data='" + dataList + '\'' +
				'}';
	}

	@Override
	public int hashCode()
	{
		// Folds the four field hashes with the usual multiply-by-31 step, counting null as 0, and
		// uses the same fields that equals compares.
		int result = recordId != null ? recordId.hashCode() : 0;
		result = 31 * result + (recordVersion != null ? recordVersion.hashCode() : 0);
		result = 31 * result + (recordLength != null ? recordLength.hashCode() : 0);
		result = 31 * result + (dataList != null ? dataList.hashCode() : 0);
		return result;
	}

	/**
	 * Parse a {@link JSONObject} and returns an instance of the fare data.
	 *
	 * @param jsonObject
	 * 		fare data json object
	 *
	 * @return instance of fare data parsed from the json object.
	 */
	public static FareData createFromJsonObject(JSONObject jsonObject) throws JSONException
	{
		// A null object gives null rather than an exception.
		if (null != jsonObject)
		{
			// The three strings are optional and become empty strings when absent. The data array
			// is required, and getJSONArray throws JSONException without it.
			String recordId = jsonObject.optString("record_id");
			String recordVersion = jsonObject.optString("record_version");
			String recordLength = jsonObject.optString("record_length");
			List<Data> dataList = Data.createListFromJson(jsonObject.getJSONArray("data"));

			return new FareData(recordId, recordVersion, recordLength, dataList);
		}
		return null;
	}

	/**
	 * Recreates instances through the Parcel constructor.
	 */
	public static final Creator<FareData> CREATOR = new Creator<FareData>()
	{
		@Override
		public FareData createFromParcel(Parcel in)
		{
			return new FareData(in);
		}

		@Override
		public FareData[] newArray(int size)
		{
			return new FareData[size];
		}
	};
}
