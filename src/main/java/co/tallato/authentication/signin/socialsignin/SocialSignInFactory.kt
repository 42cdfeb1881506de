/*
 * Maps a type string to a provider built with that same string, so callbacks echo it back.
 * Matching is case-sensitive, and null or unknown strings give null.
 */
package co.tallato.authentication.signin.socialsignin

object SocialSignInFactory{

    fun build(signInType: String?): SocialSignIn? {
        when(signInType){
            "googleplus" -> return GoogleSignIn("googleplus")
            "Facebook" ->  return FacebookSignIn("Facebook")
            "AppleId" -> return AppleSignIn("AppleId")
        }
        return null
    }
}
