/*
 * Declares no fields, so a parcelled instance writes no data.
 */
package co.tallato.sdk.model.product_search.filter

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class FieldValue : Parcelable
