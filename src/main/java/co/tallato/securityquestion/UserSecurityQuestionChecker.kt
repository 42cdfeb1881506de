/*
 * Decides in the background whether the user has to be prompted to set security questions. The
 * check runs only when the local flag says questions were not yet updated and the config blocks
 * access without them. It then fetches the user's questions. A non-empty list sets the flag so
 * later checks return early, and an empty list triggers the listener.
 */
package co.tallato.securityquestion

import co.tallato.domain.interactor.securityquestions.UserSecurityQuestionUseCase
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.TallatoSDK

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserSecurityQuestionChecker @Inject constructor(
    private val useCase: UserSecurityQuestionUseCase,
    val confHelper: ConfHelper
) {
    fun checkIfEmpty(listener: SecurityQuestionCheckListener) {
        if (TallatoSDK.SDKUtility.getIsUserUpdatedSecurityQuestions()) return

        // The !! throws on a null config value, before any coroutine starts.
        val isBlocked = confHelper.blockAccessWithoutSecurityQuestions()!!
        if (!isBlocked) return

        GlobalScope.launch {
            when (val result = useCase.invoke(Unit)) {
                is Result.Success -> {
                    // A success carrying null data ends the coroutine silently, and non-success
                    // results fall to the empty branch below and are ignored.
                    val data = result.data as SecurityQuestionsResponse? ?: return@launch
                    when {
                        // A null list and an empty list both count as empty.
                        !data.securityQuestionInfoList.isNullOrEmpty() -> {
                            if (!TallatoSDK.SDKUtility.getIsUserUpdatedSecurityQuestions()) {
                                TallatoSDK.SDKUtility.setIsUserUpdatedSecurityQuestions(true)
                            }
                        }
                        else -> {
                            // Invoked on a Dispatchers.Default worker thread, because the launch
                            // names no dispatcher.
                            listener.onEmpty()
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
