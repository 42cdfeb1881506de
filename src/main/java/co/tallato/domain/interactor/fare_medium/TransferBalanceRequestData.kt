/*
 * Request body that moves an amount of balance from one UUID to another, serialized under the
 * snake_case keys shown.
 */
package co.tallato.domain.interactor.fare_medium

import com.google.gson.annotations.SerializedName

data class TransferBalanceRequestData(
        @field:SerializedName("from_uuid")
        val fromUUID: String,

        @field:SerializedName("to_uuid")
        val toUUID: String,

        @field:SerializedName("amount")
        val amount: Int
)
