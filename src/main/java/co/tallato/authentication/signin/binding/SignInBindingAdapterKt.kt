@file:JvmName("SignInBindingAdapterKt")

package co.tallato.authentication.signin.binding

import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputLayout

@BindingAdapter("error")
fun setError(
    textInputLayout: TextInputLayout,
    @StringRes errorResource: Int?
) {

    // A null resource clears the error. Otherwise the resource is resolved to its string.
    val context = textInputLayout.context

    val errorText = errorResource?.let { context.getString(it) }

    with(textInputLayout) {
        // Assigns only when the shown text differs from the new text.
        if (error != errorText) {
            error = errorText
        }
    }
}
