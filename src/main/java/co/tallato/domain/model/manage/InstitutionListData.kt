/*
 * Response body whose institutions Gson parses into Institution objects.
 */
package co.tallato.domain.model.manage

import com.google.gson.annotations.SerializedName

data class InstitutionListData(
  @SerializedName("institutions")
  val institutions: List<Institution>
)
