package co.tallato.sdk.post_body

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Sort(
    @Expose
    @SerializedName("field")
    var field: String? = null,
    @Expose
    @SerializedName("direction")
    var direction: String? = null
) : Parcelable
