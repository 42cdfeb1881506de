/*
 * Carries one transaction record from JSON, parcelable for passing between Android components.
 */
package co.tallato.domain.model.fare_medium

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable with a null default, so a missing key leaves it null.
 */
@Parcelize
class Transaction(
	@SerializedName("transaction_id") val transactionId: String? = null,
	@SerializedName("time") val time: String? = null,
	@SerializedName("description") val description: String? = null,
	@SerializedName("location") val location: String? = null,
	@SerializedName("transaction_type") val transactionType: String? = null,
	@SerializedName("amount") val amount: Int? = null,
	@SerializedName("balance") val balance: Int? = null
) : Parcelable
