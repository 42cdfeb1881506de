/*
 * Request value naming, by UUID, the fare medium a use case acts on.
 */
package co.tallato.domain.interactor.fare_medium

import co.tallato.domain.interactor.UseCase

class FareMediumRequestValues(val fareMediumUuid: String) : UseCase.RequestValues
