/*
 * Has no fields, so parcelling an instance writes no data.
 */
package co.tallato.sdk.model.payment_methods

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class WalletAutoLoadThresholdConfig : Parcelable
