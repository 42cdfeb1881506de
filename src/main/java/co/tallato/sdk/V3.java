/*
 * V3 holds one record read from JSON: a uuid, start and end times as Calendars, animation image
 * uuids, animation directions, colors and an optional text color. It can be built from a
 * JSONObject, from given values, or copied from another V3, and it travels through a Parcel by
 * writeToParcel and the private Parcel constructor, which must use the same field order. The text
 * color is neither parcelled nor copied, so it is null after either path. Static helpers build
 * lists of V3 from JSON, and instance helpers join the lists into comma-separated strings.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class V3 implements Parcelable {
    private final static String TAG = V3.class.getSimpleName();

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("time_start")
    @Expose
    private String time_start;
    /**
     * Start time as a Calendar; the constructors, the getters and both Parcel paths all work with
     * this form rather than with a string.
     */
    private Calendar timeStartCalendarObj;
    @SerializedName("time_end")
    @Expose
    private String time_end;
    private Calendar timeEndCalendarObj;

    /**
     * When built from JSON, this list keeps only the first copy of each uuid; the other
     * constructors store what they are given.
     */
    @SerializedName("animation_images")
    @Expose
    private ArrayList<String> animation_image_uuids;

    /**
     * Kept in JSON order, so index i here matches index i of the "animation_directions" array.
     */
    @SerializedName("animation_directions")
    @Expose
    private ArrayList<Integer> animation_directions;

    @SerializedName("colors")
    @Expose
    private ArrayList<String> colors;

    @SerializedName("text_color")
    @Expose
    private V3TextColor v3TextColor;

    /** Parcelable constructor for V3; the text color is not read from the parcel
     */
    private V3(Parcel in) {

        // Reads must follow the order of writeToParcel: uuid, start string, end string, then
        // images, directions and colors.
        uuid = in.readString();
        // Times cross the Parcel as strings made by ApiUtility.getSFromCalendar and are turned
        // back into Calendars here.
        timeStartCalendarObj = ApiUtility.getCalendarFromS(in.readString());
        timeEndCalendarObj = ApiUtility.getCalendarFromS(in.readString());

        // readList fills a list that already exists, so each list is created empty before it is
        // read.
        animation_image_uuids = new ArrayList<String>();
        in.readList(animation_image_uuids, String.class.getClassLoader());

        animation_directions = new ArrayList<Integer>();
        in.readList(animation_directions, Integer.class.getClassLoader());

        colors = new ArrayList<String>();
        in.readList(colors, String.class.getClassLoader());
    }

    /** V3 Constructor for JSONObject
     * Note: only add to Parcelable methods if you *must* persist in a parcel
     */
    public V3(JSONObject json) throws JSONException, IOException {

        // getString and getJSONArray throw JSONException when a key is missing, so every key
        // except "text_color" is required.
        uuid = json.getString("uuid");

        String timeStartS = json.getString("time_start");
        timeStartCalendarObj = ApiUtility.getCalendarFromS(timeStartS);

        String timeEndS = json.getString("time_end");
        timeEndCalendarObj = ApiUtility.getCalendarFromS(timeEndS);

        JSONArray animationImages = json.getJSONArray("animation_images");
        animation_image_uuids = new ArrayList<String>(animationImages.length());
        for (int i = 0; i < animationImages.length(); i++) {
            // Drops repeats while keeping first-seen order: ["a","b","a"] gives [a, b].
            if (animation_image_uuids.contains(animationImages.getString(i)) == false) {
                animation_image_uuids.add(animationImages.getString(i));
            }
        }

        JSONArray animationDirections = json.getJSONArray("animation_directions");
        animation_directions = new ArrayList<Integer>(animationDirections.length());
        for (int i = 0; i < animationDirections.length(); i++) {
            // At step i the list holds exactly i items, so add(i, ...) appends.
            animation_directions.add(i, animationDirections.getInt(i));
        }
        JSONArray colors = json.getJSONArray("colors");
        this.colors = new ArrayList<String>(colors.length());
        for (int i = 0; i < colors.length(); i++) {
            this.colors.add(i, colors.getString(i));
        }

        // optJSONObject gives null when "text_color" is absent or not an object, which leaves
        // v3TextColor null; when it is present, "header", "center" and "footer" are all required.
        JSONObject textColor = json.optJSONObject("text_color");
        if (textColor!= null && (!textColor.equals(""))) {
            v3TextColor = new V3TextColor(textColor.getString("header") , textColor.getString("center") , textColor.getString("footer"));
        }
    }

     /**
      * Stores the given references as they are, so the caller's lists and Calendars are shared
      * with this object.
      */
     public V3 (String uuid, Calendar timeStartCalendarObj, Calendar timeEndCalendarObj, ArrayList<String> animationImages , ArrayList<Integer> animdirections , ArrayList<String> colors , V3TextColor textcolor){
        this.uuid = uuid;
        this.timeStartCalendarObj = timeStartCalendarObj;
        this.timeEndCalendarObj = timeEndCalendarObj;
        this.animation_image_uuids = animationImages;
        this.animation_directions = animdirections;
        this.colors = colors;
        this.v3TextColor = textcolor;
    }

    /** V3 Constructor for an existing V3 object (copies everything except the text color)
     * Note: only add to Parcelable methods if you *must* persist in a parcel
     */
    public V3(V3 templateObj) {

        uuid = templateObj.getUuid();
        // Clones give the copy its own Calendars; a template whose start or end is null makes this
        // throw NullPointerException. v3TextColor is not copied and stays null.
        timeStartCalendarObj = (Calendar) templateObj.getTimeStart().clone();
        timeEndCalendarObj = (Calendar) templateObj.getTimeEnd().clone();
        animation_image_uuids = new ArrayList<>(templateObj.getAnimationImageUuids());
        animation_directions = new ArrayList<>(templateObj.getAnimationDirections());
        colors = new ArrayList<>(templateObj.getColors());
    }

    /** Getters
     */

    // <editor-fold defaultstate="collapsed" desc="getUuid">
    public final String getUuid() {
        return uuid;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="getTimeStart">
    public final Calendar getTimeStart() {
        return timeStartCalendarObj;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="getTimeEnd">
    public Calendar getTimeEnd() {

        return timeEndCalendarObj;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="getAnimationImageUuids">
    public final ArrayList<String> getAnimationImageUuids() {
        // Returns the internal list, so changes made by the caller change this object.
        return animation_image_uuids;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="getAnimationDirections">
    public final ArrayList<Integer> getAnimationDirections() {
        return animation_directions;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="getColors">
    public final ArrayList<String> getColors() {
        return colors;
    }
    // </editor-fold>

    /** Helper Methods
     */
    // <editor-fold defaultstate="collapsed" desc="getUuidCsvFromArray">
    protected final static String getUuidCsvFromArray(ArrayList<V3> templateObjs) {
        String uuids = "";

        for (V3 v3 : templateObjs) {
            // A comma goes in front of each uuid only once the string is non-empty: uuids "a" and
            // "b" give "a,b", and an empty list gives "".
            uuids += (uuids.length() == 0) ? "" : ",";
            uuids += v3.getUuid();
        }

        return uuids;
    }
    // </editor-fold>

    protected String getAnimationImageUuidsCsv() {
        // Joins the image uuids the same way as getUuidCsvFromArray, in stored order.
        String uuids = "";

        for (String uuid : animation_image_uuids) {
            uuids += (uuids.length() == 0) ? "" : ",";
            uuids += uuid;
        }

        return uuids;
    }

    protected String getAnimationDirectionsCsv() {
        // Each Integer is written in decimal: directions [90, -90] give "90,-90".
        String uuids = "";

        for (Integer uuid : animation_directions) {
            uuids += (uuids.length() == 0) ? "" : ",";
            uuids += uuid;
        }

        return uuids;
    }

    protected String getColorsCsv() {
        // Joins the color strings unchanged, in stored order, separated by commas.
        String uuids = "";

        for (String uuid : colors) {
            uuids += (uuids.length() == 0) ? "" : ",";
            uuids += uuid;
        }

        return uuids;
    }

    /** Builds the V3 list from the "v3s" array of a JsonResponse
     */
    // <editor-fold defaultstate="collapsed" desc="createListFromJson(JsonResponse...">
    protected static ArrayList<V3> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
        // Throws JSONException when the data object has no "v3s" array.
        JSONArray v3s = jsonResponse.getData().getJSONArray("v3s");
        return createListFromJson(v3s);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="createListFromJson(JSONArray...">
    protected static ArrayList<V3> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {

        // A null array gives null rather than an empty list; an empty array gives an empty list.
        if (jsonArray == null) return null;

        ArrayList<V3> v3s = new ArrayList<V3>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // One bad element throws and drops the whole list, since nothing is caught here.
            V3 v3 = new V3(jsonArray.getJSONObject(i));
            v3s.add(v3);
        }

        return v3s;
    }
    // </editor-fold>

    /** Parcelable methods; the text color is not written to the parcel
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor; v3TextColor is left out on purpose, so it
        // is null on the other side.
        out.writeString(uuid);
        String sTimeStart = ApiUtility.getSFromCalendar(timeStartCalendarObj);
        out.writeString(sTimeStart);
        String sTimeEnd = ApiUtility.getSFromCalendar(timeEndCalendarObj);
        out.writeString(sTimeEnd);
        out.writeList(animation_image_uuids);
        out.writeList(animation_directions);
        out.writeList(colors);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * This field is needed for Android to be able to create new objects, individually or as arrays.
     */
    public static final Parcelable.Creator<V3> CREATOR = new Parcelable.Creator<V3>() {

        public V3 createFromParcel(Parcel in) {
            // Rebuilds through the private Parcel constructor, which reads the fields in write
            // order.
            return new V3(in);
        }

        public V3[] newArray(int size) {
            return new V3[size];
        }
    };

    /**
     * Null when the object came from a Parcel or the copy constructor, or when the JSON had no
     * "text_color".
     */
    public V3TextColor getV3TextColor() {
        return v3TextColor;
    }

    public void setV3TextColor(V3TextColor v3TextColor) {
        this.v3TextColor = v3TextColor;
    }
}
