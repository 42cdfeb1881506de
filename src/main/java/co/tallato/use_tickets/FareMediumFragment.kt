/*
 * Shows the device's virtual fare cards. On view creation and on each pull to refresh, it fetches
 * fare media with their contents through ManageCardsFragment.fareMediaWithContents, keeps those of
 * type VIRTUAL and gives them to the adapter. The swipe spinner is on while a load runs and is
 * turned off on success and on error. Errors are converted by errorHandler and passed to
 * handleError. Each load lives in one CompositeSubscription that is cleared in onDestroyView,
 * which unsubscribes any pending load before its callbacks can touch a destroyed view.
 */
package co.tallato.use_tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.repository.FareMediumRepository
import co.tallato.manage.ManageCardsFragment
import co.tallato.use_tickets.adapter.UseTicketsAdapterFareMedium
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

/**
 * The ticket screen of agencies with fare media: each virtual card on this device, with its
 * contents, drawn with the configured rows (its QR code among them).
 */
class FareMediumFragment : BaseMvvmFragment() {

    @Inject
    lateinit var fareMediumRepository: FareMediumRepository

    @Inject
    lateinit var errorHandler: ErrorHandler

    /**
     * Created with the fragment, not the view, so it survives view recreation and is reattached in
     * onViewCreated.
     */
    private val fareMediaAdapter = UseTicketsAdapterFareMedium()
    /**
     * clear() is used instead of unsubscribe(). That leaves it open, so loads started by a
     * recreated view can still be added.
     */
    private val subscriptions = CompositeSubscription()

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_fare_medium, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<RecyclerView>(R.id.rv_fare_media).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = fareMediaAdapter
        }
        // A refresh adds a new load without cancelling one still running. Each result replaces the
        // list as it arrives.
        view.requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { loadFareMedia() }
        loadFareMedia()
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    private fun loadFareMedia() {
        // Looked up on each call. requireView succeeds because loads start only from onViewCreated
        // or the refresh listener, both while a view exists.
        val refresh = requireView().requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        refresh.isRefreshing = true
        subscriptions.add(ManageCardsFragment.fareMediaWithContents(fareMediumRepository)
                .compose(rxUtils.applySchedulers())
                .subscribe({ fareMedia ->
                    refresh.isRefreshing = false
                    // Only type 2 survives. If the device holds only other media types, the list
                    // is empty and the no-fare-media text shows.
                    showFareMedia(fareMedia.filter { it.type == VIRTUAL })
                }, { throwable ->
                    refresh.isRefreshing = false
                    handleError(errorHandler.fromThrowable(throwable))
                }))
    }

    private fun showFareMedia(fareMedia: List<FareMedium>) {
        fareMediaAdapter.setFareMedia(fareMedia)
        // The empty-state text is shown only for an empty list and is hidden otherwise.
        requireView().requireViewById<TextView>(R.id.tv_no_fare_media).visibility =
                if (fareMedia.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        /** The type of a virtual card, the fare medium a rider shows on this device. */
        const val VIRTUAL = 2
    }
}
