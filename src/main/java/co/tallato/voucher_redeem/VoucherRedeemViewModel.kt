/*
 * Runs one voucher redemption through the injected use case on uiScope and reports the outcome
 * through three LiveData fields. The loading flag goes up before the call and down after it, then
 * exactly one branch may post a result or an error. The returned Job lets the caller cancel or
 * await the redemption.
 */
package co.tallato.voucher_redeem

import androidx.lifecycle.MutableLiveData
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.voucher_redeem.VoucherRedeemUseCase
import co.tallato.domain.interactor.voucher_redeem.VoucherRedeemUseCaseValue
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Result
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VoucherRedeemViewModel @Inject constructor(private val voucherRedeemUseCase: VoucherRedeemUseCase) : BaseViewModel() {
    /**
     * Only ever posted true, never false.
     */
    val voucherRedeemResult: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val errorResult: MutableLiveData<BMError> by lazy { MutableLiveData<BMError>() }
    val displayLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun redeemVoucherCode(orderType: String, voucherCode: String, isSavePassToDevice: Boolean): Job {
        return uiScope.launch {
            // postValue hands values to the main thread, and loading is cleared before any branch
            // runs.
            displayLoading.postValue(true)
            val result = voucherRedeemUseCase.invoke(VoucherRedeemUseCaseValue(orderType, voucherCode, isSavePassToDevice))
            displayLoading.postValue(false)
            when (result) {
                is Result.Success -> {
                    // Success is only reported when voucher data came back
                    result.data?.let {
                        // A Success whose data is null posts nothing, so observers see only
                        // loading end.
                        voucherRedeemResult.postValue(true)
                    }
                }
                is Result.Failure -> {
                    // Failure holds several errors, and only the first is forwarded.
                    errorResult.postValue(result.bmError.first())
                }
                is Result.Error -> errorResult.postValue(result.bmError)
                is Result.Loading -> Unit
            }
        }
    }
}
