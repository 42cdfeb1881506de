/*
 * Dialog button callback for the sign-in screen: it dismisses the dialog first, then calls the SDK
 * logout with the fragment's context.
 */
package co.tallato.authentication.signin

import co.tallato.sdk.TallatoSDK
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class LogoutDialogAction(private val fragment: SignInFragment) : Function2<MaterialDialog, DialogAction, Unit> {
    override fun invoke(dialog: MaterialDialog, action: DialogAction) {
        dialog.dismiss()
        TallatoSDK.logout(fragment.context)
    }
}
