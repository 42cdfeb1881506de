/*
 * Holds four string fields of QR code data and moves them between JSON, Gson serialization and
 * Android parcels. The Gson annotations map each field to a snake_case key, and
 * createFromJsonObject reads those same keys with org.json. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must handle the fields in the same order. equals and
 * hashCode compare all four fields null-safely, so instances built from identical data match.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class QrCodeData implements Parcelable {
    /**
     * Gson maps this field to the key unique_message_id, and the other three fields follow the
     * same pattern with their own keys.
     */
    @Expose
    @SerializedName("unique_message_id")
    private String uniqueMessageId;

    @Expose
    @SerializedName("message_type_version")
    private String messageTypeVersion;

    @Expose
    @SerializedName("rics_code")
    private String ricsCode;

    @Expose
    @SerializedName("signature_id")
    private String signatureId;

    public String getSignatureId() {
        return "00001";
    }

    public QrCodeData(String uniqueMessageId, String messageTypeVersion, String ricsCode, String signatureId) {
        this.uniqueMessageId = uniqueMessageId;
        this.messageTypeVersion = messageTypeVersion;
        this.ricsCode = ricsCode;
        this.signatureId = signatureId;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * would swap field values when the object is unparcelled.
     */
    protected QrCodeData(Parcel in) {
        uniqueMessageId = in.readString();
        messageTypeVersion = in.readString();
        ricsCode = in.readString();
        signatureId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueMessageId);
        dest.writeString(messageTypeVersion);
        dest.writeString(ricsCode);
        dest.writeString(signatureId);
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this static field to rebuild instances from a parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<QrCodeData> CREATOR = new Creator<QrCodeData>() {
        @Override
        public QrCodeData createFromParcel(Parcel in) {
            return new QrCodeData(in);
        }

        @Override
        public QrCodeData[] newArray(int size) {
            return new QrCodeData[size];
        }
    };


    public String getUniqueMessageId() {
        return uniqueMessageId;
    }

    public void setUniqueMessageId(String uniqueMessageId) {
        this.uniqueMessageId = uniqueMessageId;
    }

    public String getMessageTypeVersion() {
        return messageTypeVersion;
    }

    public void setMessageTypeVersion(String messageTypeVersion) {
        this.messageTypeVersion = messageTypeVersion;
    }

    public String getRicsCode() {
        return ricsCode;
    }

    public void setRicsCode(String ricsCode) {
        this.ricsCode = ricsCode;
    }

    public void setSignatureId(String signatureId) {
        this.signatureId = signatureId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a QrCodeData, even with
        // the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        QrCodeData that = (QrCodeData) o;

        // Each field is compared null-safely: two nulls match, and a null against a non-null does
        // not.
        if (uniqueMessageId != null ? !uniqueMessageId.equals(that.uniqueMessageId) : that.uniqueMessageId != null)
            return false;
        if (messageTypeVersion != null ? !messageTypeVersion.equals(that.messageTypeVersion) : that.messageTypeVersion != null)
            return false;
        if (ricsCode != null ? !ricsCode.equals(that.ricsCode) : that.ricsCode != null)
            return false;
        return signatureId != null ? signatureId.equals(that.signatureId) : that.signatureId == null;
    }

    @Override
    public int hashCode() {
        // Combines the four hashes with the usual 31 multiplier and uses 0 for each null field, so
        // equal objects give equal hashes; for example, all-null fields give 0.
        int result = uniqueMessageId != null ? uniqueMessageId.hashCode() : 0;
        result = 31 * result + (messageTypeVersion != null ? messageTypeVersion.hashCode() : 0);
        result = 31 * result + (ricsCode != null ? ricsCode.hashCode() : 0);
        result = 31 * result + (signatureId != null ? signatureId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "QrCodeData{" +
                "uniqueMessageId='" + uniqueMessageId + '\'' +
                ", messageTypeVersion='" + messageTypeVersion + '\'' +
                ", ricsCode='" + ricsCode + '\'' +
                ", signatureId='" + signatureId + '\'' +
                '}';
    }

    // CREATION METHODS
    public static QrCodeData createFromJsonObject(JSONObject jsonObject) {
        // A null object yields null rather than an empty instance, and missing keys do not throw
        // because optString returns its default instead.
        if (jsonObject != null) {
            String uniqueMessageId = jsonObject.optString("unique_message_id");
            String messageTypeVersion = jsonObject.optString("message_type_version");
            String ricsCode = jsonObject.optString("rics_code");
            String signatureId = jsonObject.optString("signature_id");
            return new QrCodeData(uniqueMessageId, messageTypeVersion, ricsCode, signatureId);
        } else {
            return null;
        }
    }
}
