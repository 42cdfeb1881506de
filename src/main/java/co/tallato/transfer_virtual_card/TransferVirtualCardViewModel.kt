/*
 * Exposes two use cases to the transfer screen as LiveData. One loads every virtual card and takes
 * no request values. The other transfers the card with the given id and reports a Boolean result.
 */
package co.tallato.transfer_virtual_card

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.tallato.domain.interactor.fare_medium.FareMediumRequestValues
import co.tallato.domain.interactor.fare_medium.GetAllVirtualCardsUseCase
import co.tallato.domain.interactor.fare_medium.TransferVirtualCardUseCase
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.fare_medium.FareMedium

import javax.inject.Inject

class TransferVirtualCardViewModel @Inject constructor(
        private val getAllVirtualCardsUseCase: GetAllVirtualCardsUseCase,
        private val transferVirtualCardUseCase: TransferVirtualCardUseCase
) : ViewModel() {

    fun getVirtualCards(): LiveData<Result<List<FareMedium>>> {
        // getLiveData is not typed for the card list here, so its result is cast without a runtime
        // check; a wrong payload would fail only where an item is read.
        @Suppress("UNCHECKED_CAST")
        return getAllVirtualCardsUseCase.getLiveData(null) as LiveData<Result<List<FareMedium>>>
    }

    fun transferVirtualCard(fareMediumId: String): LiveData<Result<Boolean>> {
        // The id is wrapped in FareMediumRequestValues, the request type the transfer use case
        // takes.
        return transferVirtualCardUseCase.getLiveData(FareMediumRequestValues(fareMediumId))
    }

}
