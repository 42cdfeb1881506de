/*
 * Holds a name and code pair that Gson maps to and from the JSON keys "name" and "code".
 */
package co.tallato.add_payment_card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Items(
	@field:Expose @field:SerializedName(value = "name")
	var name: String,
	@field:Expose @field:SerializedName(value = "code")
	var code: String
)
