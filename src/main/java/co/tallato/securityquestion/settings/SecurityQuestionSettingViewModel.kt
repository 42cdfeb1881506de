/*
 * Loads the full security question catalogue and the user's current questions at the same time,
 * then builds an adapter that shows them and reports finished answer sets. get() starts the load,
 * and processAllQuestions publishes either an error or the adapter through LiveData inherited from
 * the base view model. submit() asks that adapter for its final list. Each non-empty answer set
 * the adapter emits is passed to update(), which publishes success or an error and sets the SDK
 * flag that the user updated their questions.
 */
package co.tallato.securityquestion.settings

import co.tallato.domain.interactor.securityquestions.GetAllSecurityQuestionUseCase
import co.tallato.domain.interactor.securityquestions.UpdateSecurityQuestionUseCase
import co.tallato.domain.interactor.securityquestions.UserSecurityQuestionUseCase
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.model.securityquestions.SecurityQuestionInfo
import co.tallato.sdk.model.securityquestions.UpdateSecurityQuestion
import co.tallato.securityquestion.SecurityQuestionAdapter
import co.tallato.securityquestion.base.SecurityQuestionBaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SecurityQuestionSettingViewModel @Inject constructor(
    private val userSecurityQuestionUseCase: UserSecurityQuestionUseCase,
    private val getAllSecurityQuestionUseCase: GetAllSecurityQuestionUseCase,
    private val updateSecurityQuestionUseCase: UpdateSecurityQuestionUseCase,
    private val confHelper: ConfHelper
) : SecurityQuestionBaseViewModel() {

    /**
     * Stays 3 only until a successful load, which replaces it with the catalogue's display limit
     * before the adapter is built.
     */
    var questionLimit = 3
    /**
     * Sent with every update and true once the user already has at least one question; it is left
     * unchanged when the user's list comes back null.
     */
    var areQuestionsLinked = false

    override fun get() {
        fetchSecurityQuestions()
    }

    private fun fetchSecurityQuestions() {
        loadingStateLiveData.value = true
        // Both async blocks start before either is awaited, so the two requests overlap, and
        // processing waits until both have finished.
        uiScope.launch {
            val allSecurityQuestion =
                async { getAllSecurityQuestionUseCase.invoke(Unit) }
            val userSecurityQuestion =
                async { userSecurityQuestionUseCase.invoke(Unit) }
            processAllQuestions(allSecurityQuestion.await(), userSecurityQuestion.await())
        }
    }

    internal fun processAllQuestions(
        allQuestionsResult: Result<SecurityQuestionsResponse>,
        userQuestionsResult: Result<SecurityQuestionsResponse>
    ) {
        // The catalogue result is checked first, so when both calls fail only the first error of
        // the catalogue failure is shown.
        if (allQuestionsResult is Result.Failure) {
            loadingStateLiveData.value = false
            errorLiveData.value = allQuestionsResult.bmError.first()
            return
        }
        if (userQuestionsResult is Result.Failure) {
            loadingStateLiveData.value = false
            errorLiveData.value = userQuestionsResult.bmError.first()
            return
        }
        var selectedSecurityQuestionListSet: ArrayList<SecurityQuestionInfo> = arrayListOf()
        var availableSecurityQuestionListSet: ArrayList<SecurityQuestionInfo> = arrayListOf()
        if (allQuestionsResult is Result.Success && userQuestionsResult is Result.Success) {
            // The !! throws if the response data or its display limit is null, for example a
            // success with an empty body.
            questionLimit = allQuestionsResult.data?.securityQuestionDisplayLimit!!
            availableSecurityQuestionListSet =
                allQuestionsResult.data?.securityQuestionInfoList?.let { ArrayList(it) } ?: arrayListOf()
            selectedSecurityQuestionListSet = userQuestionsResult.data?.securityQuestionInfoList?.let {
                areQuestionsLinked = it.isNotEmpty()
                ArrayList(it)
            }
                ?: arrayListOf()
            val questionSetPair =
                Pair(availableSecurityQuestionListSet, selectedSecurityQuestionListSet)
            // An empty catalogue publishes no adapter and leaves the loading state true.
            if (questionSetPair.first.isNotEmpty()) {
                loadingStateLiveData.value = false
                // The adapter receives the user's selected questions before the available ones,
                // which is the reverse of the pair's order.
                val adapter = SecurityQuestionAdapter(
                    confHelper,
                    questionLimit,
                    questionSetPair.second,
                    questionSetPair.first
                )
                // Each completed answer set from the adapter is sent to the server
                adapter.finalQuestionAnswerSetLiveData.observeForever {
                    // Null or empty emissions are ignored, so only a completed set causes a server
                    // update.
                    it?.let {
                        if (it.isNotEmpty()) {
                            finalQuestionAnswerLiveData.value = it
                            update(UpdateSecurityQuestion(it, areQuestionsLinked))
                        }
                    }
                }
                securityQuestionsAdapterLiveData.value = adapter
            }
        }
    }

    private fun update(updateSecurityQuestion: UpdateSecurityQuestion) {
        uiScope.launch {
            when (val result = updateSecurityQuestionUseCase.invoke(updateSecurityQuestion)) {
                is Result.Success -> {
                    loadingStateLiveData.value = false
                    result.data?.let {
                        successLiveData.value = it
                    }
                    // The SDK flag is written only when it is still false, so it is set once and
                    // never reset here.
                    if (TallatoSDK.SDKUtility.getIsUserUpdatedSecurityQuestions().not()) {
                        TallatoSDK.SDKUtility.setIsUserUpdatedSecurityQuestions(true)
                    }
                }
                is Result.Failure -> {
                    loadingStateLiveData.value = false
                    errorLiveData.value = result.bmError.first()
                }
                else -> {}
            }
        }
    }

    /**
     * Does nothing until an adapter has been published, because the safe call skips a null value.
     */
    override fun submit() {
        securityQuestionsAdapterLiveData.value?.getFinalSecurityQuestionList()
    }
}
