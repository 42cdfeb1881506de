package co.tallato.sdk.model.common

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, giving a no-arg constructor, so keys absent from the JSON keep 0
 * or null.
 */
@Parcelize
data class AppRatingAndFeedBack(
    @Expose
    @SerializedName("sessions")
    var sessions: Int = 0,
    //this is the start date of a session
    @Expose
    @SerializedName("startDate")
    var startDate: String? = null,
    //this is the date when the last popup was shown to the user
    @Expose
    @SerializedName("popUpLastShownDate")
    var popUpLastShownDate: String? = null,
    // this is the number of times the popup has been shown already
    @Expose
    @SerializedName("noOfPopUpShown")
    var noOfPopUpShown: Int = 0): Parcelable
