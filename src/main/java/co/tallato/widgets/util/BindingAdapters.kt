/*
 * Data-binding adapters for view visibility, image resource and focus. A null visibility value
 * leaves the view unchanged.
 */
package co.tallato.widgets.util

import android.view.View
import android.widget.ImageView

import androidx.databinding.BindingAdapter

@BindingAdapter("visible")
fun View.setVisible(show: Boolean?) {
    show?.let {
        // INVISIBLE keeps the view's layout space, whereas setVisibleOrGone uses GONE and frees
        // it.
        visibility = if (it) View.VISIBLE else View.INVISIBLE
    }
}

@BindingAdapter("setVisibleOrGone")
fun View.setVisibleOrGone(show: Boolean?) {
    show?.let {
        visibility = if (it) View.VISIBLE else View.GONE
    }
}

@BindingAdapter("imageResource")
fun setImageResource(imageView: ImageView, resource: Int) {
    imageView.setImageResource(resource)
}

@BindingAdapter("requestFocus")
fun requestFocus(editText: View, requestFocus: Boolean) {
    if (requestFocus) {
        // Touch-mode focusability is enabled first so requestFocus can succeed in touch mode. A
        // false value does nothing.
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }
}
