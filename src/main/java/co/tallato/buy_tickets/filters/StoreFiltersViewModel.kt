/*
 * Loads the store's filter groups through a use case and publishes them on three LiveData holders.
 * Each loadFilters call sets the display state to FETCHING_FILTERS and builds a PostSearch body.
 * It routes the result to filtersLiveData or errorLiveData, then resets the state to NONE.
 */
package co.tallato.buy_tickets.filters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.tallato.domain.interactor.newStoreFilters.StoreFilterUseCase
import co.tallato.domain.interactor.newStoreFilters.StoreFilterUseCaseValue
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.store.filter.FilterResult
import co.tallato.sdk.post_body.AppliedFilter
import co.tallato.sdk.post_body.PostSearch
import co.tallato.sdk.post_body.Sort
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StoreFiltersViewModel @Inject constructor(
    private val storeFilterUseCase: StoreFilterUseCase
) : ViewModel() {

    val filtersLiveData by lazy {
        MutableLiveData<List<FilterResult>>()
    }

    val displayStatus by lazy {
        MutableLiveData<DisplayState>()
    }

    val errorLiveData by lazy {
        MutableLiveData<BMError>()
    }

    /**
     * Returns the launched Job so the caller can cancel or join the request. Values are set with
     * postValue, so observers receive them on the main thread.
     */
    fun loadFilters(appliedFilters: List<AppliedFilter>, fareMediaId: String?): Job =
        viewModelScope.launch {
            displayStatus.postValue(DisplayState.FETCHING_FILTERS)
            val searchBody = prepareRequest(appliedFilters, fareMediaId)
            when (val result = storeFilterUseCase.invoke(StoreFilterUseCaseValue(searchBody))) {
                is Result.Success -> {
                    val searchResponseData = result.data
                    // A successful result with null data publishes nothing, so observers keep the
                    // previous filter list.
                    searchResponseData?.let {
                        filtersLiveData.postValue(searchResponseData.filterResults)
                    }

                }
                is Result.Failure -> {
                    // A Failure carries a list of errors, and only the first one is reported.
                    errorLiveData.postValue(result.bmError.first())
                }
                is Result.Error -> errorLiveData.postValue(result.bmError)
                is Result.Loading -> Unit
            }
            // This runs after success, failure and error alike, so a spinner bound to
            // displayStatus is cleared whichever outcome arrived.
            displayStatus.postValue(DisplayState.NONE)
        }

    private fun prepareRequest(appliedFilters: List<AppliedFilter>,
                               fareMediaId: String?): PostSearch {
        // Results are always sorted by list_priority ascending. The request type is fixed to
        // FILTER, and the fare media id is passed through as given, including null.
        val sort = listOf(Sort("list_priority", "asc"))
        return PostSearch("FILTER", appliedFilters, sort, fareMediaId)
    }

    enum class DisplayState {
        FETCHING_FILTERS, NONE
    }

}
