/*
 * Wraps the "result" array of fare-capping pots; unlike its elements, this wrapper is not
 * Parcelable.
 */
package co.tallato.domain.model.init_fare_capping

import com.google.gson.annotations.SerializedName

data class InitFareCappingData(
    @SerializedName("result") val fareCappingList: List<InitFareCapping>
)
