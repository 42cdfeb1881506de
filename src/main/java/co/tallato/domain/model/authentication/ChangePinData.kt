package co.tallato.domain.model.authentication

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Payload of a PIN change; its presence marks the change as done.
 */
@Parcelize
class ChangePinData : Parcelable
