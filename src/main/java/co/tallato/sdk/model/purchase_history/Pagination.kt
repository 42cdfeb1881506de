package co.tallato.sdk.model.purchase_history

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * page is the page just loaded; next is the link to the following one, absent on the last page.
 */
@Parcelize
data class Pagination(
    @Expose
    @SerializedName("page")
    var page: Int = 0,
    @Expose
    @SerializedName("next")
    var next: String? = null
) : Parcelable
