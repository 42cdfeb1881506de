/*
 * Holds a wallet's autoload settings, with each property mapped by Gson to the snake_case JSON key
 * in its SerializedName annotation.
 */
package co.tallato.domain.model.payments

import co.tallato.sdk.post_body.Payment

import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null with no default, so all must be supplied at construction.
 */
data class CreateWalletAutoload(@SerializedName("autoload_value") var autoloadValue: Int,
                                @SerializedName("autoload_threshold_value") var autoloadThresholdValue: Int,
                                @SerializedName("is_enable_auto_load") var isEnableAutoLoad: Boolean,
                                @SerializedName("payments") var payments: List<Payment>,
                                @SerializedName("wallet_uuid") var walletUuid: String
)
