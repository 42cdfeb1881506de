/*
 * Holds the app-rating prompt settings that Gson reads from the snake_case JSON keys. Each field
 * carries @Expose, so Gson still reads it when configured to skip unannotated fields. The class is
 * Parcelable, so it can travel in a Bundle.
 */
package co.tallato.sdk.model.config

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppRatingConfig(
    @SerializedName("no_of_sessions_to_complete")
    @Expose
    var sessions: Int = 0,

    @SerializedName("no_of_pop_ups")
    @Expose
    var noOfPopUps: Int = 0,

    @SerializedName("delay_for_each_pop_up_minutes")
    @Expose
    var delayForEachPopUpMinutes: Int = 0,

    @SerializedName("reset_the_count_minutes")
    @Expose
    var resetTheCountMinutes: Int = 0,

    @SerializedName("feed_back_email")
    @Expose
    var feedBackEmail: String? = null,

    @SerializedName("play_store_link")
    @Expose
    var playStoreLink: String? = null

) : Parcelable {
    override fun describeContents(): Int = 0
}
