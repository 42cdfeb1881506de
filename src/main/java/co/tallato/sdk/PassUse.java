/*
 * Holds one pass use read from a JSON object, with missing string fields as null and a missing use
 * number as 0. It can be carried between components as a Parcelable. The Parcel constructor reads
 * the fields in the same order that writeToParcel writes them: three strings, then the int.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recorded use of a pass for an {@link Event}, in the form the pass use batches send.
 */
public class PassUse implements Parcelable {
    private final String passUuid;
    private final String eventUuid;
    private final String timeUsed;
    private final int passUseNumber;

    private PassUse(JSONObject json) {
        passUuid = json.optString("pass_uuid", null);
        eventUuid = json.optString("event_uuid", null);
        timeUsed = json.optString("time_used", null);
        passUseNumber = json.optInt("pass_use_number");
    }

    private PassUse(Parcel in) {
        passUuid = in.readString();
        eventUuid = in.readString();
        timeUsed = in.readString();
        passUseNumber = in.readInt();
    }

    /**
     * An absent array gives an empty list.
     */
    protected static ArrayList<PassUse> createListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<PassUse> passUses = new ArrayList<>();
        // The null check is in the loop condition, so a null array stops the loop before length()
        // is read. An element that is not an object throws JSONException.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            passUses.add(new PassUse(jsonArray.getJSONObject(i)));
        }
        return passUses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passUuid);
        dest.writeString(eventUuid);
        dest.writeString(timeUsed);
        dest.writeInt(passUseNumber);
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<PassUse> CREATOR = new Creator<PassUse>() {
        @Override
        public PassUse createFromParcel(Parcel in) {
            return new PassUse(in);
        }

        @Override
        public PassUse[] newArray(int size) {
            return new PassUse[size];
        }
    };
}
