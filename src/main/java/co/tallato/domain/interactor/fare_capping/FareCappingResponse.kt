/*
 * Holds the fare capping entries that Gson reads from the JSON key farecappings.
 */
package co.tallato.domain.interactor.fare_capping

import co.tallato.domain.model.fare_capping.FareCapping

import com.google.gson.annotations.SerializedName

class FareCappingResponse(
    @SerializedName("farecappings")
    val fareCappingList: List<FareCapping>
)
