/*
 * Coordinates and radius for the location-based retailer lookup, all as Doubles.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCase

data class GetRetailersWithLocationUseCaseValue (
        var lattitude: Double,
        var logitude: Double,
        var radius: Double
) : UseCase.RequestValues
