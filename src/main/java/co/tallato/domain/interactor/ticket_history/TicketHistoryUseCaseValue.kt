/*
 * Holds the paging and status parameters for a ticket history request.
 */
package co.tallato.domain.interactor.ticket_history

import co.tallato.domain.interactor.UseCase

class TicketHistoryUseCaseValue(var perPage: Int, var status: String, var nextPageURL: String?) : UseCase.RequestValues
