/*
 * Request holder for the nullable organization UUID sent to the lookup.
 */
package co.tallato.domain.interactor.product

import co.tallato.domain.interactor.UseCase

class GetAcceptedPaymentMethodsUseCaseValue(var organizationUuid: String?) : UseCase.RequestValues
