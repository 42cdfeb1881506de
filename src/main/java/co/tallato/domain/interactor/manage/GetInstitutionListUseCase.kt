/*
 * Loads the institution list from the ManageRepository with no input, hence Unit as the request
 * type. It takes a BmErrorHandler instead of the ErrorHandler used by the other use cases here and
 * passes it to UseCaseV2.
 */
package co.tallato.domain.interactor.manage

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.BmErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.manage.InstitutionListData
import co.tallato.domain.repository.ManageRepository

import javax.inject.Inject

class GetInstitutionListUseCase @Inject constructor(
        private val manageRepository: ManageRepository,
        errorHandler: BmErrorHandler)
    : UseCaseV2<Unit, InstitutionListData>(errorHandler) {

    override suspend fun execute(requestValues: Unit): Response<InstitutionListData> {
        return manageRepository.getInstitutionList()
    }
}
