/*
 * A single suspend call that fetches fare capping data wrapped in a Response.
 */
package co.tallato.domain.repository

import co.tallato.domain.interactor.fare_capping.FareCappingResponse
import co.tallato.domain.model.common.Response

interface FareCappingRepository : Repository {

    suspend fun getFareCapping(): Response<FareCappingResponse>

}
