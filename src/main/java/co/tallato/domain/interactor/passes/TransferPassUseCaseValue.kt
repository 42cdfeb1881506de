package co.tallato.domain.interactor.passes

import co.tallato.domain.interactor.UseCase

/**
 * destination is TransferPassUseCase.CLOUD or TransferPassUseCase.DEVICE.
 */
class TransferPassUseCaseValue(val passUuid: String, val destination: String) : UseCase.RequestValues
