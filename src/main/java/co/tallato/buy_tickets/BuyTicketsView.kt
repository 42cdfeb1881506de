package co.tallato.buy_tickets

import co.tallato.domain.model.common.BMError
import co.tallato.mvp.MvpView
import co.tallato.sdk.model.product_search.entity.EntityResult

/**
 * View side of [BuyTicketsPresenter]: the product list and its loading and error states.
 */
interface BuyTicketsView : MvpView {

    fun showLoading()

    fun showProducts(products: List<EntityResult>)

    fun showError(bmError: BMError)
}
