/*
 * Holds one fare category that Gson reads from JSON.
 */
package co.tallato.domain.model.manage

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FareCategory(
  @SerializedName("farecategory_id")
  val fareMediaId: String? = null,
  @SerializedName("farecategory_name")
  val fareCategoryName: String? = null
) : Parcelable
