/*
 * Sends a change to security questions to the repository, using the request model itself as the
 * use case's input.
 */
package co.tallato.domain.interactor.securityquestions

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.BmErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.domain.repository.SecurityQuestionRepository
import co.tallato.sdk.model.securityquestions.UpdateSecurityQuestion
import javax.inject.Inject

class UpdateSecurityQuestionUseCase @Inject constructor(
    private val repository: SecurityQuestionRepository,
    errorHandler: BmErrorHandler
) : UseCaseV2<UpdateSecurityQuestion, SecurityQuestionsResponse>(errorHandler) {
   
    /**
     * The UpdateSecurityQuestion object is forwarded without any change or check, and the result
     * has the same SecurityQuestionsResponse type that the two read use cases return.
     */
    override suspend fun execute(requestValues: UpdateSecurityQuestion): Response<SecurityQuestionsResponse> {
        return repository.updateSecurityQuestions(requestValues)
    }
}
