package co.tallato.sdk.model.common

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One end of an [Itinerary]. The names are keyed by language code, for example "en".
 */
@Parcelize
data class Stop(
    @Expose
    @SerializedName("long_name")
    var longName: Map<String, String>? = null,
    @Expose
    @SerializedName("short_name")
    var shortName: Map<String, String>? = null
) : Parcelable
