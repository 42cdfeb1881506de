/*
 * Mutable holder for a card number, nickname and security code that Gson serializes.
 */
package co.tallato.domain.model.manage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LinkExistingCard(
  @Expose
  @SerializedName("card_number")
  var cardNumber: String? = null,
  @Expose
  @SerializedName("card_nickname")
  var cardNickname: String? = null,
  @SerializedName("security_code")
  @Expose
  var securityCode: String? = null
)
