package co.tallato.sdk.post_body

import com.google.gson.annotations.SerializedName

/**
 * Store search request: what to return ("FILTER" or "ENTITY"), the filters chosen so far, the
 * order and the fare medium the products are for.
 */
data class PostSearch(
    @SerializedName("return")
    val returnType: String,
    @SerializedName("applied_filters")
    val appliedFilters: List<AppliedFilter>,
    @SerializedName("sort")
    val sort: List<Sort>,
    @SerializedName("faremedia_id")
    val fareMediaId: String?
)
