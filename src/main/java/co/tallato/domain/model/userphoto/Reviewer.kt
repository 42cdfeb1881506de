/*
 * Holds a reviewer record. Gson maps it from JSON using the serialized field names, and the
 * Parcelable code generated by @Parcelize lets it be passed between Android components. Every
 * field is private, nullable and defaults to null, so a missing JSON key simply leaves its field
 * null. Identity rests only on uuid: equals and hashCode replace the data class versions, so two
 * reviewers with the same uuid but different names or logins count as equal.
 */
package co.tallato.domain.model.userphoto

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Reviewer(
        @Expose
        @SerializedName("uuid")
        private val uuid: String? = null,
        @Expose
        @SerializedName("username")
        private val username: String? = null,
        @Expose
        @SerializedName("email")
        private val email: String? = null,
        @Expose
        @SerializedName("full_name")
        private val fullName: String? = null,
        @Expose
        @SerializedName("last_login_time")
        private val lastLoginTime: String? = null,
        @Expose
        @SerializedName("mobile")
        private val mobile: String? = null,
        @Expose
        @SerializedName("total_logins")
        private val totalLogins: Int? = null,
        @Expose
        @SerializedName("timezone")
        private val timezone: String? = null,
        @Expose
        @SerializedName("url")
        private val url: String? = null,
        @Expose
        @SerializedName("class_type")
        private val classType: String? = null,
        @Expose
        @SerializedName("status")
        private val status: String? = null,
        @Expose
        @SerializedName("type")
        private val type: String? = null,
        @Expose
        @SerializedName("time_created")
        private val timeCreated: String? = null,
        @Expose
        @SerializedName("time_modified")
        private val timeModified: String? = null
) : Parcelable {

    /**
     * Prints only uuid, username, email, fullName, lastLoginTime and status, each in single
     * quotes. A null field prints as the text null, so a reviewer with no uuid shows uuid='null'.
     */
    override fun toString(): String {
        return "Reviewer{" +
                "uuid='" + uuid + '\''.toString() +
                ", username='" + username + '\''.toString() +
                ", email='" + email + '\''.toString() +
                ", fullName='" + fullName + '\''.toString() +
                ", lastLoginTime='" + lastLoginTime + '\''.toString() +
                ", status='" + status + '\''.toString() +
                '}'.toString()
    }

    /**
     * Uses only uuid, matching equals, so equal reviewers hash alike. A null uuid gives 0.
     */
    override fun hashCode(): Int {
        return if (uuid != null) uuid.hashCode() else 0
    }

    /**
     * Any two reviewers with null uuid are equal, because null == null is true in Kotlin.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || javaClass != obj.javaClass) return false

        // The nullable cast and !! cannot fail here, because the line above already returned false
        // for null or for any other class.
        val reviewer = obj as Reviewer?
        return uuid == reviewer!!.uuid
    }
}
