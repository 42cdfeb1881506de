/*
 * Holds a template's uuid, builds templates from a JSON array of objects keyed "uuid", and parcels
 * each template as that one string.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A visual validation template of an {@link Event}, known by its uuid.
 */
public class V3template implements Parcelable {
    private final String uuid;

    /**
     * Private, so instances come only from createListFromJson or from CREATOR.
     */
    private V3template(String uuid) {
        this.uuid = uuid;
    }

    /**
     * An absent array gives an empty list.
     */
    protected static ArrayList<V3template> createListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<V3template> templates = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            // An element that is not an object or has no "uuid" throws JSONException, so the
            // caller gets no partial list.
            templates.add(new V3template(jsonArray.getJSONObject(i).getString("uuid")));
        }
        return templates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read fields in this same order; here that is just the uuid string.
        dest.writeString(uuid);
    }

    public static final Creator<V3template> CREATOR = new Creator<V3template>() {
        @Override
        public V3template createFromParcel(Parcel in) {
            return new V3template(in.readString());
        }

        @Override
        public V3template[] newArray(int size) {
            return new V3template[size];
        }
    };
}
