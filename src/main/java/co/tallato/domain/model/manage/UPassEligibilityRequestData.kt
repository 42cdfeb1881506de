/*
 * Request body with one field that sends a fare media UUID as JSON.
 */
package co.tallato.domain.model.manage

import com.google.gson.annotations.SerializedName

data class UPassEligibilityRequestData(@SerializedName("faremedia_uuid") val fareMediaUuid: String)
