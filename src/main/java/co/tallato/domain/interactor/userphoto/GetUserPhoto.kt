/*
 * Reads the current user's photo by returning the repository's response directly; it takes no
 * input and only passes the ErrorHandler to the UseCaseV2 base class.
 */
package co.tallato.domain.interactor.userphoto

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.UserPhotoRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GetUserPhoto @Inject constructor(val repository: UserPhotoRepository, handler: ErrorHandler) : UseCaseV2<UseCase.EmptyRequestValues, UserPhotoResponse>(handler) {
    override suspend fun execute(requestValues: UseCase.EmptyRequestValues): Response<UserPhotoResponse> {
        return repository.getUserPhoto()
    }
}
