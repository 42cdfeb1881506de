package co.tallato.sdk.model.payment_methods

import android.os.Parcelable
import co.tallato.sdk.Helpers.PaymentMethod
import kotlinx.android.parcel.Parcelize

/**
 * Offered when the organization accepts it; it carries no stored data.
 */
@Parcelize
class Incomm : PaymentMethod, Parcelable
