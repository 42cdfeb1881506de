/*
 * Models a configurable action as read from JSON by Gson and passed between Android components as
 * a Parcelable. The type string selects the kind of action and is matched case-insensitively by
 * the type checks. The file-type checks look at the extension at the end of link instead. The
 * Parcel constructor and writeToParcel must handle the eight fields in the same order.
 */
package co.tallato.sdk.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.model.menu.MenuGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Action implements Parcelable {

    /**
     * Known values of the type field. Gson skips static fields, so these never appear in
     * serialized output. Of them, only DISPLAY_GROUP, EMAIL, PHONE, DEEP_LINK and STATIC_RESOURCE
     * are tested against type here. PDF, PNG, HTML, JPEG and JPG are compared against the
     * extension of link instead.
     */
    public static final transient String STORE = "store";
    public static final transient String EMAIL = "email";
    public static final transient String PDF = "pdf";
    public static final transient String HTML = "html";
    public static final transient String JPEG = "jpeg";
    public static final transient String JPG = "jpg";
    public static final transient String PNG = "png";
    public static final transient String UPASS_VALIDATION = "upass_validation";
    public static final transient String HYPERLINK = "hyperlink";
    public static final transient String PHONE = "phone";
    public static final transient String AUTOLOADS = "autoloads";
    public static final transient String CARD_HISTORY = "card_history";
    public static final transient String PAYMENT_METHODS = "payment_methods";
    public static final transient String ACCOUNT = "account";
    public static final transient String AUTHENTICATION = "authentication";
    public static final transient String NATIVE_AUTHENTICATION = "native_authentication";
    public static final transient String NATIVE_SCHEDULE = "native_schedule";
    public static final transient String AVAILABLE_PASSES = "available_passes";
    public static final transient String PURCHASE_HISTORY = "purchase_history";
    public static final transient String TICKET_VOUCHER = "ticket_voucher";
    public static final transient String NOTIFICATION_SETTINGS = "notification_settings";
    public static final transient String NOTIFICATION = "notifications";
    public static final transient String USE_TICKETS = "use_tickets";
    public static final transient String LINKED_ACCOUNTS = "linked_accounts";
    public static final transient String VOUCHER_CODE = "voucher_code";
    public static final transient String TERMS_OF_SERVICE = "terms_of_service";
    public static final transient String ACCOUNT_PHOTO = "account_photo";
    public static final transient String MANAGE = "manage";
    public static final transient String MANAGE_PIN = "manage_pin";
    public static final transient String HACON_TRIP_PLANNER = "hacon_trip_planner";
    public static final transient String HACON_NYCF_TRIP_PLANNER = "hacon_nycf_trip_planner";
    public static final transient String HACON_SYSTEM_MAP_PDF = "hacon_network_maps";
    public static final transient String HACON_SYSTEM_MAP = "hacon_mobility_map";
    public static final transient String HACON_ALARM = "hacon_alarms";
    public static final transient String HACON_SCHEDULE = "hacon_schedule";
    public static final transient String HACON_NEXT_DEPARTURE = "hacon_schedule";
    public static final transient String NATIVE_APP_SUPPORT = "native_app_support";
    public static final transient String BLOCK_UNBLOCK_CARD = "block_unblock_card";
    public static final transient String REMOVE_PHYSICAL_CARD = "remove_physical_card";
    public static final transient String TYPE_DISPLAY_SCREEN = "display_screen";
    public static final transient String TICKET_STORAGE = "ticket_location";
    public static final transient String ACKNOWLEDGMENTS = "acknowledgments";
    public static final transient String TRANSFER_BALANCE = "transfer_balance";
    public static final transient String MORE_INFORMATION = "more_menu";
    public static final transient String SETTINGS = "settings";
    public static final transient String DEEP_LINK = "deep_link";
    public static final transient String STATIC_RESOURCE = "static-resource";
    public static final transient String SUBSCRIPTION = "subscriptions";
    public static final transient String DISPLAY_GROUP = "display_group";
    public static final transient String PASS_AUTO_RENEWALS = "pass_auto_renewals";
    public static final transient String INIT_FARE_CAPPING = "fare_capping";
    public static final transient String FARE_CAPPING = "native_fare_capping";
    public static final transient String SECURITY_QUESTION = "security_question";
    public static final transient String PASSWORD = "password";
    /**
     * Gson fills each field from the JSON key named in SerializedName. link and androidStore have
     * getters but no setters, so they are set only from JSON or from a Parcel.
     */
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("android_store")
    @Expose
    private String androidStore;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Starts as an empty list, so JSON without menu_groups yields an empty list. setMenuGroups
     * with null, or a Parcel written from a null list, can still leave it null.
     */
    @SerializedName("menu_groups")
    @Expose
    private List<MenuGroup> menuGroups = new ArrayList<>();
    @SerializedName("hyperlink")
    @Expose
    private String hyperlink;
    @SerializedName("screen")
    @Expose
    private String screen;
    @SerializedName("type")
    @Expose
    private String type;

    public Action() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: type, screen, hyperlink,
     * menuGroups, phone, email, androidStore, link. Reordering either side shifts every later
     * value into the wrong field.
     */
    protected Action(Parcel in) {
        type = in.readString();
        screen = in.readString();
        hyperlink = in.readString();
        // Rebuilds each element through MenuGroup.CREATOR. A list that was written as null comes
        // back null rather than empty.
        menuGroups = in.createTypedArrayList(MenuGroup.CREATOR);
        phone = in.readString();
        email = in.readString();
        androidStore = in.readString();
        link = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public List<MenuGroup> getMenuGroups() {
        return menuGroups;
    }

    public void setMenuGroups(List<MenuGroup> menuGroups) {
        this.menuGroups = menuGroups;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAndroidStore() {
        return androidStore;
    }

    public String getLink() {
        return link;
    }

    /**
     * Every type check returns false for a null type and ignores case, so "Display_Group" also
     * counts as a menu group.
     */
    public boolean isMenuGroup() {
        return type != null && type.equalsIgnoreCase(DISPLAY_GROUP);
    }

    public boolean isEmail() {
        return type != null && type.equalsIgnoreCase(EMAIL);
    }

    public boolean isPhone() {
        return type != null && type.equalsIgnoreCase(PHONE);
    }

    public boolean isDeepLink() {
        return type != null && type.equalsIgnoreCase(DEEP_LINK);
    }

    public boolean isStaticResource() {
        return type != null && type.equalsIgnoreCase(STATIC_RESOURCE);
    }

    /**
     * Treats the text after the last dot as the extension: "menu/guide.PDF" gives "PDF" and
     * matches. With no dot, lastIndexOf returns -1, the substring starts at 0, and the whole link
     * is compared.
     */
    public boolean isPDF() {
        return link != null &&
                link.substring(link.lastIndexOf(".") + 1).equalsIgnoreCase(Action.PDF);
    }

    public boolean isPNG() {
        return link != null &&
                link.substring(link.lastIndexOf(".") + 1).equalsIgnoreCase(Action.PNG);
    }

    public boolean isHTML() {
        return link != null &&
                link.substring(link.lastIndexOf(".") + 1).equalsIgnoreCase(Action.HTML);
    }

    /**
     * Accepts both spellings in any case, so "photo.jpg" and "photo.JPEG" both return true.
     */
    public boolean isJPEG() {
        return link != null &&
                (link.substring(link.lastIndexOf(".") + 1).equalsIgnoreCase(Action.JPEG) ||
                link.substring(link.lastIndexOf(".") + 1).equalsIgnoreCase(Action.JPG));
    }

    /**
     * Android rebuilds Action objects from a Parcel through this field. newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    @Override
    public String toString() {
        return "Action{" +
                "type='" + type + '\'' +
                ", screen='" + screen + '\'' +
                ", hyperlink='" + hyperlink + '\'' +
                ", menuGroups=" + menuGroups +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", androidStore='" + androidStore + '\'' +
                ", link='" + link + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor. writeTypedList writes each MenuGroup
        // through its own writeToParcel, and a null list is written as a marker that reads back as
        // null.
        dest.writeString(type);
        dest.writeString(screen);
        dest.writeString(hyperlink);
        dest.writeTypedList(menuGroups);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(androidStore);
        dest.writeString(link);
    }
}
