package co.tallato.domain.interactor.purchase_history

import co.tallato.domain.interactor.UseCase

/**
 * One page of receipts: page size, page number, sort field and sort order.
 */
class OrderHistoryUseCaseValue(
    val perPage: Int,
    val pageNo: Int,
    val sortBy: String,
    val order: String
) : UseCase.RequestValues
