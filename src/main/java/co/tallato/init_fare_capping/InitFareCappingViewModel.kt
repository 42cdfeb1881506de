/*
 * Fetches fare-capping data for one fare medium and publishes it as a Result on a LiveData: first
 * a Loading value, then whatever the use case returns.
 */
package co.tallato.init_fare_capping

import androidx.lifecycle.MutableLiveData
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.init_fare_capping.GetInitFareCappingUseCase
import co.tallato.domain.interactor.init_fare_capping.InitFareCappingRequestValues
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.init_fare_capping.InitFareCappingData
import javax.inject.Inject
import kotlinx.coroutines.launch

class InitFareCappingViewModel @Inject constructor(
  private val getFareCappingUseCase: GetInitFareCappingUseCase
) : BaseViewModel() {

  var fareCappingData = MutableLiveData<Result<InitFareCappingData>>()

  fun loadFareCappings(fareMediumId: String) {
    // postValue works from any thread. If both posts arrive before the main thread runs, only the
    // later one reaches observers.
    fareCappingData.postValue(Result.Loading(null))
    uiScope.launch {
      val request = InitFareCappingRequestValues(fareMediumId)
      fareCappingData.postValue(getFareCappingUseCase.invoke(request))
    }
  }

}
