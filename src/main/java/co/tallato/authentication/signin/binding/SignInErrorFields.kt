/*
 * Mutable string resource ids for the email and password errors, null meaning none.
 */
package co.tallato.authentication.signin.binding

data class SignInErrorFields(
    var email: Int? = null,
    var password: Int? = null
)
