package co.tallato.domain.model.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of the older endpoints: errors plus one shared {@link Data} payload.
 */
public class BMResponse {

    @SerializedName("errors")
    private List<BMError> errors = new ArrayList<>();

    @SerializedName("data")
    private Data data;

    public List<BMError> getErrors() {
        return errors;
    }

    public Data getData() {
        return data;
    }
}
