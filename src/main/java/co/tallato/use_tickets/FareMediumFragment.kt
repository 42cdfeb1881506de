package co.tallato.use_tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.interactor.fare_medium.GetAllVirtualCardsUseCase
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.use_tickets.adapter.UseTicketsAdapterFareMedium
import javax.inject.Inject

/**
 * The ticket screen of agencies with fare media: each virtual card drawn with the configured rows
 * (its QR code among them).
 */
class FareMediumFragment : BaseMvvmFragment() {

    @Inject
    lateinit var getAllVirtualCardsUseCase: GetAllVirtualCardsUseCase

    private val fareMediaAdapter = UseTicketsAdapterFareMedium()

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
        view.requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { loadFareMedia() }
        loadFareMedia()
    }

    private fun loadFareMedia() {
        val refresh = requireView().requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        getAllVirtualCardsUseCase.getLiveData(null).observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Result.Loading -> refresh.isRefreshing = true
                is Result.Failure -> {
                    refresh.isRefreshing = false
                    result.bmError.firstOrNull()?.let { handleError(it) }
                }
                is Result.Success -> {
                    refresh.isRefreshing = false
                    showFareMedia(result.data?.filterNotNull() ?: emptyList())
                }
                is Result.Error -> {
                    refresh.isRefreshing = false
                    handleError(result.bmError)
                }
                null -> refresh.isRefreshing = false
            }
        })
    }

    private fun showFareMedia(fareMedia: List<FareMedium>) {
        fareMediaAdapter.setFareMedia(fareMedia)
        requireView().requireViewById<TextView>(R.id.tv_no_fare_media).visibility =
                if (fareMedia.isEmpty()) View.VISIBLE else View.GONE
    }
}
