/*
 * View model behind account deletion. It fetches the organisation's payment methods and submits
 * the deletion request, each through its own use case, which returns LiveData wrapping a Result.
 */
package co.tallato.authentication.delete_account

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.tallato.domain.interactor.authentication.DeleteAccountUseCase
import co.tallato.domain.interactor.authentication.DeleteAccountUseCaseRequestValue
import co.tallato.domain.interactor.payments.GetPaymentMethodsUseCase
import co.tallato.domain.interactor.payments.GetPaymentMethodsUseCaseValue
import co.tallato.domain.model.common.Result
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.payment_methods.PaymentMethods
import javax.inject.Inject

class DeleteAccountViewModel @Inject constructor(private val deleteAccountUseCase: DeleteAccountUseCase,
                                                 private val getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
                                                 private val confHelper: ConfHelper) : ViewModel() {

    /**
     * The card uuid may be null and is passed on unchanged inside the request value.
     */
    fun getDeleteAccountLiveData(creditCardUuid: String?): LiveData<Result<Boolean>> =
            deleteAccountUseCase.getLiveData(DeleteAccountUseCaseRequestValue(creditCardUuid))

    /**
     * The organisation uuid is read from configuration on every call rather than cached.
     */
    fun getPaymentMethods(): LiveData<Result<PaymentMethods>> =
            getPaymentMethodsUseCase.getLiveData(GetPaymentMethodsUseCaseValue(
                    confHelper.getOrganizationUuid()))
}
