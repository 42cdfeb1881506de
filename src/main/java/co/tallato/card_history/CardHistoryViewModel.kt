/*
 * Loads a fare medium's transaction history one page at a time through the injected use case and
 * publishes the result as LiveData for a screen to observe. getTransactionsList shows a
 * full-screen loading state for page 0 and only a progress bar for later pages. It then sends a
 * success to showTransaction and a failure to a retry error state. hasTransactions is kept across
 * calls, so an empty later page does not replace history already shown with the no-history
 * message.
 */
package co.tallato.card_history

import android.view.View
import androidx.lifecycle.MutableLiveData
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.manage.TransactionRequestValues
import co.tallato.domain.interactor.manage.TransactionsUseCase
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.fare_medium.Transaction
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CardHistoryViewModel @Inject constructor(
    private val transactionsUseCase: TransactionsUseCase
) : BaseViewModel() {

    /**
     * Set once any page returns transactions and never reset, so only an empty response before any
     * data produces the no-history state.
     */
    private var hasTransactions = false

    val displayLiveData: MutableLiveData<Display> by lazy { MutableLiveData<Display>() }

    val transactionsLiveData: MutableLiveData<List<Transaction>> by lazy {
        MutableLiveData<List<Transaction>>()
    }

    init {
        CustomerMobileApp.component.inject(this)
    }

    /**
     * Only UnknownHostException is handled, by switching to the offline layout; any other
     * exception leaves displayLiveData as it was.
     */
    val handler = CoroutineExceptionHandler { _, exception ->
        if (exception is UnknownHostException) {
            showOfflineEmptyLayout()
        }
    }

    /**
     * For example, pageIndex 0 shows the loading empty state, while pageIndex 2 shows only the
     * progress bar above existing content.
     */
    fun getTransactionsList(fareMediaId: String, pageIndex: Int): Job {
        return uiScope.launch(handler) {
            if (pageIndex != 0) {
                displayLiveData.value = Display.ProgressBar(View.VISIBLE)
            } else {
                displayLiveData.value = Display.EmptyState.Loading(
                    drawable = R.drawable.available_passes_empty_state,
                    title = R.string.loading
                )
            }
            when (val result = transactionsUseCase(
                TransactionRequestValues(
                    fareMediaId = fareMediaId,
                    pageIndex = pageIndex
                )
            )) {
                is Result.Success -> {
                    // A null result or null transactions becomes an empty list, which
                    // showTransaction treats as no transactions.
                    showTransaction(result.data?.transactions?.toMutableList() ?: mutableListOf())
                }
                is Result.Failure -> {
                    displayLiveData.value = Display.EmptyState.Error(
                        errorImageDrawable = R.drawable.error_material,
                        errorTextTitle = R.string.something_went_wrong,
                        errorTextContent = R.string.error_loading_message,
                        errorButtonText = R.string.autoload_retry
                    )
                    // Only the first bmError entry is published.
                    errorLiveData.value = result.bmError.first()
                }
                else -> Unit
            }
            // Runs after either branch but is skipped if the use case throws, leaving the handler
            // to set the display.
            displayLiveData.value = Display.ProgressBar(View.GONE)
        }
    }

    private fun showTransaction(transactions: List<Transaction>?) {
        // ShowContent is posted first and then overwritten by the error state when the list is
        // empty and no earlier page had items.
        displayLiveData.value = Display.EmptyState.ShowContent()
        if (transactions.isNullOrEmpty().not()) {
            hasTransactions = true
            // Replaces the value with this page's list rather than appending, so observers receive
            // one page at a time.
            transactionsLiveData.value = transactions
        } else {
            if (!hasTransactions) {
                displayLiveData.value = Display.EmptyState.Error(
                    errorImageDrawable = R.drawable.error_material,
                    errorTextTitle = R.string.autoload_no_card_history,
                    errorTextContent = null,
                    errorButtonText = R.string.use_tickets_go_back
                )
            }
        }
    }

    fun showOfflineEmptyLayout() {
        displayLiveData.value = Display.EmptyState.Error(
            errorImageDrawable = R.drawable.error_material,
            errorTextTitle = R.string.network_connectivity_error,
            errorTextContent = R.string.network_connectivity_error_message,
            errorButtonText = R.string.autoload_retry)
    }
}
