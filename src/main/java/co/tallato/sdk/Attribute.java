/*
 * Holds one key and its value for a pass event. Gson reads it through the "key" and "value" names,
 * and it travels between components as a Parcelable.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One key/value attribute of a {@link PassEvent}.
 */
public class Attribute implements Parcelable {
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private String value;

    public Attribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads in the order writeToParcel writes, key then value; changing one order without the
     * other would swap the two values.
     */
    private Attribute(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    /**
     * Android uses this to rebuild attributes, and arrays of them, from a parcel.
     */
    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };
}
