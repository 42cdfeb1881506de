/*
 * Repository for security questions that hands every call to the remote store it inherits from
 * RepositoryImpl. It lists all questions, fetches the ones set for the user, and sends an update.
 * Each result is the store's Response returned as is, with no caching or mapping, so errors and
 * empty bodies reach the caller exactly as the remote layer produced them.
 */
package co.tallato.data.securityquestions

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.securityquestions.local.SecurityQuestionLocalEntityStore
import co.tallato.data.securityquestions.remote.SecurityQuestionRemoteEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.domain.repository.SecurityQuestionRepository
import co.tallato.sdk.model.securityquestions.UpdateSecurityQuestion

import javax.inject.Inject

/**
 * The Remote and Local qualifier annotations let the injector tell the two store parameters apart.
 */
class SecurityQuestionRepositoryImpl @Inject constructor(networkManager: NetworkManager, @Remote remoteStore: SecurityQuestionRemoteEntityStore, @Local localStore: SecurityQuestionLocalEntityStore) : RepositoryImpl<SecurityQuestionRemoteEntityStore, SecurityQuestionLocalEntityStore>(
        networkManager, remoteStore, localStore), SecurityQuestionRepository {

    override suspend fun getSecurityQuestions(): Response<SecurityQuestionsResponse> {
        return remoteStore.getSecurityQuestions()
    }

    override suspend fun getSecurityQuestionOfUser(): Response<SecurityQuestionsResponse> {
        return remoteStore.getSecurityQuestionOfUser()
    }

    /**
     * The update body goes through unchanged. Nothing local is refreshed here, so callers must
     * re-fetch to see the change.
     */
    override suspend fun updateSecurityQuestions(updateSecurityQuestion: UpdateSecurityQuestion): Response<SecurityQuestionsResponse> {
        return remoteStore.updateSecurityQuestions(updateSecurityQuestion)
    }
}
