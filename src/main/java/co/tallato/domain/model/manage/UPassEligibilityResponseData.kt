/*
 * Response body with one field; Gson fills the message text from JSON.
 */
package co.tallato.domain.model.manage

import com.google.gson.annotations.SerializedName

data class UPassEligibilityResponseData(@SerializedName("message") val message: String)
