package co.tallato.sdk.model.securityquestions

import com.google.gson.annotations.SerializedName

/**
 * Request body saving the rider's answers; areQuestionsLinked tells that the rider had questions
 * saved before, so they are replaced.
 */
data class UpdateSecurityQuestion(
    @SerializedName("security_questions")
    val securityQuestions: List<SecurityQuestionInfo>,
    @SerializedName("questions_linked")
    val areQuestionsLinked: Boolean
)
