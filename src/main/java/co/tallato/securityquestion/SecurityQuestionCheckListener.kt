package co.tallato.securityquestion

/**
 * Told by UserSecurityQuestionChecker that the user has no security questions while access
 * without them is blocked.
 */
interface SecurityQuestionCheckListener {
    fun onEmpty()
}
