/*
 * Mutable Gson body holding an OAuth token, a fare media id and a nickname.
 */
package co.tallato.domain.model.manage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VirtualCard(
  @Expose
  @SerializedName("oauth_token")
  var oauthToken: String? = null,
  @Expose
  @SerializedName("faremedia_id")
  var faremediaId: String? = null,
  @SerializedName("faremedia_nickname")
  @Expose
  var faremediaNickname: String? = null
)
