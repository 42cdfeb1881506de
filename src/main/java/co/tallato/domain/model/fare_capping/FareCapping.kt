/*
 * Gson model of one fare-capping cycle, tracking progress as a current versus a target quantity
 * between a cycle start and end time.
 */
package co.tallato.domain.model.fare_capping

import com.google.gson.annotations.SerializedName

data class FareCapping(
    val uuid: String,
    val type: String,
    @SerializedName("cycle_start_time")
    val cycleStartTime: String,
    @SerializedName("cycle_end_time")
    val cycleEndTime: String,
    @SerializedName("current_quantity")
    val currentQuantity: Int,
    @SerializedName("target_quantity")
    val targetQuantity: Int,
    val description: String,
    @SerializedName("more_info")
    val moreInfo: List<String>
)
