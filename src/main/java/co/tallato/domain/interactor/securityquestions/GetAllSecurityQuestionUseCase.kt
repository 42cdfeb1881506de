/*
 * Fetches the full set of security questions as a use case whose input is Unit, so callers supply
 * no request data.
 */
package co.tallato.domain.interactor.securityquestions

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.BmErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.domain.repository.SecurityQuestionRepository
import javax.inject.Inject

class GetAllSecurityQuestionUseCase @Inject constructor(
    private val repository: SecurityQuestionRepository,
    errorHandler:BmErrorHandler
) : UseCaseV2<Unit, SecurityQuestionsResponse>(errorHandler) {

    /**
     * Delegates to the repository and returns its response unchanged, and errorHandler is used
     * only by being passed to the base class.
     */
    override suspend fun execute(requestValues: Unit): Response<SecurityQuestionsResponse> {
        return repository.getSecurityQuestions()
    }
}
