package co.tallato.domain.model.manage

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Payload of a card link; its presence marks the card as linked.
 */
@Parcelize
class AddSmartCard : Parcelable
