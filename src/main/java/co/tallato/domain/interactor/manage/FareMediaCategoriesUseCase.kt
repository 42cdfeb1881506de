/*
 * Loads the fare media categories. It needs no input, so it takes UseCase.EmptyRequestValues from
 * the older UseCase base while running on UseCaseV2, and it returns the repository's response,
 * whose category payload may be null.
 */
package co.tallato.domain.interactor.manage

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.manage.FareCategoryResponse
import co.tallato.domain.repository.ManageRepository

import javax.inject.Inject

class FareMediaCategoriesUseCase @Inject constructor(
        val repository: ManageRepository,
        handler: ErrorHandler)
    : UseCaseV2<UseCase.EmptyRequestValues, FareCategoryResponse?>(handler) {

    override suspend fun execute(requestValues: UseCase.EmptyRequestValues): Response<FareCategoryResponse?> {
        return repository.getFareMediaCategoriesAsync()
    }
}
