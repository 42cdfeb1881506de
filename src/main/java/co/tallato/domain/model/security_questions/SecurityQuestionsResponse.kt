/*
 * Maps a JSON object with a display limit and a list of security questions, using Gson's
 * SerializedName keys.
 */
package co.tallato.domain.model.security_questions

import co.tallato.sdk.model.securityquestions.SecurityQuestionInfo

import com.google.gson.annotations.SerializedName

/**
 * The limit defaults to 0 when Kotlin code omits it.
 */
data class SecurityQuestionsResponse(
    @SerializedName(value = "display_limit")
    val securityQuestionDisplayLimit: Int = 0,
    @SerializedName(value = "security_questions")
    val securityQuestionInfoList: List<SecurityQuestionInfo>
)
