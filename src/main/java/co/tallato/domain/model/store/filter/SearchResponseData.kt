/*
 * Wraps the JSON results array as a FilterResult list.
 */
package co.tallato.domain.model.store.filter

import com.google.gson.annotations.SerializedName

data class SearchResponseData(
        @SerializedName("results")
        val filterResults: List<FilterResult>)
