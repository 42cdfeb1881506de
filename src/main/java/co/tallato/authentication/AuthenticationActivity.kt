/*
 * Hosts the authentication screens in one fragment container, choosing the first fragment from an
 * intent extra, and drives a notification bell in the toolbar. Callers report the unread count
 * through onUnreadNotificationsCountChanged, which stores it and invalidates the menu so
 * onPrepareOptionsMenu rebuilds the badge. Back presses pop the fragment back stack first. The
 * activity finishes with a result only once the stack is empty. The options menu is inflated and
 * prepared only when the config enables notifications.
 */
package co.tallato.authentication

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import co.tallato.R
import co.tallato.appnotification.NotificationsActivity
import co.tallato.authentication.account_management.AccountManagementFragment
import co.tallato.authentication.change_password.ChangePasswordFragment
import co.tallato.authentication.delete_account.DeleteAccountFragment
import co.tallato.authentication.delete_account.InitDeleteAccountFragment
import co.tallato.authentication.manage_pin.ManagePinFragment
import co.tallato.authentication.signin.SignInFragment
import co.tallato.authentication.voucher_code.VoucherCodeFragment
import co.tallato.base.MasterActivity
import co.tallato.widgets.util.replaceFragment

class AuthenticationActivity : MasterActivity() {
    private var unreadNotificationsCount: Int = 0

    companion object {
        /**
         * Names the starting screen. The values recognized are those matched in onCreate.
         */
        const val EXTRA_KEY_DEFAULT_SCREEN = "EXTRA_KEY_DEFAULT_SCREEN"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_authentication
    }

    override fun useHamburgerMenu(): Boolean {
        return true
    }

    override fun shouldReduceFontSizeToDefaultIfLarge(): Boolean {
        return true
    }

    override fun useToolbar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(confHelper.getSettingsMenuScreenTitleFromTheConfig(false, false, "authentication"))

        // origin is read with safe calls and handed only to SignInFragment.
        val origin = intent?.extras?.getString("origin")
        // Delegate Fragment navigation
        val fragment = if (intent.hasExtra(EXTRA_KEY_DEFAULT_SCREEN)) {
            // For example, "MANAGE_PIN" opens ManagePinFragment. Any unlisted value, including a
            // null extra, falls back to sign-in with origin.
            when (intent.getStringExtra(EXTRA_KEY_DEFAULT_SCREEN)) {
                "ACCOUNT_MANAGEMENT" -> AccountManagementFragment.newInstance()
                "CHANGE_PASSWORD" -> ChangePasswordFragment.newInstance()
                "MANAGE_PIN" -> ManagePinFragment.newInstance()
                "INIT_DELETE_ACCOUNT" -> InitDeleteAccountFragment.newInstance()
                "DELETE_ACCOUNT" -> DeleteAccountFragment.newInstance()
                "VOUCHER_CODE" -> VoucherCodeFragment.newInstance()
                else -> SignInFragment.newInstance(origin)
            }
        } else {
            SignInFragment.newInstance(origin)
        }
        replaceFragment(fragment, R.id.fragment)
    }

    fun enableOrDisableDrawerHack(enable: Boolean) {
        // Forwards to MasterActivity's drawer toggle under a public name that fragments can call.
        enableOrDisableDrawer(enable)
    }

    @Suppress("MemberVisibilityCanPrivate")
    fun onUnreadNotificationsCountChanged(@NonNull unreadNotificationsCount: Int) {
        this.unreadNotificationsCount = unreadNotificationsCount
        // Invalidating makes onPrepareOptionsMenu run again and read the stored count.
        invalidateOptionsMenu()
    }

    override fun onBackPressed() {
        supportFragmentManager.run {
            when {
                backStackEntryCount > 0 -> {
                    // Whichever fragment lies underneath, the drawer is disabled and the title
                    // reverts to the sign-in string.
                    enableOrDisableDrawerHack(false)
                    supportActionBar?.title = this@AuthenticationActivity.getString(R.string.sign_in_signin);
                    popBackStack()
                }
                else -> {
                    // Result code 106 with an empty Intent is set before super finishes the
                    // activity.
                    setResult(106, Intent())
                    super.onBackPressed()
                }
            }
        }
    }

    //region Options Menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (confHelper.isNotificationEnabled) {
            // onPrepareOptionsMenu checks the same flag before calling findItem, so it never looks
            // up the item when this menu was not inflated.
            menuInflater.inflate(R.menu.menu_use_tickets, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (confHelper.isNotificationEnabled) {
            val menuItem = menu.findItem(R.id.action_notifications)
            // The action view is set again on every prepare, so its badge, icon and listener are
            // rebuilt on each invalidation.
            menuItem.setActionView(R.layout.menu_item_notifications_layout)
            menuItem.actionView!!.findViewById<TextView>(R.id.tv_notifications_count).run {
                backgroundTintList = ColorStateList.valueOf(confHelper.headerThemeAccentColor)
                setTextColor(Color.WHITE)
                val unreadCount = unreadNotificationsCount
                // For example, a count of 3 shows the badge with text "3" and a plural content
                // description for quantity 3. A count of 0 hides the badge.
                if (unreadCount != 0) {
                    val count = unreadCount.toString()
                    visibility = View.VISIBLE
                    with (unreadNotificationsCount) {
                        contentDescription = this@AuthenticationActivity.resources.getQuantityString(R.plurals.notifications_count, this, this)
                    }
                    text = count
                } else {
                    visibility = View.GONE
                }
            }
            menuItem.actionView!!.findViewById<ImageView>(R.id.iv_notifications).run {
                setImageDrawable(ContextCompat.getDrawable(this@AuthenticationActivity, R.drawable.bell_material))
                imageTintList = ColorStateList.valueOf(confHelper.headerThemePrimaryTextColor)
                contentDescription = this@AuthenticationActivity.resources.getString(R.string.screen_title_notification)
            }
            menuItem.actionView!!.setOnClickListener {
                // Tapping the bell opens NotificationsActivity.
                startActivity(Intent(this, NotificationsActivity::class.java))
            }
        }
        // Returns true so the menu is displayed whether or not notifications are enabled.
        return true
    }
    //endregion
}
