package co.tallato.sdk.model.Subscriptions

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The subscription offer of a product in the store; its presence is all the app reads.
 */
@Parcelize
class ProductSubscription : Parcelable
