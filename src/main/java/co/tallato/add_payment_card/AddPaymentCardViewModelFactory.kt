/*
 * Supplies AddPaymentCardViewModel from the app's injection component, but only when the requested
 * class matches the one given at construction.
 */
package co.tallato.add_payment_card

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.tallato.CustomerMobileApp

class AddPaymentCardViewModelFactory(
    private val clazz: Class<*>,
    private val fragment: Fragment
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        // Any other class throws, so the factory must be built with the class actually requested.
        // Each call asks the component for the ViewModel again.
        if (modelClass == clazz) {
            return CustomerMobileApp.appComponent.getAddPaymentCardViewModel() as T
        } else {
            throw  IllegalArgumentException("Unexpected argument: $modelClass")
        }
    }
}
