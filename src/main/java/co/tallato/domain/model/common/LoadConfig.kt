/*
 * Gson-mapped holder for three optional wallet configurations; any missing JSON key leaves its
 * field null.
 */
package co.tallato.domain.model.common

import co.tallato.sdk.model.payment_methods.WalletAutoLoadConfig
import co.tallato.sdk.model.payment_methods.WalletAutoLoadThresholdConfig
import co.tallato.sdk.model.payment_methods.WalletLoadMoneyConfig
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Expose marks each field for Gson setups that skip unannotated fields; all-default parameters let
 * callers build an empty config.
 */
data class LoadConfig(
    @Expose @SerializedName("load_config") val walletLoadMoneyConfig: WalletLoadMoneyConfig? = null,
    @Expose @SerializedName("autoload_config") val walletAutoLoadConfig: WalletAutoLoadConfig? = null,
    @Expose @SerializedName("autoload_threshold_config") val walletAutoLoadThresholdConfig: WalletAutoLoadThresholdConfig? = null)
