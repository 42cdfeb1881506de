/*
 * Models one event granted by a pass: its key/value attributes, optional expiration and duration
 * rules, expiration times, a weight and the linked Event. Instances are built from server JSON
 * (one at a time or as a list), from explicit values, by copying another instance, or from a
 * Parcel. writeToParcel and the private Parcel constructor must move the fields in the same order.
 * Ordering by compareTo puts heavier events first.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassEvent implements Parcelable, Comparable<PassEvent> {
    private static final String TAG = PassEvent.class.getSimpleName();
    private String uuid;
    private ArrayList<Attribute> attributes;
    private TimeBasedRule expiration_rule;
    private String expiration;
    private Calendar expirationCalendarObj;
    private TimeBasedRule duration_rule;
    private int weight;
    private String duration_expiration;
    private Calendar durationExpirationCalendarObj;
    private Event event;
    private String time_modified;
    private Calendar timeModifiedCalendarObj;

    protected PassEvent(JSONObject jso) throws JSONException, IOException {
       // Every key read with getString, getInt, getJSONArray or getJSONObject is required and
       // throws JSONException when absent; only expiration and time_modified are read with
       // optString.
       uuid = jso.getString("uuid");
       attributes = new ArrayList<>();
       JSONArray attributes = jso.getJSONArray("attributes");
        // Gson maps each array element onto an Attribute in one pass, keeping the server's order.
        ArrayList<Attribute> attributesList = new Gson().fromJson(attributes.toString(), new TypeToken<ArrayList<Attribute>>(){}.getType());
        this.attributes=attributesList;
       // An empty expiration_rule object means no rule, so the field stays null rather than
       // holding an empty TimeBasedRule; duration_rule below follows the same rule.
       expiration_rule = jso.getJSONObject("expiration_rule").length() > 0 ? new TimeBasedRule(jso.getJSONObject("expiration_rule")) : null;
       expirationCalendarObj = ApiUtility.getCalendarFromS(jso.optString("expiration"));
       duration_rule = jso.getJSONObject("duration_rule").length() > 0 ? new TimeBasedRule(jso.getJSONObject("duration_rule")) : null;
       weight = jso.getInt("weight");
       durationExpirationCalendarObj=ApiUtility.getCalendarFromS(jso.getString("duration_expiration"));
       event = new Event(jso.getJSONObject("event"));
       timeModifiedCalendarObj = ApiUtility.getCalendarFromS(jso.optString("time_modified"));
    }
    public PassEvent(String uuid, ArrayList<Attribute> attributes, TimeBasedRule expiration_rule,
                     Calendar expiration, TimeBasedRule duration_rule, int weight, Calendar duration_expiration,
                     Event event, Calendar time_modified) {
        this.uuid = uuid;
        this.attributes = attributes;
        this.expiration_rule = expiration_rule;
        this.expirationCalendarObj = expiration;
        this.duration_rule = duration_rule;
        this.weight = weight;
        this.durationExpirationCalendarObj = duration_expiration;
        this.event = event;
        this.timeModifiedCalendarObj = time_modified;
    }
    public PassEvent(PassEvent pe){
        uuid = pe.getUuid();
        // The attribute list is shared with the source, not copied, so edits to it show in both
        // instances.
        attributes = pe.getAttributes();
        expiration_rule = new TimeBasedRule(pe.getExpirationRule());
        // Both expirations must be non-null here, or clone throws NullPointerException; only the
        // modification time is null-checked.
        expirationCalendarObj = (Calendar) pe.getExpiration().clone();
        duration_rule = new TimeBasedRule(pe.getDurationRule());
        weight = pe.getWeight();
        durationExpirationCalendarObj = (Calendar) pe.getDurationExpiration().clone();
        event = new Event(pe.getEvent());
        timeModifiedCalendarObj = pe.getTimeModified() == null ? null : (Calendar) pe.getTimeModified().clone();
    }
    public final String getUuid(){
        return uuid;
    }
    public final ArrayList<Attribute> getAttributes(){
        return attributes;
    }
    public final TimeBasedRule getExpirationRule(){
        return expiration_rule;
    }
    public final Calendar getExpiration(){
        return expirationCalendarObj;
    }
    public final TimeBasedRule getDurationRule(){
        return duration_rule;
    }
    public int getWeight(){
        return weight;
    }
    public final Calendar getDurationExpiration(){
        return durationExpirationCalendarObj;
    }
    public Event getEvent(){
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Calendar getTimeModified(){
        return timeModifiedCalendarObj;
    }
    public final void setDurationExpiration(Calendar durExp){
        durationExpirationCalendarObj = durExp;
    }

    protected static ArrayList<PassEvent> createListFromJson(JsonResponse jr) throws JSONException, IOException {
        // Reads the "passevents" array from the response's data object.
        return createListFromJson(jr.getData().getJSONArray("passevents"));
    }
    protected static ArrayList<PassEvent> createListFromJson(JSONArray jsa) throws JSONException, IOException {
        ArrayList<PassEvent> newList = new ArrayList<>();
        // Elements are parsed in array order; one malformed element throws and no list is
        // returned.
        for(int i=0; i<jsa.length(); i++){
            newList.add(new PassEvent(jsa.getJSONObject(i)));
        }
        return newList;
    }
    public final String getAttribute(String key){
        // Linear scan that returns the value of the first attribute whose key matches, or null
        // when none does.
        for(Attribute attr : attributes){
            if(attr.getKey().equals(key)){
                return attr.getValue();
            }
        }
        return null;
    }
    protected final static String getUuidCsvFromArray(ArrayList<PassEvent> events){
        String uuidString = "";
        for(PassEvent pe : events){
            // A comma goes before every uuid except the first, so events "a" and "b" give "a,b".
            uuidString += uuidString.length() == 0 ? "" : ",";
            uuidString += pe.getUuid();
        }
        return uuidString;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the private constructor
     * below.
     */
    public static final Creator<PassEvent> CREATOR = new Creator<PassEvent>() {
        @Override
        public PassEvent createFromParcel(Parcel parcel) {
            return new PassEvent(parcel);
        }

        @Override
        public PassEvent[] newArray(int size) {
            return new PassEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uuid);
        // The attribute count is written ahead of the list and must stay so the reader's field
        // order lines up.
        parcel.writeInt(attributes.size());
        parcel.writeList(attributes);
        parcel.writeParcelable(expiration_rule, flags);
        // Calendars travel as strings through ApiUtility and are parsed back with getCalendarFromS
        // on read.
        parcel.writeString(ApiUtility.getSFromCalendar(expirationCalendarObj));
        parcel.writeParcelable(duration_rule, flags);
        parcel.writeInt(weight);
        parcel.writeString(ApiUtility.getSFromCalendar(durationExpirationCalendarObj));
        parcel.writeParcelable(event, flags);
        parcel.writeString(ApiUtility.getSFromCalendar(timeModifiedCalendarObj));
    }
    private PassEvent(Parcel parcel){
        uuid = parcel.readString();
        // The count is read only to advance past it; readList restores the attributes themselves.
        int attr_size = parcel.readInt();
        attributes = new ArrayList<>();
        parcel.readList(attributes, Attribute.class.getClassLoader());
        expiration_rule = parcel.readParcelable(TimeBasedRule.class.getClassLoader());
        expirationCalendarObj = ApiUtility.getCalendarFromS(parcel.readString());
        duration_rule = parcel.readParcelable(TimeBasedRule.class.getClassLoader());
        weight = parcel.readInt();
        durationExpirationCalendarObj = ApiUtility.getCalendarFromS(parcel.readString());;
        event = parcel.readParcelable(Event.class.getClassLoader());
        timeModifiedCalendarObj = ApiUtility.getCalendarFromS(parcel.readString());
    }

    @Override
    public int compareTo(@NonNull PassEvent passEvent) {
        // Subtracting this weight from the other's sorts heavier events first: this weight 5
        // against 3 gives 3 - 5 = -2, so this one comes earlier.
        return passEvent.getWeight() - weight;
    }
}
