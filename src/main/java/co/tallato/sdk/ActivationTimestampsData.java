/*
 * Holds a record id and record version pair, mapped to the JSON names record_id and record_version
 * by Gson annotations or built by createFromJsonObject. It is passed between Android components as
 * a Parcelable whose write order must match its read order.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ActivationTimestampsData implements Parcelable
{
	@SerializedName("record_id")
	@Expose
	private String recordId;
	@SerializedName("record_version")
	@Expose
	private String recordVersion;

	/**
	 * Reads the two strings in the order writeToParcel writes them.
	 */
	protected ActivationTimestampsData(Parcel in)
	{
		recordId = in.readString();
		recordVersion = in.readString();
	}

	public ActivationTimestampsData(String recordId, String recordVersion)
	{
		this.recordId = recordId;
		this.recordVersion = recordVersion;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.recordId);
		dest.writeString(this.recordVersion);
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getRecordVersion() {
		return recordVersion;
	}

	public void setRecordVersion(String recordVersion) {
		this.recordVersion = recordVersion;
	}

	/**
	 * Two instances are equal when both fields match, with null equal only to null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ActivationTimestampsData that = (ActivationTimestampsData) o;

		if (recordId != null ? !recordId.equals(that.recordId) : that.recordId != null) return false;
		return recordVersion != null ? recordVersion.equals(that.recordVersion) : that.recordVersion == null;
	}

	@Override
	public int hashCode() {
		// Starts from the id hash and multiplies by 31 before adding the version hash, so swapping
		// the two values changes the result while equal objects still hash alike.
		int result = recordId != null ? recordId.hashCode() : 0;
		result = 31 * result + (recordVersion != null ? recordVersion.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ActivationTimestampsData{" +
				"recordId='" + recordId + '\'' +
				", recordVersion='" + recordVersion + '\'' +
				'}';
	}

	/**
	 * A null object gives null. optString yields an empty string for a missing key, so absent
	 * fields do not throw.
	 */
	public static ActivationTimestampsData createFromJsonObject(JSONObject jsonObject){
		if(null != jsonObject){
			String recordId = jsonObject.optString("record_id");
			String recordVersion = jsonObject.optString("record_version");
			return new ActivationTimestampsData(recordId, recordVersion);
		}
		return null;
	}

	/**
	 * Rebuilds instances through the Parcel constructor.
	 */
	public static final Creator<ActivationTimestampsData> CREATOR = new Creator<ActivationTimestampsData>()
	{
		@Override
		public ActivationTimestampsData createFromParcel(Parcel in)
		{
			return new ActivationTimestampsData(in);
		}

		@Override
		public ActivationTimestampsData[] newArray(int size)
		{
			return new ActivationTimestampsData[size];
		}
	};
}
