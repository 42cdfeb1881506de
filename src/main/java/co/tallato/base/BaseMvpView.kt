/*
 * Extends MvpView with dialogs and handlers for connection failures, unauthorised users, lost or
 * stolen devices, wrong device time, app updates and expired sessions.
 */
package co.tallato.base

import co.tallato.mvp.MvpView

interface BaseMvpView : MvpView {

    fun connectionErrorDialog()

    fun handleUnAuthorisedUser()

    fun showDefaultErrorDialog(error: String)

    fun showDeviceLostOrStolenErrorDialog()

    fun showDeviceTimeErrorDialog()

    fun showAppUpdateDialog()

    fun showSessionExpiredError(message: String)

}
