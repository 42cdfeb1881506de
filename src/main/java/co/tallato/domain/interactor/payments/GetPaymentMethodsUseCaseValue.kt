/*
 * Carries the organization UUID, which buildObservable requires to be non-null.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCase

class GetPaymentMethodsUseCaseValue (
        var organizationUUID: String?
) : UseCase.RequestValues
