/*
 * Request holding the address text and search radius for the retailer lookup.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCase

data class GetRetailersWithAddressUseCaseValue (
        var address: String,
        var radius: Double
) : UseCase.RequestValues
