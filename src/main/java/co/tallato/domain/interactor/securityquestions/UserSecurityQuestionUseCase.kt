/*
 * Fetches the security questions tied to the user, which differs from the all-questions use case
 * only in the repository method it calls.
 */
package co.tallato.domain.interactor.securityquestions

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.BmErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.domain.repository.SecurityQuestionRepository
import javax.inject.Inject

class UserSecurityQuestionUseCase @Inject constructor(
    private val repository: SecurityQuestionRepository,
    errorHandler: BmErrorHandler
) : UseCaseV2<Unit, SecurityQuestionsResponse>(errorHandler) {
    
    /**
     * Takes no input and returns the repository's response unchanged, with no filtering or mapping
     * here.
     */
    override suspend fun execute(requestValues: Unit): Response<SecurityQuestionsResponse> {
        return repository.getSecurityQuestionOfUser()
    }
}
