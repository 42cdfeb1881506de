/*
 * Passes ticket history and receipt resend requests from the screen to domain use cases. Each
 * method wraps its arguments in a use-case value object and returns that use case's LiveData of
 * Result<Data> for the caller to observe.
 */
package co.tallato.use_tickets

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.tallato.domain.interactor.resend_receipt.ResendReceiptUseCase
import co.tallato.domain.interactor.resend_receipt.ResendReceiptUseCaseValue
import co.tallato.domain.interactor.ticket_history.TicketHistoryUseCase
import co.tallato.domain.interactor.ticket_history.TicketHistoryUseCaseValue
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result

import javax.inject.Inject

class TicketHistoryViewModel @Inject constructor(
    private val orderHistoryUseCase: TicketHistoryUseCase,
    private val resendReceiptUseCase: ResendReceiptUseCase
) : ViewModel() {

    /**
     * perPage, status and the nullable nextPageURL go unchanged into TicketHistoryUseCaseValue.
     */
    fun getTicketHistory(
        perPage: Int,
        status: String,
        nextPageURL: String?
    ): LiveData<Result<Data>>? {

        return orderHistoryUseCase.getLiveData(TicketHistoryUseCaseValue(perPage, status, nextPageURL))

    }

    fun resendReceipt(orderUUID : String): LiveData<Result<Data>>? {
        return resendReceiptUseCase.getLiveData(ResendReceiptUseCaseValue(orderUUID))
    }

}
