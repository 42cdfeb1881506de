/*
 * Fetches store filter search results by passing the request's postSearch value to the store
 * filters repository. The error handler is passed up to the UseCaseV2 base.
 */
package co.tallato.domain.interactor.newStoreFilters

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.BmErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.store.filter.SearchResponseData
import co.tallato.domain.repository.StoreFiltersRepository
import javax.inject.Inject

class StoreFilterUseCase @Inject constructor(
    private val repository: StoreFiltersRepository,
    errorHandler: BmErrorHandler
) : UseCaseV2<StoreFilterUseCaseValue, SearchResponseData>(errorHandler) {
    /**
     * The repository's Response is returned without any mapping.
     */
    override suspend fun execute(requestValues: StoreFilterUseCaseValue): Response<SearchResponseData> {
        return repository.getStoreFilters(requestValues.postSearch)
    }
}
