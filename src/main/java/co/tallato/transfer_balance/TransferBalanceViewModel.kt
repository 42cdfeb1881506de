/*
 * Backs the transfer-balance screen by running three use cases in viewModelScope and publishing
 * their outcomes through LiveData. getCachedFareMediumList fills fareMediumList, getAutoLoadConfig
 * sets maxCardLimit, and transferBalance reports success through transferBalanceStatus. Every
 * failure path posts the first error of the failure to the shared errorLiveData. displayLoading
 * tells observers which request is in progress.
 */
package co.tallato.transfer_balance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.tallato.domain.interactor.fare_medium.GetAutoLoadConfigUseCase
import co.tallato.domain.interactor.fare_medium.GetCachedFareMediumUseCase
import co.tallato.domain.interactor.fare_medium.TransferBalanceRequestData
import co.tallato.domain.interactor.fare_medium.TransferBalanceUseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.LoadConfig
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.fare_medium.FareMedium

import javax.inject.Inject

import kotlinx.coroutines.launch

class TransferBalanceViewModel @Inject constructor(
    private val getCachedFareMediumUseCase: GetCachedFareMediumUseCase,
    private val getAutoLoadConfigUseCase: GetAutoLoadConfigUseCase,
    private val transferBalanceUseCase : TransferBalanceUseCase
) : ViewModel() {

    val fareMediumList by lazy { MutableLiveData<List<FareMedium>>() }
    /**
     * Observers read this to tell which request is running, not just whether one is.
     */
    val displayLoading by lazy { MutableLiveData<DisplayState>() }
    val errorLiveData by lazy { MutableLiveData<BMError>() }
    val transferBalanceStatus by lazy { MutableLiveData<Boolean>() }
    /**
     * Stays 0 until getAutoLoadConfig succeeds with a config. It is a plain field, not LiveData,
     * so callers must read it after that load has finished.
     */
    var maxCardLimit : Int = 0

    fun getCachedFareMediumList() = viewModelScope.launch {
        displayLoading.postValue(DisplayState.GETTING_FARE_MEDIUM_LIST)
        when (val result = getCachedFareMediumUseCase(Unit)) {
            is Result.Success -> {
                fareMediumList.postValue(result.data)
            }
            is Result.Failure -> {
                errorLiveData.postValue(result.bmError.first())
            }
            else -> Unit
        }
        // This is posted after the when, so the loading state clears on both success and failure.
        displayLoading.postValue(DisplayState.NONE)
    }

    fun getAutoLoadConfig() = viewModelScope.launch {
        when (val result = getAutoLoadConfigUseCase(Unit)) {
            is Result.Success -> {
                val config : LoadConfig? = result.data
                if (config != null) {
                    // A missing wallet config or max value gives 0, and a value of 500 gives 500.
                    // A null config leaves the previous limit unchanged.
                    maxCardLimit = config.walletLoadMoneyConfig?.maxWalletLoadValue?:0
                }
            }
            is Result.Failure -> {
                errorLiveData.postValue(result.bmError.first())
            }
            else -> Unit
        }
    }

    fun transferBalance(fromUUID : String, toUUID : String, amount : Int) = viewModelScope.launch {
        displayLoading.postValue(DisplayState.TRANSFERRING_BALANCE)
        val data = TransferBalanceRequestData(fromUUID,toUUID,amount)
        when (val result = transferBalanceUseCase(data)) {
            is Result.Success -> {
                // Only true is ever posted here, and failures reach observers through
                // errorLiveData instead.
                transferBalanceStatus.postValue(true)
            }
            is Result.Failure -> {
                errorLiveData.postValue(result.bmError.first())
            }
            else -> Unit
        }
    }

    enum class DisplayState {
        GETTING_FARE_MEDIUM_LIST,
        TRANSFERRING_BALANCE,
        NONE
    }

}
