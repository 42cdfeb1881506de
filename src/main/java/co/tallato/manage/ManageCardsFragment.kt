/*
 * Loads the signed-in user's cards with their contents away from the main thread, fills the
 * horizontal card list, and switches the empty state layout between loading, empty, error and
 * content. Once the user has loaded cards, the card list and the snap listener decide which card
 * is published. The count is published once per successful load. The subjects are replaced in
 * onCreate before any child page is restored. Subscriptions are cleared with the view and ended in
 * onDestroy.
 */
package co.tallato.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.tallato.AssetParser
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.repository.FareMediumRepository
import co.tallato.sdk.TallatoSDK
import co.tallato.widgets.emptystateview.EmptyStateLayout
import com.google.android.material.tabs.TabLayout
import java.util.Locale
import javax.inject.Inject
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription

/**
 * The user's cards, one at a time in a snapping row, with the card action menu groups in tabs
 * below. The card in view and the card count go to the action pages through the two subjects.
 */
class ManageCardsFragment : BaseMvvmFragment() {

    @Inject
    lateinit var fareMediumRepository: FareMediumRepository

    @Inject
    lateinit var errorHandler: ErrorHandler

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    /**
     * Kept across view recreation: onDestroyView only clears it, so it still accepts the next
     * view's load; onDestroy unsubscribes it for good.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Kept in the same order as the adapter's list, so an adapter position found by the snap
     * helper indexes straight into it.
     */
    private val fareMedia = mutableListOf<FareMedium>()

    companion object {
        // Companion-level and nullable, so other fragments reach the current subjects; as
        // BehaviorSubjects they replay the latest card or count to a page that subscribes late.
        var fareMediumPublishSubject: BehaviorSubject<FareMedium>? = null
        var fareMediumCountSubject: BehaviorSubject<Int>? = null

        @JvmStatic
        fun newInstance() = ManageCardsFragment()

        /**
         * The user's cards, each with its contents (balance, passes, transfer time); a card whose
         * contents fail is still listed, without them.
         */
        fun fareMediaWithContents(repository: FareMediumRepository): Observable<List<FareMedium>> =
                repository.getFareMediums().flatMap { list ->
                    Observable.from(list).concatMap { fareMedium ->
                        repository.getFareMediumContents(fareMedium.uuid)
                                .map { contents -> fareMedium.apply { fareMediumContents = contents } }
                                .onErrorReturn { fareMedium }
                    }.toList()
                }
    }

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // New subjects before super, whose restored child pages subscribe at construction.
        fareMediumPublishSubject = BehaviorSubject.create()
        fareMediumCountSubject = BehaviorSubject.create()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_manage_cards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewCards)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = ManageCardsAdapter(confHelper)
        // PagerSnapHelper makes the horizontal list settle with one card in place, which the
        // scroll listener below reads back.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A card is selected only once scrolling stops, so a fling publishes one card, not
                // each card passed on the way.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapHelper.findSnapView(recyclerView.layoutManager)?.let {
                        // getChildAdapterPosition may return NO_POSITION (-1); getOrNull then
                        // finds nothing and nothing is published.
                        selectFareMedium(recyclerView.getChildAdapterPosition(it))
                    }
                }
            }
        })

        // Menu groups come from the bundled card details for the device language tag, for example
        // en-US; an absent list becomes an empty one.
        val menuGroups = AssetParser(requireContext())
                .loadDefaultFareMediumCardDetails(Locale.getDefault().toLanguageTag()).menuGroups.orEmpty()
        val viewPager = view.findViewById<ViewPager>(R.id.viewPagerCardOptions)
        viewPager.adapter = ManageCardOptionAdapter(childFragmentManager, menuGroups)
        view.findViewById<TabLayout>(R.id.tabsCardOptions).setupWithViewPager(viewPager)

        loadFareMedia()
    }

    private fun loadFareMedia() {
        val emptyStateLayout = requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)
        // A signed-out user gets the sign-in message and no request is made.
        if (!TallatoSDK.isLoggedIn()) {
            emptyStateLayout.showError(R.drawable.error_material, R.string.sign_in_required, R.string.sign_in_required_message)
            return
        }
        emptyStateLayout.showLoading(R.drawable.tickets_material, R.string.loading)
        // applySchedulers delivers the result on the main thread, so the callbacks below can touch
        // views directly.
        subscriptions.add(fareMediaWithContents(fareMediumRepository)
                .compose(rxUtils.applySchedulers())
                .subscribe({
                    showFareMedia(it)
                    analyticsPlatformAdapter.manageCardsScreenOpened("success", null)
                }, { throwable ->
                    emptyStateLayout.showContent()
                    val error = errorHandler.fromThrowable(throwable)
                    analyticsPlatformAdapter.manageCardsScreenOpened("failure", error.message)
                    handleError(error)
                }))
    }

    private fun showFareMedia(list: List<FareMedium>) {
        val emptyStateLayout = requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)
        // fareMedia is replaced in full before card 0 is selected, so that position refers to this
        // load's list.
        fareMedia.clear()
        fareMedia.addAll(list)
        (requireView().findViewById<RecyclerView>(R.id.recyclerViewCards).adapter as ManageCardsAdapter).addAll(list)
        // The count is sent even when it is zero, so subscribers also learn about an account with
        // no cards.
        fareMediumCountSubject?.onNext(list.size)
        if (list.isEmpty()) {
            emptyStateLayout.showEmpty(R.drawable.tickets_material, R.string.fare_medium_no_cards_title, R.string.fare_medium_no_cards_message)
        } else {
            emptyStateLayout.showContent()
            // The first display involves no scroll, so the idle listener would not fire; the first
            // card is published here instead.
            selectFareMedium(0)
        }
    }

    private fun selectFareMedium(position: Int) {
        fareMedia.getOrNull(position)?.let { fareMediumPublishSubject?.onNext(it) }
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
    }
}
