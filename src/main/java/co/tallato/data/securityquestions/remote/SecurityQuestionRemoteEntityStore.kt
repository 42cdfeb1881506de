/*
 * Contract for the remote security-question calls that the repository delegates to: list all
 * questions, read the user's, and submit an update. Each call suspends and returns a Response
 * wrapper.
 */
package co.tallato.data.securityquestions.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.sdk.model.securityquestions.UpdateSecurityQuestion

interface SecurityQuestionRemoteEntityStore : RemoteEntityStore {
    suspend fun getSecurityQuestions(): Response<SecurityQuestionsResponse>
    suspend fun getSecurityQuestionOfUser(): Response<SecurityQuestionsResponse>
    suspend fun updateSecurityQuestions(updateSecurityQuestion: UpdateSecurityQuestion): Response<SecurityQuestionsResponse>
}
