package co.tallato.sdk.model.config

import com.google.gson.annotations.SerializedName

/**
 * One row of a pass view: item names the value shown and rowNumber its place (0 and -1 are the
 * large value rows, 1 to 3 the labelled ones).
 */
data class RowType(
    @SerializedName("item")
    val item: String? = null,

    @SerializedName("row_number")
    val rowNumber: Int = 0
)
