/*
 * Loads fare media categories and creates a virtual card, publishing each outcome through LiveData
 * for the screen to observe. Each request launches in uiScope, first posts a loading state to
 * displayLiveData, then switches on the use case's Result. On success it restores content and
 * publishes the data; on failure it posts the first error with a request code to
 * errorVirtualLiveData. Offline and sign-in states are pushed by callers through the remaining
 * methods.
 */
package co.tallato.manage.createOrLinkVirtualCard.createVirtualCard

import androidx.lifecycle.MutableLiveData
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.UseCase
import co.tallato.domain.interactor.manage.CreateVirtualCardUseCase
import co.tallato.domain.interactor.manage.FareMediaCategoriesUseCase
import co.tallato.domain.interactor.manage.VirtualCardUseCaseValue
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.common.Display.EmptyState
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.manage.FareCategory
import co.tallato.domain.model.manage.FareCategoryResponse
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CreateVirtualCardViewModel @Inject constructor(
    private val fareMediaCategoriesUseCase: FareMediaCategoriesUseCase,
    private val createVirtualCardUseCase: CreateVirtualCardUseCase
) : BaseViewModel() {

    init {
        // Performs member injection on this instance through the application component as soon as
        // it is constructed.
        CustomerMobileApp.component.inject(this)
    }

    val displayLiveData by lazy { MutableLiveData<Display>() }
    /**
     * The Int tells observers which request failed: 1 for fare categories, 2 for card creation.
     */
    val errorVirtualLiveData by lazy { MutableLiveData<Pair<BMError, Int>>() }
    val fareMediaCategoriesLiveData by lazy { MutableLiveData<List<FareCategory>>() }
    val createVirtualCartLiveData by lazy { MutableLiveData<Data>() }
    /**
     * The Int is whatever networkRequestType the caller passed to showOfflineEmptyLayout, so the
     * view can tell which request the offline state belongs to.
     */
    val networkErrorLiveData by lazy { MutableLiveData<Pair<Display, Int>>() }

    fun getFareMediaCategories(): Job = uiScope.launch {
        displayLiveData.value = EmptyState.Loading(
            R.drawable.tickets_material, R.string.loading
        )

        when (val result = fareMediaCategoriesUseCase(UseCase.EmptyRequestValues())) {
            is Result.Success<*> -> {
                hideLoading()
                // Both casts are nullable, so null data or a null fareCategories list publishes
                // null instead of throwing; otherwise the categories are copied into a new list.
                fareMediaCategoriesLiveData.value =
                    (result.data as FareCategoryResponse?)?.fareCategories?.toMutableList()
            }
            is Result.Failure -> {
                // 1 identifies the fare media categories request
                errorVirtualLiveData.value = Pair(result.bmError.first(), 1)
            }
            is Result.Loading -> {
                // A Loading result re-posts the same loading state already set before the call.
                displayLiveData.value = EmptyState.Loading(
                    R.drawable.tickets_material, R.string.loading
                )
            }
            else -> Unit
        }
    }

    fun createVirtualCard(id: String?, nickname: String?): Job = uiScope.launch {
        displayLiveData.value = EmptyState.Loading(
            R.drawable.tickets_material, R.string.loading
        )

        // Id and nickname go to the use case unchanged, nulls included.
        when (val result = createVirtualCardUseCase(VirtualCardUseCaseValue(id, nickname))) {
            is Result.Success<*> -> {
                hideLoading()
                // A successful result with null data publishes null.
                createVirtualCartLiveData.value = result.data as Data?
            }
            is Result.Failure -> {
                // 2 identifies the create virtual card request
                errorVirtualLiveData.value = Pair(result.bmError.first(), 2)
            }
            is Result.Loading -> {
                displayLiveData.value = EmptyState.Loading(
                    R.drawable.tickets_material, R.string.loading
                )
            }
            else -> Unit
        }
    }

    fun showOfflineEmptyLayout(networkRequestType: Int) {
        networkErrorLiveData.value = Pair(
            Display.EmptyState.Error(
                R.drawable.error_material,
                R.string.network_connectivity_error,
                R.string.network_connectivity_error_message
            ), networkRequestType
        )
    }

    fun hideLoading() {
        // Replaces whatever loading or error state displayLiveData currently holds.
        displayLiveData.value = EmptyState.ShowContent()
    }

    fun showSignInEmptyLayout() {
        // Shares displayLiveData with the loading and content states, so it replaces whichever of
        // those is showing.
        displayLiveData.value = Display.EmptyState.Error(
            R.drawable.error_material,
            R.string.sign_in_required,
            R.string.sign_in_required_message
        )
    }
}
