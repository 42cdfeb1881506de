/*
 * Coroutine use case that passes the request's search body to the store-filters repository and
 * returns the repository's reply.
 */
package co.tallato.domain.interactor.newStoreFilters

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.BmErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.StoreFiltersRepository
import co.tallato.sdk.model.common.Data
import javax.inject.Inject

/**
 * Finds the store's products for a search body whose return type is "ENTITY".
 */
class ProductSearchUseCase @Inject constructor(
    private val repository: StoreFiltersRepository,
    errorHandler: BmErrorHandler
) : UseCaseV2<StoreFilterUseCaseValue, Data>(errorHandler) {
    /**
     * The Response comes back unchanged, with no mapping or error check here, so any errors it
     * holds reach the caller as they are.
     */
    override suspend fun execute(requestValues: StoreFilterUseCaseValue): Response<Data> {
        return repository.searchProducts(requestValues.postSearch)
    }
}
