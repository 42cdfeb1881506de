/*
 * Runs the flow that links an existing card to the account and exposes its progress and outcome to
 * the screen. linkExistingCard sets a loading state, calls the use case, then publishes either the
 * linked card or the first error. The display LiveData is shared by every method here, so the last
 * call made sets what the screen shows.
 */
package co.tallato.manage.createOrLinkVirtualCard.linkExistingCard

import androidx.lifecycle.MutableLiveData

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.manage.LinkExistingCardUseCase
import co.tallato.domain.interactor.manage.LinkExistingCardUseCaseValue
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.manage.AddSmartCard

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LinkExistingCardViewModel @Inject constructor(
    private val linkExistingCardUseCase: LinkExistingCardUseCase
) : BaseViewModel() {

    init {
        // Runs member injection on the app component when the view model is created, in addition
        // to the constructor-injected use case.
        CustomerMobileApp.component.inject(this)
    }

    /**
     * Carries the screen state: loading, content or one of the error layouts set by the methods
     * below.
     */
    val displayLiveData: MutableLiveData<Display> by lazy { MutableLiveData<Display>() }

    val linkExistingCardLiveData: MutableLiveData<AddSmartCard> by lazy { MutableLiveData<AddSmartCard>() }

    /**
     * The loading state is set before the use case is called, so it shows for the whole suspended
     * call. A Success hides loading and then publishes the card. A Failure posts only the first of
     * its errors to errorLiveData and leaves displayLiveData unchanged. Any other result is
     * ignored.
     */
    fun linkExistingCard(cardNumber: String, cardNickName: String, securityCode: String): Job = uiScope.launch {
        displayLiveData.value =
            Display.EmptyState.Loading(R.drawable.tickets_material, R.string.loading)

        when (val result =
            linkExistingCardUseCase.invoke(
                LinkExistingCardUseCaseValue(
                    cardNumber,
                    cardNickName,
                    securityCode
                )
            )) {
            is Result.Loading -> {
                displayLiveData.value =
                    Display.EmptyState.Loading(R.drawable.tickets_material, R.string.loading)
            }
            is Result.Success -> {
                // Content is shown before the card is published, so an observer reacting to the
                // card sees the loading state already cleared.
                hideLoading()
                linkExistingCardLiveData.value = result.data
            }
            is Result.Failure -> errorLiveData.value = result.bmError.first()

            else -> Unit
        }
    }

    fun hideLoading() {
        displayLiveData.value = Display.EmptyState.ShowContent()
    }

    fun showOfflineEmptyLayout() {
        // Offline error with a retry label, the fourth argument.
        displayLiveData.value =
            Display.EmptyState.Error(
                R.drawable.error_material,
                R.string.network_connectivity_error,
                R.string.network_connectivity_error_message,
                R.string.autoload_retry
            )
    }

    fun showSignInEmptyLayout() {
        // Unlike the offline layout, this error passes no retry label.
        displayLiveData.value =
            Display.EmptyState.Error(
                R.drawable.error_material,
                R.string.sign_in_required,
                R.string.sign_in_required_message
            )
    }
}
