/*
 * Runs a schedule screen where the user picks an origin stop, a destination stop and a date, then
 * sees the trips between them and can open ticket buying for that pair. Data flows through
 * SchedulesViewModel: its origin, destination, stop-time, agency and header-item LiveData are
 * observed and drawn into two spinners, a header row and a RecyclerView. Picking an origin
 * requests its destinations. Picking a destination, or later a date, requests stop times for the
 * pair. The chosen stop ids are written to TallatoSDK.SDKUtility in onPause, then read back and
 * cleared once when the lists reload on resume, so the pair survives leaving the screen.
 */
package co.tallato.schedules

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.buy_tickets.BuyTicketsActivity
import co.tallato.formly.adapterdelegates.DatePickerFragment
import co.tallato.gtfs.Agency
import co.tallato.gtfs.DataObjects.Schedule
import co.tallato.gtfs.Stop
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.schedules.ScheduleItem

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The stop and date fields are lateinit and are set by spinner and date callbacks. The buy, pause,
 * date and swap paths check isInitialized before they read them.
 */
class SchedulesActivityFragment : BaseMvvmFragment() {
    /**
     * Assigned in onViewCreated before any listener or observer is attached; onResume reads it and
     * relies on onViewCreated having run first.
     */
    lateinit var viewModel: SchedulesViewModel

    private lateinit var scheduleItemsRecyclerview: ScheduleItemsRecyclerview

    /**
     * Header items from scheduleLiveData; when this is null, displayStopTimes passes null to the
     * adapter and setSchedulesItem hides every header title.
     */
    private var scheduleItems: List<ScheduleItem>? = ArrayList()
    /**
     * Kept alongside originAdapter so getPosition can map a saved or swapped stop id back to a
     * spinner position.
     */
    private var originVenues: List<Stop> = ArrayList()
    /**
     * Same role for the destination spinner, used when a saved destination or stopHolder is
     * restored.
     */
    private var destinationVenues: List<Stop> = ArrayList()
    private var agencies: List<Agency> = ArrayList()

    private lateinit var originAdapter: OriginDestinationSpinnerAdapter
    private lateinit var destinationAdapter: OriginDestinationSpinnerAdapter
    /**
     * First set by setDate(Date()) in onViewCreated, so the destination listener reads it without
     * an isInitialized check.
     */
    private lateinit var date: Date

    private lateinit var stopOrigin: Stop
    private lateinit var stopDestination: Stop
    /**
     * Old origin stored by the swap handler, to be chosen as destination once the new destination
     * list arrives.
     */
    private lateinit var stopHolder: Stop
    /**
     * Set by a swap until the next destination list has selected stopHolder.
     */
    private var isSwapPending: Boolean = false
    /**
     * Last destination item cast to Stop; on the same path it is copied into stopDestination.
     */
    private lateinit var stop: Stop
    /**
     * One-shot flag set when the chosen date is today; the next displayStopTimes consumes it,
     * scrolls to the upcoming departure and resets it.
     */
    private var isStopTimesForToday: Boolean = false


    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedules, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders keeps the instance in this fragment's store, so the factory's create
        // runs only when no SchedulesViewModel is held yet.
        val schedulesViewModel = CustomerMobileApp.appComponent.schedulesViewModel
        // Factory hands out the injected view model instance
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = schedulesViewModel as T
        }).get(SchedulesViewModel::class.java)
        setUpOriginDestinationListeners()
        onDatePickerButtonClickListener()
        viewModel.getAgencies()
        // Starts on today, which also raises isStopTimesForToday; no stop times are requested yet
        // because stopOrigin is still unset.
        setDate(Date())
        // Buy stays disabled until a destination with an identifier is selected.
        setBuyButtonEnabled(false)
        onBuyClick()
        onSwapImageClick()
        val context=view.context
        // Observers are tied to viewLifecycleOwner, so they are dropped when the view is destroyed
        // and registered again on the next onViewCreated.
        observeLiveData(context)

    }

    /**
     * Each LiveData maps to one render method: origins fill the origin spinner, destinations fill
     * the destination spinner, stop times fill the list, and agencies and header items are stored
     * for the list adapter and header.
     */
    private fun observeLiveData(context: Context) {
        viewModel.originListLiveData.observe(viewLifecycleOwner, Observer {
            displayOriginStops(it, context)
        })

        viewModel.stopListLiveData.observe(viewLifecycleOwner, Observer<List<Schedule>> {
            displayStopTimes(it)
        })

        viewModel.agenciesLiveData.observe(viewLifecycleOwner, Observer<List<Agency>>{
            setAgencies(it)
        })

        viewModel.destinationsLiveData.observe(viewLifecycleOwner, Observer<List<Stop>>{
            displayDestinationStops(it, context)
        })

        viewModel.scheduleLiveData.observe(viewLifecycleOwner, Observer<List<ScheduleItem>>{
            setSchedulesItem(it)
        })
    }

    /**
     * Runs on every resume. The layout manager is replaced each time, while a divider is added
     * only when none exists, so repeated resumes don't stack dividers.
     */
    private fun setupSchedulesRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView)?.itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    private fun setAgencies(agencies: List<Agency>) {
        this.agencies = agencies
    }

    /**
     * Labels up to four header columns from the items in order and hides any column with no item.
     * For example, three items label train, departs and arrivals and hide trips, and a null list
     * hides all four.
     */
    private fun setSchedulesItem(schedulesItem: List<ScheduleItem>?) {
        scheduleItems = schedulesItem
        val scheduleTitles = mutableListOf(requireView().findViewById<View>(R.id.header)?.findViewById<TextView>(co.tallato.riptawave.R.id.textViewTrain),
                requireView().findViewById<View>(R.id.header)?.findViewById<TextView>(co.tallato.riptawave.R.id.textViewDeparts),
                requireView().findViewById<View>(R.id.header)?.findViewById<TextView>(co.tallato.riptawave.R.id.textViewArrivals),
                requireView().findViewById<View>(R.id.header)?.findViewById<TextView>(co.tallato.riptawave.R.id.textViewTrips))

        for (i in 0 until scheduleTitles.size) {
            if (scheduleItems != null && scheduleItems!!.size - 1 >= i) {
                scheduleTitles[i]?.text = schedulesItem?.get(i)?.name
            } else {
                scheduleTitles[i]?.visibility = View.GONE
            }
        }

        // Header colour comes from the theme configuration each time the items arrive.
        requireView().findViewById<View>(R.id.header).setBackgroundColor(confHelper.getCollectionThemeBackgroundColor())
    }

    /**
     * Replaces the origin adapter on every delivery, then either restores the origin saved in
     * onPause or resets both spinners to their position-count selection.
     */
    private fun displayOriginStops(venues: List<Stop>, context: Context) {
        originVenues = venues
        originAdapter = OriginDestinationSpinnerAdapter(context as Activity, true, venues)
        requireView().findViewById<Spinner>(R.id.spinnerOrigin)?.adapter = originAdapter

        // With no saved origin, the destination spinner gets a one-item placeholder adapter and is
        // disabled until an origin with an identifier is picked.
        if (TallatoSDK.SDKUtility.getorigin() == "") {
            requireView().findViewById<Spinner>(R.id.spinnerOrigin)?.setSelection(originAdapter.count)
            val spinnerHint = ArrayList<String>()
            spinnerHint.add("")
            val destinationAdapter = ArrayAdapter(context, R.layout.spinner_tv, spinnerHint)
            destinationAdapter.setDropDownViewResource(R.layout.spinner_tv)
            requireView().findViewById<Spinner>(R.id.spinnerDestination)?.adapter = destinationAdapter
            requireView().findViewById<Spinner>(R.id.spinnerDestination)?.isEnabled=false
            // Also drops any saved destination, since it cannot be restored without its origin.
            TallatoSDK.SDKUtility.setDestination("")

        } else {
            // The saved origin is consumed here and cleared, so later origin reloads do not
            // restore it again. Selecting it fires the origin listener, which requests that
            // origin's destinations.
            val i = getPosition(venues, TallatoSDK.SDKUtility.getorigin())
            TallatoSDK.SDKUtility.setorigin("")
            requireView().findViewById<Spinner>(R.id.spinnerOrigin)?.setSelection(i)
        }
    }

    /**
     * Adapter flag false marks the destination variant of OriginDestinationSpinnerAdapter;
     * destinationVenues is kept for getPosition lookups.
     */
    private fun displayDestinationStops(venues: List<Stop>, context: Context) {
        destinationVenues = venues
        destinationAdapter = OriginDestinationSpinnerAdapter(context as Activity, false, venues)
        requireView().findViewById<Spinner>(R.id.spinnerDestination)?.adapter = destinationAdapter

        // Once after a swap, the old origin held in stopHolder wins over any saved destination. The
        // early return leaves the saved destination in SDKUtility untouched.
        if (isSwapPending && this::stopHolder.isInitialized) {
            isSwapPending = false
            if (stopHolder.identifier != null) {
                val i = getPosition(destinationVenues, stopHolder.identifier)
                requireView().findViewById<Spinner>(R.id.spinnerDestination)?.setSelection(i)
                return
            }
        }

        // Restores the destination saved in onPause once and clears it, completing the round trip
        // begun in displayOriginStops.
        if (TallatoSDK.SDKUtility.getdestination() != "") {
            val i = getPosition(destinationVenues, TallatoSDK.SDKUtility.getdestination())
            TallatoSDK.SDKUtility.setDestination("")
            requireView().findViewById<Spinner>(R.id.spinnerDestination)?.setSelection(i)
        } else {
            // With nothing to restore, selects position destinationAdapter.count, matching the
            // origin spinner's reset selection.
            requireView().findViewById<Spinner>(R.id.spinnerDestination)?.setSelection(destinationAdapter.count)
        }
    }

    /**
     * Needs stopOrigin and stopDestination to be set, which holds because stop times are requested
     * only after both stops are chosen.
     */
    private fun displayStopTimes(stopTimes: List<Schedule>) {
        scheduleItemsRecyclerview = if (scheduleItems != null) {
            ScheduleItemsRecyclerview(null, stopTimes as MutableList<Schedule>, scheduleItems, stopOrigin, stopDestination, agencies)
        } else {
            ScheduleItemsRecyclerview(null, stopTimes as MutableList<Schedule>, null, stopOrigin, stopDestination, agencies)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = scheduleItemsRecyclerview

        // Scrolls only for today's date, to the first trip after the current time. The flag is
        // then cleared, so later deliveries keep the list at the top.
        if (isStopTimesForToday) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager?.scrollToPosition(getPositionOfCurrentTimeSchedule(stopTimes))
        }

        isStopTimesForToday = false

        // An empty result swaps the list for the no-data text; a non-empty one reverses that.
        if (stopTimes != null && stopTimes.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoDataAvailable)?.visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoDataAvailable)?.visibility = View.VISIBLE
        }
    }

    /**
     * Opens BuyTicketsActivity with the two GTFS stop ids and a title such as "Origin /
     * Destination" built from the stop names.
     */
    private fun onBuyClick() {
        requireView().findViewById<Button>(R.id.buttonBuy)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A click does nothing until both stops and the date have been set.
                if (this@SchedulesActivityFragment::stopOrigin.isInitialized
                        && this@SchedulesActivityFragment::stopDestination.isInitialized
                        && this@SchedulesActivityFragment::date.isInitialized) {
                    val intent = Intent(activity, BuyTicketsActivity::class.java)
                    intent.putExtra("gtfs_origin_stop_id", stopOrigin.identifier)
                    intent.putExtra("gtfs_destination_stop_id", stopDestination.identifier)
                    intent.putExtra("categoryName", stopOrigin.stopName + " / " + stopDestination.stopName)
                    activity?.startActivity(intent)
                }
            }
        })
    }

    /**
     * Saves non-null stop ids so displayOriginStops and displayDestinationStops can reselect them
     * when onResume reloads the origins.
     */
    override fun onPause() {
        super.onPause()
        if (this::stopOrigin.isInitialized) {
            if (stopOrigin.identifier != null) {
                TallatoSDK.SDKUtility.setorigin(stopOrigin.identifier)
            }
        }
        if (this::stopDestination.isInitialized) {
            if (stopDestination.identifier != null) {
                TallatoSDK.SDKUtility.setDestination(stopDestination.identifier)
            }
        }
    }

    /**
     * Reloads origins and header items on every resume; the origin delivery then starts the
     * restore chain through the spinners.
     */
    override fun onResume() {
        viewModel.getOriginList()
        setupSchedulesRecyclerView()
        val itemList = confHelper.scheduleItems
        viewModel.loadScheduleItems(itemList)
        super.onResume()
    }

    /**
     * Called on start-up and from the date picker; it updates the button label and refetches stop
     * times when both stops have identifiers.
     */
    internal fun setDate(date: Date) {
        this.date = date
        requireView().findViewById<Button>(R.id.buttonSchedulesDate)?.text = makePrettyDate(date)

        // Only raises the today flag; a past or future date leaves it as it is, and
        // displayStopTimes resets it.
        if (DateUtils.isToday(date.time)) {
            isStopTimesForToday = true
        }

        // Before any origin is chosen, the date is only stored and shown.
        if (this::stopOrigin.isInitialized) {
            if (stopOrigin.identifier != null && this::stopDestination.isInitialized) {
                if (stopDestination.identifier != null) {
                    val originId = stopOrigin.identifier
                    val destinationId = stopDestination.identifier
                    viewModel.getStopTimes(originId, destinationId, date)
                }
            }
        }
    }

    private fun onDatePickerButtonClickListener() {
        requireView().findViewById<Button>(R.id.buttonSchedulesDate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val datePickerFragment = DatePickerFragment()

                datePickerFragment.setListener(object : DatePickerFragment.OnSetDateListener {
                    override fun setDate(date: Date?) {
                        this@SchedulesActivityFragment.setDate(date!!)
                    }
                })

                // fragmentManager is null once the fragment is detached; the picker is then not
                // shown.
                fragmentManager?.let { datePickerFragment.show(it, "datePicker") }
            }
        })
    }

    /**
     * Formats with DATE_FORMAT in the device locale, so weekday and month names follow the user's
     * language.
     */
    private fun makePrettyDate(dateSelected: Date): String {
        val sdf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        return sdf.format(dateSelected)
    }

    /**
     * The origin listener fetches destinations and resets the trip list; the destination listener
     * fetches stop times and enables buying.
     */
    private fun setUpOriginDestinationListeners() {
        requireView().findViewById<Spinner>(R.id.spinnerOrigin)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Every origin selection replaces stopOrigin, including the one made by the swap
                // handler.
                stopOrigin = parent.getItemAtPosition(position) as Stop

                if (this@SchedulesActivityFragment::stopOrigin.isInitialized) {
                    if (!stopOrigin.equals("")) {
                        if (stopOrigin.identifier != null) {
                            requireView().findViewById<Spinner>(R.id.spinnerDestination)?.isEnabled = true
                            viewModel.getDestinations(stopOrigin)
                        }
                    }
                }

                // The previous pair's trips are cleared, because the destination must be chosen
                // again for the new origin.
                if (this@SchedulesActivityFragment::scheduleItemsRecyclerview.isInitialized) {
                    scheduleItemsRecyclerview.clear()
                }
                setBuyButtonEnabled(false)

                // Hides the element with id view inside the selected item's own layout, not in the
                // fragment layout.
                view.findViewById<View>(R.id.view).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvNoDataAvailable)?.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
            }

            // Falls back to the same position-count selection used when no origin is saved.
            override fun onNothingSelected(parent: AdapterView<*>) {
                parent.setSelection(originAdapter.count)
            }
        }

        requireView().findViewById<Spinner>(R.id.spinnerDestination)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

                // The placeholder adapter set in displayOriginStops holds the string "", and this
                // check keeps that item from being cast to Stop.
                if (parent.getItemAtPosition(position) != "") {
                    stop = parent.getItemAtPosition(position) as Stop

                    if (this@SchedulesActivityFragment::stop.isInitialized && !stop.equals("")) {
                        stopDestination = parent.getItemAtPosition(position) as Stop
                        if (this@SchedulesActivityFragment::stopOrigin.isInitialized && !stopOrigin.equals("")
                                && this@SchedulesActivityFragment::stopDestination.isInitialized) {
                            if (stopDestination.identifier != null) {
                                val originId = stopOrigin.identifier
                                val destinationId = stopDestination.identifier
                                // Uses the current date field, so a date picked earlier applies to
                                // the newly chosen pair.
                                viewModel.getStopTimes(originId, destinationId, date)
                                setBuyButtonEnabled(true)
                            }
                        }
                    }

                    // Raised here so that, for today's date, the next stop-time delivery scrolls
                    // to the upcoming departure.
                    if (DateUtils.isToday(date.time)) {
                        isStopTimesForToday = true
                    }
                }

                // The item view may lack this child, so it is checked before being hidden.
                if (view.findViewById<View>(R.id.view) != null) {
                    view.findViewById<View>(R.id.view).visibility = View.GONE
                }
            }

            // Falls back to position count, as the origin spinner does.
            override fun onNothingSelected(parent: AdapterView<*>) {
                parent.setSelection(parent.count)
            }
        }
    }

    private fun onSwapImageClick() {
        requireView().findViewById<ImageView>(R.id.imageViewSwap)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Swapping needs both stops already picked, since it reads the lateinit stopOrigin
                // and stopDestination. The old origin is kept in stopHolder, and the origin
                // spinner moves to the old destination's position. That selection loads new
                // destinations, and displayDestinationStops then selects stopHolder as the
                // destination. Without both stops picked, it does nothing.
                if (!this@SchedulesActivityFragment::stopOrigin.isInitialized
                        || !this@SchedulesActivityFragment::stopDestination.isInitialized) {
                    return
                }
                stopHolder = stopOrigin
                isSwapPending = true
                // Position of the old destination in the origin list, or -1 when that stop is not
                // among the origins.
                val originId = getPosition(originVenues, stopDestination.identifier)
                originAdapter = OriginDestinationSpinnerAdapter(context as Activity, true, originVenues)
                requireView().findViewById<Spinner>(R.id.spinnerOrigin)?.adapter = originAdapter
                requireView().findViewById<Spinner>(R.id.spinnerOrigin)?.setSelection(originId)
            }
        })
    }

    /**
     * Linear search that returns the index of the first stop whose identifier equals id, or -1
     * when the list is null or has no match. For example, ids [A, B, C] with id B give 1.
     */
    private fun getPosition(stops: List<Stop>?, id: String): Int {
        if (stops != null) {
            for (i in stops.indices) {
                if (stops[i].identifier != null && stops[i].identifier == id) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Returns the index of the first schedule, in list order, whose departure time of day is later
     * than now. Unparseable times are skipped, and 0 is returned when none qualifies or the list
     * is null. It reaches the next departure only if the list is sorted by departure time.
     */
    private fun getPositionOfCurrentTimeSchedule(arrStopTimes: List<Schedule>?): Int {
        if (arrStopTimes != null) {
            for (schedule in arrStopTimes) {
                val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                var dateTrip: Date? = null
                try {
                    dateTrip = simpleDateFormat.parse(schedule.tripDepartureTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                if (dateTrip != null) {
                    val dateCurrent = Date()

                    val calendarCurrent = Calendar.getInstance()
                    calendarCurrent.time = dateCurrent

                    val calendarTrip = Calendar.getInstance()
                    calendarTrip.time = dateTrip

                    // Both times become seconds since midnight. For example, 14:30:00 now gives
                    // 52200 and a trip at 14:45:00 gives 53100, so that trip is chosen.
                    val currentTime = (calendarCurrent.get(Calendar.HOUR_OF_DAY) * 60 * 60
                            + calendarCurrent.get(Calendar.MINUTE) * 60
                            + calendarCurrent.get(Calendar.SECOND)).toLong()
                    val tripTime = (calendarTrip.get(Calendar.HOUR_OF_DAY) * 60 * 60
                            + calendarTrip.get(Calendar.MINUTE) * 60
                            + calendarTrip.get(Calendar.SECOND)).toLong()

                    if (tripTime > currentTime) {
                        // indexOf returns the first element equal to this schedule.
                        return arrStopTimes.indexOf(schedule)//returning the position of the first schedule which is greater than current time
                    }
                }
            }
        }
        // When every trip has already left, the list stays at its first row.
        return 0
    }

    /**
     * Tints and enables the buy button together, so it always looks the same as its enabled state.
     */
    private fun setBuyButtonEnabled(isEnabled: Boolean) {
        if (!isEnabled) {
            // An alpha of 26 out of 255 leaves the accent colour at about 10% opacity for the
            // disabled look.
            val accentColor = ColorUtils.setAlphaComponent(confHelper.accentThemeBacgroundColor, 26)
            requireView().findViewById<Button>(R.id.buttonBuy)?.backgroundTintList = ColorStateList.valueOf(accentColor)
        } else {
            requireView().findViewById<Button>(R.id.buttonBuy)?.backgroundTintList = ColorStateList.valueOf(confHelper.backgroundThemeAccentColor)
        }
        requireView().findViewById<Button>(R.id.buttonBuy)?.isEnabled = isEnabled
    }

    companion object {
        /**
         * Full weekday name, abbreviated month followed by a period, two-digit day and four-digit
         * year.
         */
        const val DATE_FORMAT = "EEEE, MMM. dd, yyyy"
    }
}
