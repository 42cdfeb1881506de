package co.tallato.sdk.model.securityquestions

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A security question, with the rider's answer once given.
 */
@Parcelize
data class SecurityQuestionInfo(
    @Expose
    @SerializedName("uuid")
    var uuid: String? = null,
    @Expose
    @SerializedName("question")
    var question: String? = null,
    @Expose
    @SerializedName("answer")
    var answer: String? = null
) : Parcelable
