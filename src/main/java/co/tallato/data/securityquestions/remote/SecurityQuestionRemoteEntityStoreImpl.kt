/*
 * Serves security questions over the network by forwarding each call to the coroutine API held by
 * the OvertureRestApiStore base. The constructor passes the application, the REST API and the
 * coroutine API to that base. Each call suspends until the API answers and returns its Response
 * untouched.
 */
package co.tallato.data.securityquestions.remote

import android.app.Application

import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.sdk.model.securityquestions.UpdateSecurityQuestion

import javax.inject.Inject

class SecurityQuestionRemoteEntityStoreImpl @Inject constructor(application: Application, overtureApi: OvertureRestApi, coroutineApi: CoroutineOvertureApi) : OvertureRestApiStore(application, overtureApi, coroutineApi), SecurityQuestionRemoteEntityStore {

    override suspend fun getSecurityQuestions(): Response<SecurityQuestionsResponse> {
        return coroutineOvertureApi.getSecurityQuestions()
    }

    /**
     * Maps to the API method with the plural name getSecurityQuestionsOfUser.
     */
    override suspend fun getSecurityQuestionOfUser(): Response<SecurityQuestionsResponse> {
        return coroutineOvertureApi.getSecurityQuestionsOfUser()
    }

    override suspend fun updateSecurityQuestions(updateSecurityQuestion: UpdateSecurityQuestion): Response<SecurityQuestionsResponse> {
        return coroutineOvertureApi.updateSecurityQuestions(updateSecurityQuestion)
    }


}
