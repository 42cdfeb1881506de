/*
 * Gson request body whose single field is sent as receiver_email.
 */
package co.tallato.sdk.model.send_pass

import com.google.gson.annotations.SerializedName

data class SendPassRequest (@SerializedName("receiver_email")  val receiverEmail:String)
