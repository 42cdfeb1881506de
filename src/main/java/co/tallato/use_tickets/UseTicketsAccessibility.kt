package co.tallato.use_tickets

import android.app.Activity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import co.tallato.R

object UseTicketsAccessibility {

    /** Announces the text when the view becomes visible to accessibility services. */
    @JvmStatic
    fun announceForAccessibility(view: View, text: String) {
        view.contentDescription = text
        view.announceForAccessibility(text)
    }

    /** Gives the empty-state blocks (no network, signed out) their spoken descriptions. */
    @JvmStatic
    fun announceForAccessibilityEmptyStates(activity: Activity, noNetworkView: View, loginView: View) {
        noNetworkView.contentDescription = activity.getString(R.string.network_connectivity_error)
        loginView.contentDescription = activity.getString(R.string.you_are_signed_out)
        noNetworkView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /** Keeps the view's description but drops the "double tap to activate" hint of its click action. */
    @JvmStatic
    fun announceAccessibilityWithoutDoubleTapHint(view: View) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
        })
    }
}
