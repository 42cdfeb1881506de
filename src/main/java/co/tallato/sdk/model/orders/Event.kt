package co.tallato.sdk.model.orders

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An event in the life of an order item; the app only carries the list along.
 */
@Parcelize
class Event : Parcelable
