/*
 * Models one fare medium read from JSON through Gson, using the @SerializedName keys, and passed
 * between Android components as a Parcelable generated by @Parcelize. Its identity rests on uuid
 * alone, so a copy with refreshed values still counts as the same card.
 */
package co.tallato.domain.model.fare_medium

import android.os.Parcelable
import co.tallato.domain.model.fare_medium.fare_contents.FareMediumContents
import co.tallato.domain.model.fare_medium.fares.Fare
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is a var, so uuid must not change while the object sits in a hash-based set or map,
 * or lookups would miss it.
 */
@Parcelize
class FareMedium(
        @SerializedName("uuid") var uuid: String,

        @SerializedName("name") var name: String?,

        @SerializedName("nickname") var nickname: String?,

        @SerializedName("category") var category: String?,

        @SerializedName("type") var type: Int,

        @SerializedName("faremedia_id") var fareMediumId: String,

        @SerializedName("barcode_payload") var barcodePayload: String? = null,

        @SerializedName("is_active_faremedium") var activeFareMedium: Boolean?,

        var lastDownloadTime: Long? = null,

        var fareMediumContents: FareMediumContents? = null,

        @SerializedName("stored_value") var storedValue: Int = 0,

        var fares: List<Fare>? = null,

        @SerializedName("printed_card_number") var printedCardNumber: String? = null,

        @SerializedName("state") var state: Int
) : Parcelable {
    // The same card whatever its changing values, so a refresh keeps its cached row.
    override fun equals(other: Any?) = other is FareMedium && other.uuid == uuid

    /**
     * Agrees with equals, so two media with the same uuid but different nicknames count as one set
     * entry.
     */
    override fun hashCode() = uuid.hashCode()
}
