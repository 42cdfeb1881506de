/*
 * Collects BMError objects that are added one by one, taken as a ready list or parsed from the
 * errors array of a JsonResponse. Callers can split the collection by code range into SDK errors
 * and API errors and can join the messages into one string. The collection also passes through a
 * Parcel as a typed array.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains collection of BMErrors.
 * <p>It constructs itself using {@link co.tallato.sdk.Api.JsonResponse} or it can be constructed using a list of {@link BMError}.
 */
public class BMErrors implements Parcelable {
    /**
     * Error Collection
     */
    private ArrayList<BMError> errors;

    public BMErrors() {
        errors = new ArrayList<BMError>();
    }

    /**
     * Stores the given list itself, so later changes to that list show up here.
     */
    public BMErrors(ArrayList<BMError> errors) {
        this.errors = errors;
    }

    public BMErrors(JsonResponse response) {
        JSONArray errors = response.getErrors();

        this.errors = new ArrayList<>();
        // An entry without an integer code or a string message is skipped after its stack trace is
        // printed, and the remaining entries are still kept.
        for (int i = 0; i < errors.length(); i++) {
            try {
                JSONObject jsnObject = errors.getJSONObject(i);
                int code = jsnObject.getInt("code");
                String message = jsnObject.getString("message");
                this.errors.add(new BMError(code, message));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void add(BMError e) {
        errors.add(e);
    }

    public final ArrayList<BMError> getErrors() {
        return errors;
    }

    /**
     * Only codes below 1000 count as SDK errors. getApiErrors takes codes of 10000 and above, so a
     * code such as 4000 is in neither list.
     */
    public final ArrayList<BMError> getSdkErrors() {
        ArrayList<BMError> sdkErrors = new ArrayList<>();
        for (BMError error : errors) {
            if (error.getCode() < 1000) {
                sdkErrors.add(error);
            }
        }
        return sdkErrors;
    }

    @Override
    public String toString() {
        String errorsMessage = "";
        for (BMError error : getErrors()) {
            // Each message is followed by a space, so the result ends with a space whenever there
            // are errors.
            errorsMessage += error.getMessage() + " ";
        }
        return errorsMessage;
    }

    public final ArrayList<BMError> getApiErrors() {
        ArrayList<BMError> apiErrors = new ArrayList<>();
        for (BMError error : errors) {
            if (error.getCode() >= 10000) {
                apiErrors.add(error);
            }

        }
        return apiErrors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(errors.toArray(new BMError[errors.size()]), 0);
    }

    public static final Creator<BMErrors> CREATOR = new Creator<BMErrors>() {
        @Override
        public BMErrors createFromParcel(Parcel source) {
            return new BMErrors(source);
        }

        @Override
        public BMErrors[] newArray(int size) {
            return new BMErrors[size];
        }
    };

    private BMErrors(Parcel in) {
        // Reads back the typed array written by writeToParcel, using BMError.CREATOR for each
        // element.
        this.errors = new ArrayList<>(Arrays.asList(in.createTypedArray(BMError.CREATOR)));
    }
}
