/*
 * Describes one filter value with optional text, image and width fields, read from JSON via Gson
 * and passed between Android components as a Parcelable.
 */
package co.tallato.domain.model.store.filter

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Value(
    @SerializedName("uuid")
    val uuid: String? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("short_description")
    val shortDescription: String? = null,
    @SerializedName("width")
    val width: String? = null,
    @SerializedName("has_next")
    val isHasNext : Boolean = false
) : Parcelable {

    // Equality only considers uuid and value
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Value

        // Instances that differ only in imageUrl, shortDescription, width or isHasNext are
        // therefore equal.
        if (uuid != other.uuid) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only uuid and value, matching equals, and counts a null field as 0, so Value()
        // hashes to 31 * 0 + 0 = 0.
        var result = uuid?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
