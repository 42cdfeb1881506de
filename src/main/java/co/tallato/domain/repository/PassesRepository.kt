package co.tallato.domain.repository

import com.google.gson.JsonObject

import kotlinx.coroutines.Deferred

interface PassesRepository : Repository {

    /**
     * destination is "cloud" or "device"; the reply is the raw JSON of the pass list.
     */
    fun transferPassAsync(passUuid: String, destination: String): Deferred<JsonObject>
}
