/*
 * Carries a store filter query in three forms: Gson serialization through the annotated fields,
 * Android Parcel transfer, and value comparison. The JSON form holds the return value, the applied
 * filters and the sort list. The client id is transient, so default Java and Gson serialization
 * leave it out, while the Parcel form and equals/hashCode include it. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package co.tallato.domain.model.store.filter;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.post_body.AppliedFilter;
import co.tallato.sdk.post_body.Sort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Filter implements Parcelable {

    public static final transient String ENTITY = "ENTITY";
    public static final transient String FILTER = "FILTER";

    /**
     * The JSON key "return" cannot be a Java field name because it is a reserved word, so the
     * field is prefixed and mapped back with SerializedName.
     */
    @Expose
    @SerializedName("return")
    private String _return;

    /**
     * Starts as an empty list, so a Filter built with the no-arg constructor has non-null lists
     * until a setter or constructor replaces them.
     */
    @Expose
    @SerializedName("applied_filters")
    private List<AppliedFilter> appliedFilters = new ArrayList<>();

    /**
     * Being transient, this is skipped by Gson despite the SerializedName annotation, and it
     * travels only through Parcel.
     */
    @SerializedName("client_id")
    private transient String clientId;

    @Expose
    @SerializedName("sort")
    private List<Sort> sort = new ArrayList<>();

    public Filter() {

    }

    /**
     * Reads string, typed list, string, typed list, in exactly the order writeToParcel writes
     * them; swapping either side would read lists as strings. A list written as null comes back as
     * null here, not as an empty list.
     */
    protected Filter(Parcel in) {
        _return = in.readString();
        appliedFilters = in.createTypedArrayList(AppliedFilter.CREATOR);
        clientId = in.readString();
        sort = in.createTypedArrayList(Sort.CREATOR);
    }

    /**
     * The given lists are stored by reference, so later changes the caller makes to them show up
     * in this Filter and in its equals/hashCode.
     */
    public Filter(String aReturn, List<AppliedFilter> appliedFilters, String clientId, List<Sort> sort) {
        this._return = aReturn;
        this.appliedFilters = appliedFilters;
        this.clientId = clientId;
        this.sort = sort;
    }

    /**
     * Leaves clientId null, which still takes part in equals, hashCode and the Parcel.
     */
    public Filter(String aReturn, List<AppliedFilter> appliedFilters, List<Sort> sort) {
        this._return = aReturn;
        this.appliedFilters = appliedFilters;
        this.sort = sort;
    }

    public String getReturn() {
        return _return;
    }

    public void setReturn(String aReturn) {
        _return = aReturn;
    }

    public List<AppliedFilter> getAppliedFilters() {
        return appliedFilters;
    }

    public void setAppliedFilters(List<AppliedFilter> appliedFilters) {
        this.appliedFilters = appliedFilters;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public List<Sort> getSort() {
        return sort;
    }

    public void setSort(List<Sort> sort) {
        this.sort = sort;
    }

    /**
     * Compares all four fields, including the transient clientId, and treats two null fields as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Filter filter = (Filter) obj;

        if (_return != null ? !_return.equals(filter._return) : filter._return != null) {
            return false;
        }
        if (appliedFilters != null ? !appliedFilters.equals(filter.appliedFilters) : filter.appliedFilters != null) {
            return false;
        }
        if (clientId != null ? !clientId.equals(filter.clientId) : filter.clientId != null) {
            return false;
        }
        return sort != null ? sort.equals(filter.sort) : filter.sort == null;
    }

    @Override
    public String toString() {
        return "Filter{" +
                "_return='" + _return + '\'' +
                ", appliedFilters=" + appliedFilters +
                ", clientId='" + clientId + '\'' +
                ", sort=" + sort +
                '}';
    }

    /**
     * Uses the same four fields as equals, so equal filters hash equally; a null field adds 0
     * before the next multiply by 31.
     */
    @Override
    public int hashCode() {
        int result = _return != null ? _return.hashCode() : 0;
        result = 31 * result + (appliedFilters != null ? appliedFilters.hashCode() : 0);
        result = 31 * result + (clientId != null ? clientId.hashCode() : 0);
        result = 31 * result + (sort != null ? sort.hashCode() : 0);
        return result;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_return);
        dest.writeTypedList(appliedFilters);
        dest.writeString(clientId);
        dest.writeTypedList(sort);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild Filter instances and arrays from a
     * Parcel.
     */
    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
