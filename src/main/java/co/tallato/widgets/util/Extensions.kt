/*
 * Collects Android UI helpers for resolving the theme's action bar height, building view models
 * through single-class factories, checking connectivity, showing material dialogs, switching view
 * visibility, sending accessibility announcements and focus, filling fragment arguments, applying
 * font spans and swapping fragments. The helpers share no state. The group visibility helpers go
 * through the single-view ones, and the Java-facing height getter reads the extension property.
 * Several helpers take a nullable receiver and do nothing when it is null.
 */
package co.tallato.widgets.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import co.tallato.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputEditText

val Context.actionBarHeight: Int
    get() = calculateActionBarHeight(this)

/**
 * Reads the theme of the context argument, not the receiver. When actionBarSize cannot be
 * resolved, it converts 56 dp to pixels and truncates the result, so a density of 2.0 gives 112.
 */
fun Context.calculateActionBarHeight(context: Context): Int {
    val tv = TypedValue()
    return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true))
        TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
    else {
        // 56 dp is the default action bar height
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, context.resources.displayMetrics).toInt()
    }
}

/**
 * ViewModelProviders keeps the model in this fragment's store. So factory runs only when no T is
 * stored yet, and later calls return the stored instance and ignore the new factory.
 */
inline fun <reified T : ViewModel> Fragment.createViewModel(noinline factory: () -> T): T {
    return ViewModelProviders
        .of(this, object : ViewModelProvider.Factory {
            private val clazz = T::class.java
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // The factory serves only T, so a request for any other class throws.
                if (modelClass == clazz) {
                    return factory() as T
                }
                throw IllegalArgumentException("Unexpected argument: $modelClass")
            }
        })
        .get(T::class.java)
}

/**
 * Works like the fragment version, but the model lives in the activity's store and outlives any
 * single fragment.
 */
inline fun <reified T : ViewModel> FragmentActivity.createViewModel(noinline factory: () -> T): T {
    return ViewModelProviders
        .of(this, object : ViewModelProvider.Factory {
            private val clazz = T::class.java

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass == clazz) {
                    return factory() as T
                }
                throw IllegalArgumentException("Unexpected argument: $modelClass")
            }
        })
        .get(T::class.java)

}

/**
 * The passed instance becomes the stored model only if none is stored yet. Otherwise the existing
 * one is returned and clz is ignored.
 */
inline fun <reified T : ViewModel> Fragment.getViewModel(clz: T): T {
    return ViewModelProviders
        .of(this, object : ViewModelProvider.Factory {
            private val clazz = T::class.java
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass == clazz) {
                    return clz as T
                }
                throw IllegalArgumentException("Unexpected argument: $modelClass")
            }
        })
        .get(T::class.java)
}

fun Context.isOnline(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var activeNetworkInfo = connectivityManager.activeNetworkInfo
    // Having no active network counts as offline, and so does a network that is present but not
    // yet connected.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}

fun Context.connectionErrorDialog() {
    MaterialDialog.Builder(this)
        .title(R.string.change_password_popup_conErrorTitle)
        .content(R.string.change_password_Popup_con_error_body)
        .positiveText(R.string.popup_dismiss)
        .show()
}


fun Context?.showMaterialDialog(@StringRes title: Int, @StringRes body: Int,
                       @StringRes positiveButton: Int,
                       @StringRes negativeButton: Int = 0,
                       positiveCallBack: ((dialog: MaterialDialog, which: DialogAction)->Unit)? = null,
                       negativeCallBack: ((dialog: MaterialDialog, which: DialogAction)->Unit)? = null) {
    // A null context shows nothing. A null callback makes that button's click handler a no-op.
    this ?: return
    MaterialDialog.Builder(this)
            .title(title).content(body)
            .positiveText(positiveButton)
            .onPositive(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) { positiveCallBack?.invoke(dialog, which)  }
            })
            .negativeText(negativeButton)
            .onNegative( object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {negativeCallBack?.invoke(dialog, which)}
            })
            .show()
}
fun View?.show() {
    this ?: return
    visibility = View.VISIBLE
}

/**
 * GONE also frees the view's layout space. Use invisible() below to hide the view but keep its
 * space.
 */
fun View?.hide() {
    this ?: return
    visibility = View.GONE
}

fun View?.invisible() {
    this ?: return
    visibility = View.INVISIBLE
}

fun String.addSuffix(str: String): String {
    return this + str
}

fun String.addPrefix(str: String): String {
    return str + this
}

fun Context.announce(text: String) {
    val accessManager = this.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    // The announcement is only built and sent while accessibility is enabled. Otherwise the text
    // is dropped.
    if (accessManager.isEnabled) {
        val event = AccessibilityEvent.obtain()
        event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
        event.className = this.javaClass.name
        event.packageName = this.packageName
        event.text.add(text)
        accessManager.sendAccessibilityEvent(event)
    }
}

// Uses the show/hide helpers above
fun hideViewGroup(vararg views: View) {
    for (view in views)
        view.hide()
}

fun showViewGroup(vararg views: View) {
    for (view in views)
        view.show()
}

/**
 * Keeps only ASCII digits, so "(555) 123-4567" becomes "5551234567". A string with no digits
 * becomes empty.
 */
val String.digitsOnly: String get() = this.replace("[^0-9]".toRegex(), "")

/**
 * Replaces any existing arguments with a fresh bundle and returns the same fragment, so it can be
 * chained after a constructor.
 */
fun <T> T.withArgs(argsBuilder: Bundle.() -> Unit): T where T : Fragment {
    val argsBundle = Bundle()
    argsBundle.argsBuilder()
    this.arguments = argsBundle
    return this
}

fun Fragment.postDelay(delay: Long, call: () -> Unit) {
    // If the fragment has no view yet, or its view is gone, the call is silently dropped. The
    // delay is in milliseconds.
    view?.postDelayed(call, delay)
}

fun Context?.setCursorForEditTextInAccessibilityMode(textInputEditTextList: List<TextInputEditText>) {
    for (editText in textInputEditTextList) {
        // Replaces any click listener already set on the field. When TalkBack is on, a tap moves
        // the cursor to the end of the text.
        editText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (Util.isTalkBackAccessibilityEnabled(this@setCursorForEditTextInAccessibilityMode)) {
                    val text = editText.getText()
                    if (text != null) editText.setSelection(text.length)
                }
            }
        })
    }
}

fun SpannableStringBuilder.font(fontFamily: String, builderAction: SpannableStringBuilder.() -> Unit):
        SpannableStringBuilder {
    val what = TypefaceSpan(fontFamily)
    // The length is taken before builderAction appends, so the span covers only the appended text.
    // For example, a builder holding "Hi " with "there" appended gets a span over 3..8. Because
    // the span is INCLUSIVE_EXCLUSIVE, text inserted later at 3 takes the font but text added at 8
    // does not.
    val start = this.length
    builderAction()
    setSpan(what, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}


fun View.requestAccessibilityFocus() {
    // Takes input focus first, then reports the focus event, then moves accessibility focus to
    // this view.
    requestFocus()
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
}

/**
 * context is unused. A height of 168 px gives 840.
 */
fun navigationDrawerWidth(context: Context, actionBarHeight: Int) = actionBarHeight * 5

/**
 * Without the JVM name, this would clash with the static getter generated for the actionBarHeight
 * extension property, which has the same JVM signature.
 */
@JvmName("actionBarHeightOf")
fun getActionBarHeight(context: Context) = context.actionBarHeight

/**
 * Puts the fragment in the container, optionally on the back stack so back returns to the last one.
 */
fun FragmentActivity.replaceFragment(fragment: Fragment, @IdRes containerId: Int, addToBackStack: Boolean = false) {
    // replace removes any fragments already in the container. commit schedules the change rather
    // than running it at once.
    val transaction = supportFragmentManager.beginTransaction().replace(containerId, fragment)
    if (addToBackStack) transaction.addToBackStack(null)
    transaction.commit()
}

/**
 * The extension form compiles to the same static JVM signature, so this Java-facing wrapper needs
 * its own name.
 */
@JvmName("replaceFragmentIn")
fun replaceFragment(activity: FragmentActivity, fragment: Fragment, @IdRes containerId: Int, addToBackStack: Boolean = false) =
    activity.replaceFragment(fragment, containerId, addToBackStack)
