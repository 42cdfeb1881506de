/*
 * Holds one user photo along with its review state: a status string, the Reviewer who handled it
 * and the creation and review timestamps. Gson fills the fields from JSON, and @Parcelize makes it
 * Parcelable. Its fields are var, yet equals and hashCode depend only on uuid. Changing uuid after
 * the object has been put into a HashSet or used as a map key therefore makes it unreachable
 * there.
 */
package co.tallato.domain.model.userphoto

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserPhoto(
        @Expose
        @SerializedName("uuid")
        var uuid: String? = null,
        @Expose
        @SerializedName("data")
        var data: String? = null,
        @Expose
        @SerializedName("time_created")
        var timeCreated: String? = null,
        @Expose
        @SerializedName("status")
        var status: String? = null,
        @Expose
        @SerializedName("reviewer")
        var reviewer: Reviewer? = null,
        @Expose
        @SerializedName("time_reviewed")
        var timeReviewed: String? = null

) : Parcelable {

    /**
     * Status values that callers can compare status against. Nothing in this class limits status
     * to these four values.
     */
    companion object {
        const val MISSING: String = "MISSING"
        const val PENDING: String = "PENDING"
        const val ACCEPTED: String = "ACCEPTED"
        const val REJECTED: String = "REJECTED"
    }

    /**
     * The extra ", " piece makes the output start with "UserPhoto{, uuid=". The reviewer is
     * printed through Reviewer.toString, or as null.
     */
    override fun toString(): String {
        return "UserPhoto{" +
                ", " +
                "uuid='" + uuid + '\''.toString() +
                ", data='" + data + '\''.toString() +
                ", timeCreated='" + timeCreated + '\''.toString() +
                ", status='" + status + '\''.toString() +
                ", reviewer=" + reviewer +
                ", timeReviewed='" + timeReviewed + '\''.toString() +
                '}'.toString()
    }

    /**
     * Compares only uuid, so photos with the same uuid, or with both uuids null, are equal
     * whatever their data or status.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val userPhoto = other as UserPhoto?
        return uuid == userPhoto!!.uuid
    }

    /**
     * Hashes only uuid, consistent with equals. A null uuid gives 0.
     */
    override fun hashCode(): Int {
        return if (uuid != null) uuid.hashCode() else 0
    }
}
