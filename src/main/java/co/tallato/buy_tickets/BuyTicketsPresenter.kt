/*
 * Loads the store's products: loadProducts shows loading, then in a main-thread coroutine runs a
 * product search and passes the Result to showProducts or showError on the view, if one is
 * attached. detachView cancels the scope's coroutines, so an answer that arrives later is dropped.
 */
package co.tallato.buy_tickets

import co.tallato.CustomerMobileApp
import co.tallato.domain.interactor.newStoreFilters.ProductSearchUseCase
import co.tallato.domain.interactor.newStoreFilters.StoreFilterUseCaseValue
import co.tallato.domain.model.common.Result
import co.tallato.mvp.MvpBasePresenter
import co.tallato.sdk.post_body.AppliedFilter
import co.tallato.sdk.post_body.PostSearch
import co.tallato.sdk.post_body.Sort
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Searches the products ("ENTITY") that the applied filters lead to.
 */
class BuyTicketsPresenter : MvpBasePresenter<BuyTicketsView>() {

    @Inject
    lateinit var productSearchUseCase: ProductSearchUseCase

    private val scope = MainScope()

    init {
        CustomerMobileApp.component.inject(this)
    }

    fun loadProducts(appliedFilters: List<AppliedFilter>, fareMediaId: String?) {
        getView()?.showLoading()
        scope.launch {
            // Results are sorted by list_priority ascending; fareMediaId goes in even when null.
            val search = PostSearch("ENTITY", appliedFilters, listOf(Sort("list_priority", "asc")), fareMediaId)
            // Missing data or results show as an empty list, a Failure shows only its first error,
            // and Loading is ignored.
            when (val result = productSearchUseCase(StoreFilterUseCaseValue(search))) {
                is Result.Success -> getView()?.showProducts(result.data?.entityResults.orEmpty())
                is Result.Failure -> getView()?.showError(result.bmError.first())
                is Result.Error -> getView()?.showError(result.bmError)
                is Result.Loading -> Unit
            }
        }
    }

    override fun detachView(retainInstance: Boolean) {
        scope.coroutineContext.cancelChildren()
        super.detachView(retainInstance)
    }
}
