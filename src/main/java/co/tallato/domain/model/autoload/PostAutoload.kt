/*
 * Holds the fields of an autoload request as a mutable data class. Gson maps each property to the
 * snake_case JSON key named in its SerializedName, and Parcelize lets the same object be passed
 * between Android components as a Parcelable.
 */
package co.tallato.domain.model.autoload

import android.os.Parcelable
import co.tallato.sdk.post_body.Payment
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every property is nullable and defaults to null, so an empty instance can be created with no
 * arguments and then filled in field by field.
 */
@Parcelize
data class PostAutoload(
    @SerializedName("payments")
    var payments: List<Payment>? = null,
    @SerializedName("faremedia_id")
    var faremediaId: String? = null,
    @SerializedName("trace_number")
    var traceNumber: String? = null,
    @SerializedName("lat")
    var lat: Double? = null,
    @SerializedName("lon")
    var lon: Double? = null,
    @SerializedName("fulfill_digital_passes")
    var fulfillDigitalPasses: Boolean? = null,
    @SerializedName("process")
    var process: Boolean? = null,
    @SerializedName("save_to_device")
    var saveToDevice: Boolean? = null,
    @SerializedName("autoload_threshold_value")
    var autoloadThresholdValue: Int? = null,
    @SerializedName("autoload_value")
    var autoloadValue: Int? = null

) : Parcelable
