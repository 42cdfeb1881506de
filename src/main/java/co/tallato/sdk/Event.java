/*
 * Models an event with its names, description, image, venue, organizer, start and end times, and
 * three nested lists of V3 entries, V3 templates and pass uses. One event is parsed from a JSON
 * object and a list from the events array of a JsonResponse, with ApiUtility turning the dates
 * into Calendar objects. Through a Parcel the dates travel as strings made by getSFromCalendar and
 * parsed back by getCalendarFromS, and the lists travel through writeList and readList. The copy
 * constructor clones the calendars and copies the lists, while the getters return the live lists
 * that addPassUse extends.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event implements Parcelable {
    private static final String TAG = "Event";
    private String uuid;
    private String name;
    private String short_name;
    private String type;
    private String description;
    private String image_url;
    private String start_date;
    private String end_date;
    private Calendar startDateCalendarObj;
    private Calendar endDateCalendarObj;
    private String organization_full_name;
    private String venue_name;
    private String venue_url;
    private boolean v3_enabled;
    private ArrayList<V3> v3 = new ArrayList<>();
    private ArrayList<V3template> v3Templates = new ArrayList<>();
    private ArrayList<PassUse> pass_uses = new ArrayList<>();

    /**
     * Values are read in the exact order writeToParcel writes them, so changing one side without
     * the other misaligns every later field.
     */
    private Event(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        short_name = in.readString();
        type = in.readString();
        description = in.readString();
        image_url = in.readString();
        startDateCalendarObj = ApiUtility.getCalendarFromS(in.readString());
        endDateCalendarObj = ApiUtility.getCalendarFromS(in.readString());
        organization_full_name = in.readString();
        venue_name = in.readString();
        venue_url = in.readString();
        v3_enabled = in.readInt() == 1;

        v3 = new ArrayList<>();
        // Each list is read with its element class's loader so that the elements can be recreated.
        in.readList(v3, V3.class.getClassLoader());

        v3Templates = new ArrayList<>();
        in.readList(v3Templates, V3template.class.getClassLoader());

        pass_uses = new ArrayList<>();
        in.readList(pass_uses, PassUse.class.getClassLoader());
    }

    public Event(Event event) {
        this.uuid = event.getUuid();
        this.name = event.getName();
        this.short_name = event.getShortName();
        this.type = event.getType();
        this.description = event.getDescription();
        this.image_url = event.getImageUrl();
        // The calendars are cloned so that changing one event's dates does not change the other's.
        // This throws NullPointerException if the source has no start or end date.
        this.startDateCalendarObj = (Calendar) event.getStartDate().clone();
        this.endDateCalendarObj = (Calendar) event.getEndDate().clone();
        this.organization_full_name = event.getOrganizationFullName();
        this.venue_name = event.getVenueName();
        this.venue_url = event.getVenueUrl();
        this.v3_enabled = event.getV3Enabled();
        // The new lists hold the same element objects, so adding or removing entries is
        // independent but the elements themselves are shared.
        this.v3 = new ArrayList<>(event.getV3());
        this.v3Templates = new ArrayList<>(event.getV3Templates());
        this.pass_uses = new ArrayList<>(event.getPassUses());
    }

    /**
     * Stores every argument as given, without copying the lists or calendars.
     */
    public Event(String uuid, String name, String short_name, String type, String description, String image_url, Calendar startDateCalendarObj, Calendar endDateCalendarObj, String organization_full_name, String venue_name, String venue_url, boolean v3_enabled, ArrayList<V3> v3, ArrayList<V3template> v3Templates, ArrayList<PassUse> pass_uses) {
        this.uuid = uuid;
        this.name = name;
        this.short_name = short_name;
        this.type = type;
        this.description = description;
        this.image_url = image_url;
        this.startDateCalendarObj = startDateCalendarObj;
        this.endDateCalendarObj = endDateCalendarObj;
        this.organization_full_name = organization_full_name;
        this.venue_name = venue_name;
        this.venue_url = venue_url;
        this.v3_enabled = v3_enabled;
        this.v3 = v3;
        this.v3Templates = v3Templates;
        this.pass_uses = pass_uses;
    }

    /**
     * Every string key except image_url, and also v3_enabled, is required and throws JSONException
     * when missing. A missing image_url becomes optString's empty string.
     */
    protected Event(JSONObject jsonObject) throws JSONException, IOException {
        this.uuid = jsonObject.getString("uuid");
        this.name = jsonObject.getString("name");
        this.short_name = jsonObject.getString("short_name");
        this.type = jsonObject.getString("type");
        this.description = jsonObject.getString("description");
        this.image_url = jsonObject.optString("image_url");
        this.startDateCalendarObj = ApiUtility.getCalendarFromS(jsonObject.getString("start_date"));
        this.endDateCalendarObj = ApiUtility.getCalendarFromS(jsonObject.getString("end_date"));
        this.organization_full_name = jsonObject.getString("organization_full_name");
        this.venue_name = jsonObject.getString("venue_name");
        this.venue_url = jsonObject.getString("venue_url");
        this.v3_enabled = jsonObject.getBoolean("v3_enabled");
        // optJSONArray returns null for an absent array, and that null is passed on to each
        // createListFromJson.
        this.v3 = V3.createListFromJson(jsonObject.optJSONArray("v3"));
        this.v3Templates = V3template.createListFromJson(jsonObject.optJSONArray("v3_templates"));
        this.pass_uses = PassUse.createListFromJson(jsonObject.optJSONArray("pass_uses"));
    }

    public String getUuid() {
        return uuid;
    }

    public final String getName() {
        return name;
    }

    public final String getShortName() {
        return short_name;
    }

    public final String getType() {
        return type;
    }

    public final String getDescription() {
        return description;
    }

    public final String getImageUrl() {
        return image_url;
    }

    public final Calendar getStartDate() {
        return startDateCalendarObj;
    }

    public final Calendar getEndDate() {
        return endDateCalendarObj;
    }

    public final String getOrganizationFullName() {
        return organization_full_name;
    }

    public final String getVenueName() {
        return venue_name;
    }

    public final String getVenueUrl() {
        return venue_url;
    }

    public final boolean getV3Enabled() {
        return v3_enabled;
    }

    public ArrayList<V3> getV3() {
        return v3;
    }

    public final ArrayList<V3template> getV3Templates() {
        return v3Templates;
    }

    /**
     * Returns the live list, so changes made by callers or by addPassUse are visible in this
     * event.
     */
    public final ArrayList<PassUse> getPassUses() {
        return pass_uses;
    }

    /**
     * Appends to the same list that getPassUses returns.
     */
    public final void addPassUse(PassUse passUse) {
        pass_uses.add(passUse);
    }

    protected static ArrayList<Event> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
        // The response data must contain an events array; otherwise getJSONArray throws
        // JSONException.
        return createListFromJson(jsonResponse.getData().getJSONArray("events"));
    }

    protected static ArrayList<Event> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<Event> eventArrayList = new ArrayList<Event>();
        // The first element that fails to parse ends the loop with its exception, so no partial
        // list is returned.
        for (int i = 0; i < jsonArray.length(); i++) {
            eventArrayList.add(new Event(jsonArray.getJSONObject(i)));
        }
        return eventArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.short_name);
        dest.writeString(this.type);
        dest.writeString(this.description);
        dest.writeString(this.image_url);
        // Dates are written as strings and turned back into Calendar objects by the Parcel
        // constructor.
        dest.writeString(ApiUtility.getSFromCalendar(this.startDateCalendarObj));
        dest.writeString(ApiUtility.getSFromCalendar(this.endDateCalendarObj));
        dest.writeString(this.organization_full_name);
        dest.writeString(this.venue_name);
        dest.writeString(this.venue_url);
        // The flag is sent as 1 or 0 and read back by comparing it with 1.
        dest.writeInt(this.v3_enabled ? 1 : 0);
        dest.writeList(this.v3);
        dest.writeList(this.v3Templates);
        dest.writeList(this.pass_uses);
    }

    /**
     * Parcelable.Creator which creates an object from a parcel or creates an array of objects.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        /**
         * Instantiates a {@link Event} from a {@link Parcel}.
         */
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        /**
         * Creates a new array of objects
         */
        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Gets comma seperated list of event uuids from array.
     */
    public static String getUuidCsvFromArray(ArrayList<Event> events) {
        String csv = "";
        for (Event event : events) {
            // A comma is added only before the second and later uuids, so events with uuids a and
            // b give "a,b".
            csv += (csv.length() == 0 ? "" : ",") + event.getUuid();
        }
        return csv;
    }

    @Override
    public String toString() {
        // The class name is followed directly by "nickname: " and the name, which gives for
        // example co.tallato.sdk.Eventnickname: Gala.
        return this.getClass().getName() + "nickname: " + name;
    }
}
