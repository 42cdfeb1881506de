/*
 * Reads settings stored as text in a local database by key and turns them into typed values with
 * defaults. Each getter runs `query` inside `runBlocking` on the IO dispatcher, then parses the
 * text it gets back. If the key is missing, or if `toInt` fails, the getter keeps its companion
 * default. The getters share only the injected database and need no call order.
 */
package co.tallato.sdk.remote_config

import co.tallato.sdk.remote_config.db.RemoteConfigDatabase

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class RemoteConfigHelper @Inject constructor(private val remoteConfigDatabase: RemoteConfigDatabase) {

    /**
     * Returns the raw stored text for a key, or null when the DAO has none. It runs on the
     * caller's thread, which is why the getters wrap it in `runBlocking` on the IO dispatcher.
     */
    fun query(string: String): String? {
        return remoteConfigDatabase.configDao().getConfig(string)
    }

    fun getIncommMaxValue(): Int {
        // `runBlocking` holds the calling thread until the lookup returns, so a caller on the main
        // thread waits for the database read.
        return runBlocking(Dispatchers.IO) {
            var finalValue = DEFAULT_INCOMM_MAX_VALUE
            try {
                val maxValue = query(INCOMM_MAX_VALUE)
                // `toInt` throws on text such as "50.5" or "abc". The catch then leaves the
                // default of 50000.
                if (maxValue != null) finalValue = maxValue.toInt()
            } catch (e: Exception) {
                // keep the default
            }
            return@runBlocking finalValue
        }
    }

    fun getIncommMinValue(): Int {
        return runBlocking(Dispatchers.IO) {
            var finalValue = DEFAULT_INCOMM_MIN_VALUE
            try {
                val minValue = query(INCOMM_MIN_VALUE)
                // The same parsing rule applies here: "250" gives 250, and non-numeric text falls
                // back to 100.
                if (minValue != null) finalValue = minValue.toInt()
            } catch (e: Exception) {
                // keep the default
            }
            return@runBlocking finalValue
        }
    }

    fun isPaymentMandatoryForZeroTotal(): Boolean {
        return runBlocking(Dispatchers.IO) {
            var isPaymentCheckRequired = true
            try {
                val isPaymentCheck = query(PAYMENT_CHECK)
                // `toBoolean` returns true only for "true" in any letter case. Any other stored
                // text, such as "yes" or "1", gives false rather than the default true, and it
                // never throws.
                if (isPaymentCheck != null) isPaymentCheckRequired = isPaymentCheck.toBoolean()
            } catch (e: Exception) {
                // keep the default
            }
            return@runBlocking isPaymentCheckRequired
        }
    }

    fun getPinLength(): Int {
        return runBlocking(Dispatchers.IO) {
            var finalPinLength = DEFAULT_PIN_LENGTH
            try {
                val pinLength = query(KEY_PIN_LENGTH)
                if (pinLength != null) {
                    // A stored "6" gives 6, while "six" makes `toInt` throw, so the length stays
                    // 4.
                    finalPinLength = pinLength.toInt()
                }
            } catch (e: Exception) {
                // keep the default
            }
            return@runBlocking finalPinLength
        }
    }

    fun isTransferVirtualCardEnabled(): Boolean {
        return runBlocking(Dispatchers.IO) {
            var isTransferEnabled = false
            try {
                val value = query(KEY_TRANSFER_VIRTUAL_CARD_ENABLED)
                // With a default of false, only a stored "true" in any letter case turns the
                // transfer on.
                if (value != null) isTransferEnabled = value.toBoolean()
            } catch (e: Exception) {
                // keep the default
            }
            return@runBlocking isTransferEnabled
        }
    }

    fun isCreditCardAlertMessageEnabled(): Boolean {
        return runBlocking(Dispatchers.IO) {
            var isCreditCardAlertMessageEnabled = true
            try {
                val isAlertMessageEnabled = query(KEY_CREDIT_CARD_ALERT_MESSAGE_ENABLED)
                // Stored text other than "true", such as "no", turns the alert off even though a
                // missing key leaves it on.
                if (isAlertMessageEnabled != null) isCreditCardAlertMessageEnabled = isAlertMessageEnabled.toBoolean()
            } catch (e: Exception) {
                // keep the default
            }
            return@runBlocking isCreditCardAlertMessageEnabled
        }
    }

    fun getZipCode(): String { //sync
        return runBlocking(Dispatchers.IO) {
            var finalValue = DEFAULT_ZIP_CODE
            try {
                val zipCode = query(INCOMM_ZIP_CODE)
                // Stored text is returned unchanged, with no format check.
                if (zipCode != null) finalValue = zipCode
            } catch (e: Exception) {
                // keep the default
            }
            return@runBlocking finalValue
        }
    }

    fun getCountryCode(): String { //sync
        return runBlocking(Dispatchers.IO) {
            var finalValue = DEFAULT_COUNTRY_CODE
            try {
                val countryCode = query(INCOMM_COUNTRY_CODE)
                if (countryCode != null) finalValue = countryCode
            } catch (e: Exception) {
                // keep the default
            }
            return@runBlocking finalValue
        }
    }

    companion object {
        /**
         * Keys looked up in the config database, one for each getter below.
         */
        const val INCOMM_MAX_VALUE = "max_value_for_incomm"
        const val INCOMM_MIN_VALUE = "min_value_for_incomm"
        const val INCOMM_ZIP_CODE = "zip_code_for_incomm"
        const val INCOMM_COUNTRY_CODE = "country_code_for_incomm"
        const val PAYMENT_CHECK = "is_payment_check_required"
        const val KEY_PIN_LENGTH = "phone_pin_length"
        const val KEY_TRANSFER_VIRTUAL_CARD_ENABLED = "is_card_transfer_enabled"
        const val KEY_CREDIT_CARD_ALERT_MESSAGE_ENABLED = "credit_card_alert_message_enabled"
        /**
         * Fallbacks returned when a key is missing or its value fails to parse.
         */
        const val DEFAULT_PIN_LENGTH = 4
        const val DEFAULT_ZIP_CODE = "10043"
        const val DEFAULT_COUNTRY_CODE = "USA"
        const val DEFAULT_INCOMM_MAX_VALUE = 50000
        const val DEFAULT_INCOMM_MIN_VALUE = 100
    }
}
