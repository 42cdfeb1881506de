/*
 * Request value wrapping the PostSearch body that ProductSearchUseCase sends to the repository.
 */
package co.tallato.domain.interactor.newStoreFilters

import co.tallato.domain.interactor.UseCase
import co.tallato.sdk.post_body.PostSearch

class StoreFilterUseCaseValue(val postSearch: PostSearch) : UseCase.RequestValues
