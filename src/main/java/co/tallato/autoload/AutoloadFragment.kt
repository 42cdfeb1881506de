/*
 * Loads the user's payment cards, then the current autoload, treating a 404 on the autoload as no
 * autoload set; the result fills the card spinner and the amount fields. Save and remove use the
 * wallet endpoints when a wallet with a uuid was given, and the fare-medium endpoints otherwise.
 * Both log the outcome to analytics and reload on success. Loading, content and errors all go
 * through the EmptyStateLayout, and subscriptions last until onDestroy.
 */
package co.tallato.autoload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.autoload.PostAutoload
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.payments.CreateWalletAutoload
import co.tallato.domain.repository.ManageRepository
import co.tallato.domain.repository.PaymentsRepository
import co.tallato.sdk.model.payment_methods.Card
import co.tallato.sdk.model.payment_methods.Wallet
import co.tallato.sdk.post_body.Payment
import co.tallato.widgets.emptystateview.EmptyStateLayout
import javax.inject.Inject
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * Autoload of a fare medium (fareMediaId) or of a wallet: when the balance falls below the
 * threshold, the amount is loaded from the chosen payment card. Amounts are in minor units.
 */
class AutoloadFragment : BaseMvvmFragment() {

    @Inject
    lateinit var manageRepository: ManageRepository

    @Inject
    lateinit var paymentsRepository: PaymentsRepository

    @Inject
    lateinit var errorHandler: ErrorHandler

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    // Held as fields, and in the saved state: the caller of newInstance replaces the arguments
    // with its own bundle.
    private var fareMediaId: String? = null
    private var wallet: Wallet? = null
    /**
     * Cards from the last load, in spinner order, so a spinner position indexes this list.
     */
    private var cards: List<Card> = emptyList()
    /**
     * True only when the loaded autoload has a positive amount. It makes save update rather than
     * create, and it shows the remove button.
     */
    private var autoloadExists = false
    private val subscriptions = CompositeSubscription()

    companion object {
        fun newInstance(fareMediaId: String?, wallet: Wallet?) = AutoloadFragment().apply {
            this.fareMediaId = fareMediaId
            this.wallet = wallet
        }
    }

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_autoload, container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("fare_media_id", fareMediaId)
        outState.putParcelable("wallet", wallet)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state replaces the values newInstance set, which a recreated fragment no longer
        // holds.
        savedInstanceState?.let {
            fareMediaId = it.getString("fare_media_id")
            wallet = it.getParcelable("wallet")
        }
        view.findViewById<Button>(R.id.buttonSaveAutoload).setOnClickListener { saveAutoload() }
        view.findViewById<Button>(R.id.buttonRemoveAutoload).setOnClickListener { removeAutoload() }
        load()
    }

    /**
     * Label sent to analytics with each save and remove.
     */
    private val source get() = if (wallet != null) "wallet" else "fare_medium"

    /**
     * A wallet without a uuid falls back to the fare-medium autoload, and a null fareMediaId is
     * sent as an empty string.
     */
    private fun currentAutoload(): Observable<Data> = wallet?.uuid?.let { paymentsRepository.getAutoloadForWallet(it) }
            ?: manageRepository.getAutoload(fareMediaId.orEmpty()).map { it.data }

    private fun load() {
        showLoading()
        // Cards are fetched first, then the autoload. A 404 on the autoload becomes a null
        // autoload, so a medium with none still shows its cards; any other error reaches
        // onFailure.
        subscriptions.add(paymentsRepository.getPaymentMethods(confHelper.organizationUuid)
                .map { it.cards.orEmpty() }
                .flatMap { cards -> currentAutoload().map { Pair(cards, it as Data?) }
                        .onErrorResumeNext { e: Throwable -> if (errorHandler.fromThrowable(e).code == 404) Observable.just(Pair(cards, null)) else Observable.error(e) } }
                .compose(rxUtils.applySchedulers())
                .subscribe({ (cards, autoload) -> showAutoload(cards, autoload) }, { onFailure(it) }))
    }

    private fun showAutoload(cards: List<Card>, autoload: Data?) {
        this.cards = cards
        val view = requireView()
        view.findViewById<Spinner>(R.id.spinnerPaymentCard).adapter = ArrayAdapter(requireContext(),
                android.R.layout.simple_spinner_item, cards.map { "${it.typeName} ${it.lastFour.orEmpty()}" })
        // An autoload with amount 0 counts as none: the amount fields keep their text, the remove
        // button hides, and save creates a new autoload.
        autoloadExists = autoload != null && autoload.amount > 0
        if (autoload != null && autoloadExists) {
            view.findViewById<EditText>(R.id.editTextAutoloadValue).setText(autoload.amount.toString())
            view.findViewById<EditText>(R.id.editTextThresholdValue).setText(autoload.thresholdAmount.toString())
        }
        // Prefers the autoload's card, then the default card. For example, with cards A (default)
        // and B and an autoload on B, B is selected. With no match and no default, nothing is set
        // and the spinner stays on its first item.
        val selected = cards.indexOfFirst { it.uuid == autoload?.cardUuid }.takeIf { it >= 0 } ?: cards.indexOfFirst { it.isDefault }
        if (selected >= 0) view.findViewById<Spinner>(R.id.spinnerPaymentCard).setSelection(selected)
        view.findViewById<Button>(R.id.buttonRemoveAutoload).visibility = if (autoloadExists) View.VISIBLE else View.GONE
        view.findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showContent()
    }

    private fun saveAutoload() {
        val view = requireView()
        // Empty or non-numeric text becomes 0. A zero amount is refused below, while a zero
        // threshold is sent as it is.
        val amount = view.findViewById<EditText>(R.id.editTextAutoloadValue).text.toString().toIntOrNull() ?: 0
        val threshold = view.findViewById<EditText>(R.id.editTextThresholdValue).text.toString().toIntOrNull() ?: 0
        val card = cards.getOrNull(view.findViewById<Spinner>(R.id.spinnerPaymentCard).selectedItemPosition)
        if (amount <= 0 || card == null) {
            showDefaultErrorDialog(errorMsg = getString(R.string.autoload_invalid_values))
            return
        }
        // The whole amount is charged to the one selected card.
        val payments = listOf(Payment(cardUuid = card.uuid, amount = amount))
        val request: Observable<Unit> = wallet?.uuid?.let {
            // The empty map turns either response into Unit, so the wallet and fare-medium
            // branches share one subscriber.
            val body = CreateWalletAutoload(amount, threshold, true, payments, it)
            (if (autoloadExists) paymentsRepository.updateAutoloadForWallet(body) else paymentsRepository.setAutoloadForWallet(body)).map { }
        } ?: PostAutoload(payments = payments, faremediaId = fareMediaId, autoloadThresholdValue = threshold, autoloadValue = amount).let {
            (if (autoloadExists) manageRepository.updateAutoload(it) else manageRepository.saveAutoload(it)).map { }
        }
        showLoading()
        subscriptions.add(request.compose(rxUtils.applySchedulers<Unit>()).subscribe({
            analyticsPlatformAdapter.saveAutoLoad(source, amount.toDouble(), threshold.toDouble(), "success", "")
            // Reloading re-reads the autoload, which resets autoloadExists and the remove button
            // for the new state.
            load()
        }, {
            analyticsPlatformAdapter.saveAutoLoad(source, amount.toDouble(), threshold.toDouble(), "failure", it.message)
            onFailure(it)
        }))
    }

    private fun removeAutoload() {
        val request: Observable<Unit> = wallet?.uuid?.let { paymentsRepository.deleteAutoloadForWallet(it).map { } }
                ?: manageRepository.deleteAutoload(fareMediaId.orEmpty()).map { }
        showLoading()
        subscriptions.add(request.compose(rxUtils.applySchedulers<Unit>()).subscribe({
            analyticsPlatformAdapter.removeAutoLoad(source, "success", "")
            // The fields are cleared here because showAutoload fills them only when an autoload
            // exists.
            requireView().findViewById<EditText>(R.id.editTextAutoloadValue).setText("")
            requireView().findViewById<EditText>(R.id.editTextThresholdValue).setText("")
            load()
        }, {
            analyticsPlatformAdapter.removeAutoLoad(source, "failure", it.message)
            onFailure(it)
        }))
    }

    private fun showLoading() {
        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showLoading(R.drawable.tickets_material, R.string.loading)
    }

    private fun onFailure(throwable: Throwable) {
        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showContent()
        // The throwable is turned into the app's error model before the shared handler shows it.
        handleError(errorHandler.fromThrowable(throwable))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unlike clear, unsubscribe leaves the composite refusing later additions, which is why it
        // runs only when the fragment is destroyed.
        subscriptions.unsubscribe()
    }
}
