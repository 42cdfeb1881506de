/*
 * Parses one pass object from the API into read-only fields and answers questions about its use.
 * It gives the label per language, the uses left, whether the pass is usable or restricted at a
 * time, and when its current uses end. Both the Gson adapter and the parcel creator rebuild a pass
 * by calling fromJson, so they share the constructor's parsing rules. Time questions take a start
 * Calendar and combine status, expiration, use counts and each pass event's duration rule.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchased virtual pass as the passes API gives it. Gson and the parcel both go through the
 * pass's JSON text, so every form of a pass holds the same values.
 */
@JsonAdapter(Pass.GsonAdapter.class)
public class Pass implements Parcelable {
    /**
     * The status strings the API sends; only USABLE and USING can make isUsable true.
     */
    public static final String USABLE = "USABLE";
    public static final String USING = "USING";
    public static final String USES_GONE = "USES_GONE";
    public static final String EXPIRED = "EXPIRED";

    /**
     * Built from the parsed object, so keys this class does not read survive Gson and parcel round
     * trips.
     */
    private final String json;
    private final String uuid;
    private final String status;
    private final String labelName;
    private final JSONObject labelNames;
    private final String serial;
    private final Calendar expiration;
    private final Calendar firstUseDate;
    private final int allowedUses;
    private final int passUseCount;
    private final String productUuid;
    private final String productLabelName;
    private final boolean productRepurchaseEnabled;
    private final String lockedToDevice;
    private final String lockedToDeviceAppInstallationId;
    private final String lockedToDeviceModel;
    private final Calendar lockedToDeviceExpirationTime;
    private final ArrayList<String> productEnablers;
    private final ArrayList<String> allowedPhotoStatuses;
    private final ArrayList<ActivationRestriction> activationRestrictions;
    private final ArrayList<PassEvent> passEvents;
    private final JSONObject filterAttributes;
    private final Issuer issuer;
    private final OrderItem orderItem;
    /**
     * Not read from JSON. Only the parcel carries it, so it is lost in a Gson round trip.
     */
    private boolean nextPageAvailable;

    /**
     * uuid and status are required; every other key is optional.
     */
    protected Pass(JSONObject jso) throws JSONException, IOException {
        json = jso.toString();
        // A missing uuid or status makes getString throw, and no pass is built.
        uuid = jso.getString("uuid");
        status = jso.getString("status");
        labelNames = jso.optJSONObject("label_name");
        // label_name may be an object keyed by language or plain text. For an object, labelNames
        // holds it and labelName stays null; otherwise labelName holds the text, or null when the
        // key is absent.
        labelName = labelNames == null ? jso.optString("label_name", null) : null;
        serial = jso.optString("serial", null);
        // Missing or unreadable times become null through ApiUtility instead of throwing.
        expiration = ApiUtility.getCalendarFromS(jso.optString("expiration", null));
        firstUseDate = ApiUtility.getCalendarFromS(jso.optString("time_first_used", null));
        // A missing allowed_uses reads as 0, the unlimited case.
        allowedUses = jso.optInt("allowed_uses", 0);
        passUseCount = jso.optInt("pass_use_count", 0);
        productUuid = jso.optString("product_uuid", null);
        productLabelName = jso.optString("product_label_name", null);
        productRepurchaseEnabled = jso.optBoolean("product_repurchase_enabled", false);
        // These default to "" rather than null, so isUsableOffline can call isEmpty directly.
        lockedToDevice = jso.optString("locked_to_device", "");
        lockedToDeviceAppInstallationId = jso.optString("locked_to_device_app_installation_id", "");
        lockedToDeviceModel = jso.optString("locked_to_device_model", "");
        lockedToDeviceExpirationTime = ApiUtility.getCalendarFromS(jso.optString("locked_to_device_expiration_time", null));
        productEnablers = strings(jso.optJSONArray("product_enablers"));
        allowedPhotoStatuses = strings(jso.optJSONArray("allowed_photo_statuses"));
        JSONArray restrictions = jso.optJSONArray("activation_restrictions");
        // Missing arrays become empty lists, so the restriction and use-end loops need no null
        // checks.
        activationRestrictions = restrictions == null ? new ArrayList<>() : ActivationRestriction.createListFromJson(restrictions);
        JSONArray events = jso.optJSONArray("pass_events");
        passEvents = events == null ? new ArrayList<>() : PassEvent.createListFromJson(events);
        filterAttributes = jso.optJSONObject("filter_attributes");
        JSONObject issuerJson = jso.optJSONObject("issuer");
        // The issuer and order item exist only when their objects are present; a missing price
        // reads as 0.
        issuer = issuerJson == null ? null : new Issuer(issuerJson.optString("user_uuid", null));
        JSONObject item = jso.optJSONObject("order_item");
        orderItem = item == null ? null : new OrderItem(item.optString("order_uuid", null),
                item.optString("order_time_purchased", null), item.optString("order_card", null), item.optInt("price", 0));
    }

    private static ArrayList<String> strings(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.getString(i));
        return list;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getStatus() {
        return status;
    }

    /**
     * The label in the device language when the API gives one per language.
     */
    public final String getLabelName() {
        return getLabelName(Locale.getDefault().getLanguage());
    }

    /**
     * The label for a language code such as "en"; a label without languages serves them all, and
     * a missing language falls back to the first one given.
     */
    public final String getLabelName(String language) {
        // Example: with {"en":"Day pass","es":"Pase"} and "fr", the code finds no "fr" and returns
        // the first key's value, "Day pass". An empty object gives null.
        if (labelNames == null) return labelName;
        if (labelNames.has(language)) return labelNames.optString(language);
        return labelNames.length() == 0 ? null : labelNames.optString(labelNames.keys().next());
    }

    public final String getSerial() {
        return serial;
    }

    public final Calendar getExpiration() {
        return expiration;
    }

    public final Calendar getFirstUseDate() {
        return firstUseDate;
    }

    /**
     * 0 means unlimited uses.
     */
    public final int getAllowedUses() {
        return allowedUses;
    }

    public final int getRemainingUses() {
        // Example: 10 allowed and 3 used gives 7, and 12 used gives 0. With 0 allowed (unlimited)
        // it also gives 0, so callers test allowedUses first, as isUsable does.
        return Math.max(0, allowedUses - passUseCount);
    }

    public final String getProductUuid() {
        return productUuid;
    }

    public final String getProductLabelName() {
        return productLabelName;
    }

    public final boolean isProductRepurchaseEnabled() {
        return productRepurchaseEnabled;
    }

    /**
     * Empty for a pass kept in the cloud.
     */
    public final String getLockedToDevice() {
        return lockedToDevice;
    }

    public final String getLockedToDeviceAppInstallationId() {
        return lockedToDeviceAppInstallationId;
    }

    public final String getLockedToDeviceModel() {
        return lockedToDeviceModel;
    }

    public final Calendar getLockedToDeviceExpirationTime() {
        return lockedToDeviceExpirationTime;
    }

    public final ArrayList<String> getProductEnablers() {
        return productEnablers;
    }

    public final ArrayList<String> getAllowedPhotoStatuses() {
        return allowedPhotoStatuses;
    }

    public final ArrayList<PassEvent> getPassEvents() {
        return passEvents;
    }

    public final Issuer getIssuer() {
        return issuer;
    }

    public final OrderItem getOrderItem() {
        return orderItem;
    }

    public final void setNextPageAvailable(boolean nextPageAvailable) {
        this.nextPageAvailable = nextPageAvailable;
    }

    /**
     * The origin or destination ("origin", "destination") of the pass's itinerary in the device
     * language, long or short name; null when the pass has none.
     */
    public final String getFilterAttribute(String key, boolean longName) {
        // Follows filter_attributes, then itinerary, then the key, then long_name or short_name,
        // then the device language; any missing level gives null.
        JSONObject itinerary = filterAttributes == null ? null : filterAttributes.optJSONObject("itinerary");
        JSONObject stop = itinerary == null ? null : itinerary.optJSONObject(key);
        JSONObject names = stop == null ? null : stop.optJSONObject(longName ? "long_name" : "short_name");
        return names == null ? null : names.optString(Locale.getDefault().getLanguage(), null);
    }

    /**
     * A pass that can't be activated now (see {@link #isPassActivationRestricted()}).
     */
    public final boolean isUnavailable() {
        return isPassActivationRestricted();
    }

    /**
     * True when an activation restriction of the pass does not pass now.
     */
    public final boolean isPassActivationRestricted() {
        // Checked against the current time, not a given one, so the answer can change between
        // calls.
        Calendar now = new GregorianCalendar();
        for (ActivationRestriction restriction : activationRestrictions) {
            // One failing restriction is enough, and a pass with no restrictions is never
            // restricted.
            if (!restriction.passedRestriction(now)) return true;
        }
        return false;
    }

    /**
     * A pass can be used at start when it is usable or in use, not expired then, and has uses
     * left (or unlimited uses).
     */
    public final boolean isUsable(Calendar start) {
        if (!USABLE.equals(status) && !USING.equals(status)) return false;
        // after is strict, so an expiration equal to start counts as expired.
        if (expiration != null && !expiration.after(start)) return false;
        // Example: 5 allowed and 5 used is still usable while USING, because the running use
        // counts, but not while USABLE. 0 allowed is usable.
        return allowedUses == 0 || getRemainingUses() > 0 || USING.equals(status);
    }

    /**
     * Offline use needs the pass kept on the device as well.
     */
    public final boolean isUsableOffline(Calendar start) {
        // An empty lockedToDevice means the pass is not kept on the device, so it can't be used
        // offline.
        return isUsable(start) && !lockedToDevice.isEmpty();
    }

    /**
     * The end of each event's use begun at start: the running use's end while it lasts, else the
     * end its duration rule gives. Null when no event has one.
     */
    private ArrayList<Calendar> passUseEnds(Calendar start) {
        ArrayList<Calendar> ends = new ArrayList<>();
        for (PassEvent passEvent : passEvents) {
            Calendar end = passEvent.getDurationExpiration();
            // A running use's end after start wins. When it is missing or already past, the
            // duration rule's window from start is used, and events with neither are skipped.
            if (end == null || !end.after(start)) {
                end = passEvent.getDurationRule() == null ? null : passEvent.getDurationRule().getWindowEnd(start);
            }
            if (end != null) ends.add(end);
        }
        // When no event gives an end, the list is empty and both callers return null.
        return ends;
    }

    public final Calendar getLatestPassUseEnd(Calendar start) {
        Calendar latest = null;
        for (Calendar end : passUseEnds(start)) {
            // after is strict, so among equal ends the first one found is kept.
            if (latest == null || end.after(latest)) latest = end;
        }
        return latest;
    }

    public final Calendar getEarliestPassUseEnd(Calendar start) {
        Calendar earliest = null;
        for (Calendar end : passUseEnds(start)) {
            if (earliest == null || end.before(earliest)) earliest = end;
        }
        return earliest;
    }

    /**
     * The latest end of the events' visual validations that still run after start.
     */
    public final Calendar getLatestV3Expiration(Calendar start) {
        Calendar latest = null;
        for (PassEvent passEvent : passEvents) {
            // Events without an event or a V3 list are skipped, and only ends strictly after start
            // count.
            ArrayList<V3> v3s = passEvent.getEvent() == null ? null : passEvent.getEvent().getV3();
            if (v3s == null) continue;
            for (V3 v3 : v3s) {
                Calendar end = v3.getTimeEnd();
                if (end != null && end.after(start) && (latest == null || end.after(latest))) latest = end;
            }
        }
        return latest;
    }

    /**
     * The user who issued (sent) the pass.
     */
    public static class Issuer {
        private final String userUuid;

        Issuer(String userUuid) {
            this.userUuid = userUuid;
        }

        public String getUserUuid() {
            return userUuid;
        }
    }

    /**
     * The order item the pass was bought with; price in cents.
     */
    public static class OrderItem {
        private final String orderUuid;
        private final String orderTimePurchased;
        private final String orderCard;
        private final int price;

        OrderItem(String orderUuid, String orderTimePurchased, String orderCard, int price) {
            this.orderUuid = orderUuid;
            this.orderTimePurchased = orderTimePurchased;
            this.orderCard = orderCard;
            this.price = price;
        }

        public String getOrderUuid() {
            return orderUuid;
        }

        public String getOrderTimePurchased() {
            return orderTimePurchased;
        }

        public String getOrderCard() {
            return orderCard;
        }

        public int getPrice() {
            return price;
        }
    }

    /**
     * Parse failures become IllegalArgumentException, so the parcel creator and the Gson adapter
     * fail outright instead of building a partial pass.
     */
    static Pass fromJson(String json) {
        try {
            return new Pass(new JSONObject(json));
        } catch (JSONException | IOException e) {
            throw new IllegalArgumentException("Not a pass: " + json, e);
        }
    }

    /**
     * The pass's JSON text as the API gave it.
     */
    public final String toJson() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
        // createFromParcel reads these back in the same order: text first, then the flag as 1 or
        // 0.
        dest.writeInt(nextPageAvailable ? 1 : 0);
    }

    public static final Creator<Pass> CREATOR = new Creator<Pass>() {
        @Override
        public Pass createFromParcel(Parcel in) {
            Pass pass = fromJson(in.readString());
            pass.nextPageAvailable = in.readInt() == 1;
            return pass;
        }

        @Override
        public Pass[] newArray(int size) {
            return new Pass[size];
        }
    };

    static class GsonAdapter extends TypeAdapter<Pass> {
        @Override
        public void write(JsonWriter out, Pass pass) throws IOException {
            // jsonValue writes the stored text as raw JSON, without quoting it as a string.
            if (pass == null) out.nullValue();
            else out.jsonValue(pass.json);
        }

        @Override
        public Pass read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // Reads the whole JSON element from the stream and re-serializes it for the org.json
            // parser; a JSON null gives a null pass.
            return Pass.fromJson(JsonParser.parseReader(in).toString());
        }
    }

    @Override
    public String toString() {
        // Shows only uuid and status, leaving out the rest of the pass's JSON.
        return "Pass{uuid=" + uuid + ", status=" + status + '}';
    }
}
