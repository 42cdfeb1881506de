/*
 * Request value carrying the fare medium id that a use case takes as its input.
 */
package co.tallato.domain.interactor.init_fare_capping

import co.tallato.domain.interactor.UseCase

class InitFareCappingRequestValues(val fareMediumId: String) : UseCase.RequestValues
