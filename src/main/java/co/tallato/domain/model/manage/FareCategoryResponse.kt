/*
 * Gson response body that wraps a list of fare categories.
 */
package co.tallato.domain.model.manage

import com.google.gson.annotations.SerializedName

/**
 * When built without arguments, the list defaults to empty.
 */
data class FareCategoryResponse(
  @SerializedName("farecategories")
  val fareCategories: List<FareCategory> = ArrayList()
)
