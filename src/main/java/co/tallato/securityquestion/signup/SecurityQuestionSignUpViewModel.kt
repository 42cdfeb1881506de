/*
 * Loads every security question and publishes an adapter for them through LiveData, along with
 * loading and error state. get sets loading to true and runs the use case in uiScope. On success
 * it wraps the question list and display limit in a new adapter. That adapter's collected answers
 * are then forwarded into finalQuestionAnswerLiveData. On failure it publishes the first error.
 */
package co.tallato.securityquestion.signup

import co.tallato.domain.interactor.securityquestions.GetAllSecurityQuestionUseCase
import co.tallato.domain.model.common.Result
import co.tallato.helpers.ConfHelper
import co.tallato.securityquestion.SecurityQuestionAdapter
import co.tallato.securityquestion.base.SecurityQuestionBaseViewModel
import co.tallato.sdk.model.securityquestions.SecurityQuestionInfo
import kotlinx.coroutines.launch
import javax.inject.Inject

class SecurityQuestionSignUpViewModel @Inject constructor(
    private val getAllSecurityQuestionUseCase: GetAllSecurityQuestionUseCase,
    private val confHelper: ConfHelper
) : SecurityQuestionBaseViewModel() {

    override fun get() {
        loadingStateLiveData.value = true
        uiScope.launch {
            when (val result = getAllSecurityQuestionUseCase.invoke(Unit)) {
                is Result.Success -> {
                    // If the data or its question list is null, no adapter is published, but
                    // loading is still cleared below.
                    result.data?.let { response ->
                        response.securityQuestionInfoList?.let {
                            // Each successful get builds a new adapter and registers another
                            // permanent observer on it. Each set from that observer is copied into
                            // a new ArrayList.
                            securityQuestionsAdapterLiveData.value = SecurityQuestionAdapter(
                                confHelper,
                                response.securityQuestionDisplayLimit,
                                ArrayList<SecurityQuestionInfo>(),
                                it
                            ).apply {

                                // Forwards the answered questions collected by the adapter
                                finalQuestionAnswerSetLiveData.observeForever { finalSet ->
                                    finalQuestionAnswerLiveData.value = ArrayList(finalSet)
                                }
                            }
                        }
                    }
                    loadingStateLiveData.value = false
                }
                is Result.Failure -> {
                    // Only the first error from the failure is published.
                    errorLiveData.value = result.bmError.first()
                    loadingStateLiveData.value = false
                }
                else -> {}
            }
        }
    }

    override fun submit() {
        securityQuestionsAdapterLiveData.value?.finalSecurityQuestionList
    }
}
