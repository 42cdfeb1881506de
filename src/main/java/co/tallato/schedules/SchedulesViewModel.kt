/*
 * Loads transit data for a schedules screen through injected use cases and exposes each result in
 * its own LiveData. Each load method launches a coroutine in uiScope, awaits one use case, and on
 * Result.Success publishes the data with null entries removed. Any other result leaves that
 * LiveData's previous value in place, so observers see no change on failure.
 */
package co.tallato.schedules

import androidx.lifecycle.MutableLiveData
import co.tallato.CustomerMobileApp
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.UseCase
import co.tallato.domain.interactor.schedules.GTFSRequestValues
import co.tallato.domain.interactor.schedules.GetAgenciesUseCase
import co.tallato.domain.interactor.schedules.GetDestinationStops
import co.tallato.domain.interactor.schedules.GetOriginStops
import co.tallato.domain.interactor.schedules.GetSchedules
import co.tallato.domain.model.common.Result
import co.tallato.gtfs.Agency
import co.tallato.gtfs.DataObjects.Schedule
import co.tallato.gtfs.Stop
import co.tallato.sdk.schedules.ScheduleItem
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SchedulesViewModel @Inject constructor(private val getOriginStops: GetOriginStops, private val getDestinationStops: GetDestinationStops, private val getSchedules : GetSchedules, private val getAgenciesUseCase: GetAgenciesUseCase) : BaseViewModel() {

    /**
     * Each LiveData is built lazily on first access, so observing before any load simply yields no
     * value yet.
     */
    val originListLiveData: MutableLiveData<List<Stop>> by lazy { MutableLiveData<List<Stop>>() }
    /**
     * Despite its name, this holds the Schedule rows produced by getStopTimes.
     */
    val stopListLiveData: MutableLiveData<List<Schedule>> by lazy { MutableLiveData<List<Schedule>>() }
    val agenciesLiveData: MutableLiveData<List<Agency>> by lazy { MutableLiveData<List<Agency>>() }
    val destinationsLiveData: MutableLiveData<List<Stop>> by lazy { MutableLiveData<List<Stop>>() }
    val scheduleLiveData: MutableLiveData<List<ScheduleItem>> by lazy { MutableLiveData<List<ScheduleItem>>() }

    init {
        // Runs the application component's injection on this instance in addition to the
        // constructor parameters.
        CustomerMobileApp.component.inject(this)
    }

    fun getOriginList() = uiScope.launch {
        val updateResponse = getOriginStops(UseCase.EmptyRequestValues())
        if (updateResponse is Result.Success) {
            // A null data list publishes null, while [A, null, B] publishes [A, B].
            originListLiveData.value = updateResponse.data?.filterNotNull()
        }
    }

    /**
     * The date may be null and is passed on unchanged in the request values.
     */
    fun getStopTimes(origin: String, destination: String, date : Date?) = uiScope.launch {
        val updateResponse = getSchedules(GTFSRequestValues(origin, destination, date))
        if (updateResponse is Result.Success) {
            stopListLiveData.value = updateResponse.data?.filterNotNull()
        }
    }

    fun getAgencies() = uiScope.launch {
        val updateResponse = getAgenciesUseCase(UseCase.EmptyRequestValues())
        if (updateResponse is Result.Success) {
            agenciesLiveData.value = updateResponse.data?.filterNotNull()
        }
    }

    fun getDestinations(stop: Stop) = uiScope.launch {
        // Only the origin stop is given; the other request values keep their defaults
        val updateResponse = getDestinationStops(GTFSRequestValues(stop.identifier))
        if (updateResponse is Result.Success) {
            destinationsLiveData.value = updateResponse.data?.filterNotNull()
        }
    }

    fun loadScheduleItems(scheduleItem: List<ScheduleItem>) = uiScope.launch {
        // No use case runs here, so the given list, even an empty one, is published as is.
        scheduleLiveData.value = scheduleItem
    }
}
