/*
 * Exposes the send-pass use case to the ticket-sending dialog: it wraps a pass UUID and a receiver
 * email in a use-case value and returns the use case's observable result.
 */
package co.tallato.use_tickets.send_ticket_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.tallato.domain.interactor.product.send_pass.SendPassUseCase
import co.tallato.domain.interactor.product.send_pass.SendPassUseCaseValue
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result
import javax.inject.Inject

class SendPassViewModel @Inject constructor(private val sendPassUseCase: SendPassUseCase) :
    ViewModel() {

    /**
     * Keeps no state of its own; the caller observes the returned LiveData for loading, success
     * and failure.
     */
    fun sendPass(passUuid: String, receiverEmail: String): LiveData<Result<Data>> {
        return sendPassUseCase.getLiveData(
            SendPassUseCaseValue(
                passUuid,
                receiverEmail
            )
        )
    }
}
