/*
 * Parcelable type with no properties, so parcelling it writes no field data.
 */
package co.tallato.domain.model.autoload

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class Autoload : Parcelable
