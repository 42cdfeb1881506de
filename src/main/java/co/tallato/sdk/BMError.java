package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One error of a response: a numeric code and its message. SDK errors have codes below 1000, API
 * errors codes of 10000 and up (see {@link BMErrors}).
 */
public class BMError implements Parcelable {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    protected BMError(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    public static final Creator<BMError> CREATOR = new Creator<BMError>() {
        @Override
        public BMError createFromParcel(Parcel in) {
            return new BMError(in);
        }

        @Override
        public BMError[] newArray(int size) {
            return new BMError[size];
        }
    };
}
