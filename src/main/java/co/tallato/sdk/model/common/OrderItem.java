/*
 * Holds one order line, filled in one of three ways: by Gson from JSON, by the JSONObject
 * constructor for a few order-level fields, or from an Android Parcel. The Parcel constructor and
 * writeToParcel handle the same thirty-two fields in one fixed sequence. Booleans travel as single
 * bytes, while nested objects and lists use their own Parcelable code. An item can contain another
 * OrderItem as its credited item, so parceling recurses through that chain.
 */
package co.tallato.sdk.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.model.orders.Event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderItem implements Parcelable {

    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("order_reference_number")
    @Expose
    private String orderReferenceNumber;

    @SerializedName("split")
    @Expose
    private int split;

    @SerializedName("order_card")
    @Expose
    private String orderCard;

    @SerializedName("order_time_purchased")
    @Expose
    private String orderTimePurchased;

    @SerializedName("sku")
    @Expose
    private String sku;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("translated_label_name")
    @Expose
    private String translatedLabelName;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Amounts are plain ints taken as they arrive. Nothing in this class derives one from another,
     * so total is never computed here from price, tax or discount.
     */
    @SerializedName("original_price")
    @Expose
    private int originalPrice;

    @SerializedName("price")
    @Expose
    private int price;

    /**
     * Travels through a Parcel as one byte, 1 for true and 0 for false.
     */
    @SerializedName("price_is_overridden")
    @Expose
    private boolean priceIsOverridden;

    @SerializedName("override_description")
    @Expose
    private String overrideDescription;

    @SerializedName("tax")
    @Expose
    private int tax;

    @SerializedName("voucher_code")
    @Expose
    private String voucherCode;

    @SerializedName("total")
    @Expose
    private int total;

    @SerializedName("status_name")
    @Expose
    private String statusName;

    @SerializedName("removed")
    @Expose
    private boolean removed;

    @SerializedName("is_upsell_order_item")
    @Expose
    private boolean isUpsellOrderItem;

    @SerializedName("order_uuid")
    @Expose
    private String orderUuid;

    /**
     * Filled from the end_user key. The accessors are named getEndUser and setEndUser even though
     * the field is named user.
     */
    @SerializedName("end_user")
    @Expose
    private User user;

    @SerializedName("time_purchased")
    @Expose
    private String timePurchased;

    @SerializedName("time_fulfilled")
    @Expose
    private String timeFulfilled;

    @SerializedName("product")
    @Expose
    private Product product;

    /**
     * These lists start empty, so JSON without these keys, or the JSONObject constructor, leaves
     * them empty rather than null. A Parcel written from a null list restores null.
     */
    @SerializedName("attributes")
    @Expose
    private List<Attributes> attributes = new ArrayList<>();

    @SerializedName("events")
    @Expose
    private List<Event> events = new ArrayList<>();

    @SerializedName("passes")
    @Expose
    private List<Pass> passes = new ArrayList<>();

    @SerializedName("time_created")
    @Expose
    private String timeCreated;

    @SerializedName("time_modified")
    @Expose
    private String timeModified;

    @SerializedName("discount")
    @Expose
    private int discount;

    /**
     * Has the same type as the enclosing class, so both Gson and parceling nest through it. A null
     * here ends the chain.
     */
    @SerializedName("credited_order_item")
    @Expose
    private OrderItem creditedOrderItem;

    @SerializedName("filter_attributes")
    @Expose
    private FilterAttributes filterAttributes;

    public OrderItem() {
    }

    /**
     * Must read values in the same order and with the same types that writeToParcel writes them.
     * One mismatch, such as reading an int where a string was written, misaligns every field after
     * it.
     */
    protected OrderItem(Parcel in) {
        uuid = in.readString();
        orderReferenceNumber = in.readString();
        split = in.readInt();
        orderCard = in.readString();
        orderTimePurchased = in.readString();
        sku = in.readString();
        name = in.readString();
        translatedLabelName = in.readString();
        description = in.readString();
        originalPrice = in.readInt();
        price = in.readInt();
        // Any non-zero byte becomes true, matching the 1 or 0 written for each boolean.
        priceIsOverridden = in.readByte() != 0;
        overrideDescription = in.readString();
        tax = in.readInt();
        voucherCode = in.readString();
        total = in.readInt();
        statusName = in.readString();
        removed = in.readByte() != 0;
        isUpsellOrderItem = in.readByte() != 0;
        orderUuid = in.readString();
        // Nested objects are read with their class loader so the Parcel can locate their CREATOR.
        // A null written on the other side comes back null.
        user = in.readParcelable(User.class.getClassLoader());
        timePurchased = in.readString();
        timeFulfilled = in.readString();
        product = in.readParcelable(Product.class.getClassLoader());
        // Lists are read as attributes, passes, then events, which differs from their declaration
        // order. Both Parcel methods must keep this same sequence.
        attributes = in.createTypedArrayList(Attributes.CREATOR);
        passes = in.createTypedArrayList(Pass.CREATOR);
        events = in.createTypedArrayList(Event.CREATOR);
        timeCreated = in.readString();
        timeModified = in.readString();
        discount = in.readInt();
        // Recursively constructs the credited item, which may itself hold a further credited item.
        creditedOrderItem = in.readParcelable(OrderItem.class.getClassLoader());
        filterAttributes = in.readParcelable(FilterAttributes.class.getClassLoader());
    }

    /**
     * Fills only seven fields: uuid, orderUuid, orderReferenceNumber, price, split, orderCard and
     * orderTimePurchased. Everything else keeps its default: the lists stay empty, booleans false,
     * other ints 0 and other references null.
     */
    public OrderItem(JSONObject jsonObject) {
        // optString and optInt return a fallback instead of throwing when a key is missing. For
        // optInt the fallback is 0, and a numeric string such as "250" is coerced to 250.
        this.uuid = jsonObject.optString("uuid");
        this.orderUuid = jsonObject.optString("order_uuid");
        this.orderReferenceNumber = jsonObject.optString("order_reference_number");
        this.price = jsonObject.optInt("price");
        this.split = jsonObject.optInt("split");
        this.orderCard = jsonObject.optString("order_card");
        this.orderTimePurchased = jsonObject.optString("order_time_purchased");
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Boolean accessors here use the get prefix, as getRemoved and getIsUpsellOrderItem do too.
     */
    public boolean getPriceIsOverridden() {
        return priceIsOverridden;
    }

    public void setPriceIsOverridden(boolean priceIsOverridden) {
        this.priceIsOverridden = priceIsOverridden;
    }

    public String getOverrideDescription() {
        return overrideDescription;
    }

    public void setOverrideDescription(String overrideDescription) {
        this.overrideDescription = overrideDescription;
    }

    public int getTax() {
        return tax;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public boolean getRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean getIsUpsellOrderItem() {
        return isUpsellOrderItem;
    }

    public void setIsUpsellOrderItem(boolean isUpsellOrderItem) {
        this.isUpsellOrderItem = isUpsellOrderItem;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    /**
     * Returns the object bound to the end_user JSON key, or null when that key was absent or the
     * JSONObject constructor was used.
     */
    public User getEndUser() {
        return user;
    }

    public void setEndUser(User user) {
        this.user = user;
    }

    public String getTimePurchased() {
        return timePurchased;
    }

    public void setTimePurchased(String timePurchased) {
        this.timePurchased = timePurchased;
    }

    public String getTimeFulfilled() {
        return timeFulfilled;
    }

    public void setTimeFulfilled(String timeFulfilled) {
        this.timeFulfilled = timeFulfilled;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public List<Attributes> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attributes> attributes) {
        this.attributes = attributes;
    }

    public List<Pass> getPasses() {
        return passes;
    }

    public void setPasses(List<Pass> passes) {
        this.passes = passes;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public String getTimeModified() {
        return timeModified;
    }

    public void setTimeModified(String timeModified) {
        this.timeModified = timeModified;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOrderReferenceNumber() {
        return orderReferenceNumber;
    }

    public void setOrderReferenceNumber(String orderReferenceNumber) {
        this.orderReferenceNumber = orderReferenceNumber;
    }

    public int getSplit() {
        return split;
    }

    public void setSplit(int split) {
        this.split = split;
    }

    public String getOrderCard() {
        return orderCard;
    }

    public void setOrderCard(String orderCard) {
        this.orderCard = orderCard;
    }

    public String getOrderTimePurchased() {
        return orderTimePurchased;
    }

    public void setOrderTimePurchased(String orderTimePurchased) {
        this.orderTimePurchased = orderTimePurchased;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public FilterAttributes getFilterAttributes() {
        return filterAttributes;
    }

    public void setFilterAttributes(FilterAttributes filterAttributes) {
        this.filterAttributes = filterAttributes;
    }

    public OrderItem getCreditedOrderItem() {
        return creditedOrderItem;
    }

    public void setCreditedOrderItem(OrderItem creditedOrderItem) {
        this.creditedOrderItem = creditedOrderItem;
    }

    @Override
    public int describeContents() {
        // Zero because no field, nested or direct, is declared as a file descriptor here.
        return 0;
    }

    /**
     * This sequence defines the Parcel layout. Adding a field means inserting the matching write
     * here and the matching read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(orderReferenceNumber);
        dest.writeInt(split);
        dest.writeString(orderCard);
        dest.writeString(orderTimePurchased);
        dest.writeString(sku);
        dest.writeString(name);
        dest.writeString(translatedLabelName);
        dest.writeString(description);
        dest.writeInt(originalPrice);
        dest.writeInt(price);
        // Each boolean is written with writeByte as 1 or 0, which the constructor turns back into
        // true or false by testing for non-zero.
        dest.writeByte((byte) (priceIsOverridden ? 1 : 0));
        dest.writeString(overrideDescription);
        dest.writeInt(tax);
        dest.writeString(voucherCode);
        dest.writeInt(total);
        dest.writeString(statusName);
        dest.writeByte((byte) (removed ? 1 : 0));
        dest.writeByte((byte) (isUpsellOrderItem ? 1 : 0));
        dest.writeString(orderUuid);
        // writeParcelable stores the object's class name before its contents, which is what lets
        // readParcelable rebuild it. A null reference is written as a null marker.
        dest.writeParcelable(user, flags);
        dest.writeString(timePurchased);
        dest.writeString(timeFulfilled);
        dest.writeParcelable(product, flags);
        // Typed lists write only element contents, so the reader must supply the matching CREATOR,
        // in this same attributes, passes, events order.
        dest.writeTypedList(attributes);
        dest.writeTypedList(passes);
        dest.writeTypedList(events);
        dest.writeString(timeCreated);
        dest.writeString(timeModified);
        dest.writeInt(discount);
        // Writes the credited item, which in turn writes all its own fields, including any
        // credited item it holds.
        dest.writeParcelable(creditedOrderItem, flags);
        dest.writeParcelable(filterAttributes, flags);
    }

    /**
     * Android rebuilds OrderItem objects through this field, including the nested
     * creditedOrderItem read back with readParcelable.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    /**
     * Comes from translated_label_name and travels through the Parcel between name and
     * description.
     */
    public String getTranslatedLabelName() {
        return translatedLabelName;
    }

    public void setTranslatedLabelName(String translatedLabelName) {
        this.translatedLabelName = translatedLabelName;
    }
}
