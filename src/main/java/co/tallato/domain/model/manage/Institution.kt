/*
 * Pairs an institution identifier with its name, as Gson reads them from JSON.
 */
package co.tallato.domain.model.manage

import com.google.gson.annotations.SerializedName

data class Institution(
  @SerializedName("institution_id")
  val institutionId: String,
  @SerializedName("name")
  val name: String
)
