/*
 * Display options for the sign-in screen: app icon visibility and a nullable list of social
 * sign-in entries.
 */
package co.tallato.authentication.signin.binding

data class SignInBindingConfig(
    var isAppIconVisible: Boolean = false,
    var socialSignInList : List<String>?
)
