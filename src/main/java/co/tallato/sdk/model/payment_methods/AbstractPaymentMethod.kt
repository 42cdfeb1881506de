package co.tallato.sdk.model.payment_methods

import android.os.Parcelable
import co.tallato.sdk.Helpers.PaymentMethod

/**
 * A stored payment method the rider can mark as default; the default one is listed first.
 */
abstract class AbstractPaymentMethod : PaymentMethod, Parcelable {

    abstract fun getDefault(): Boolean
}
