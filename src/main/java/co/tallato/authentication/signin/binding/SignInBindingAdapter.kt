/*
 * Holds the sign-in form's email and password, validates each field as its text changes, and
 * exposes bindable validity, button alpha and error resources to data binding. Each change stores
 * the value, updates that field's flag and error, and notifies the bound properties. performSignIn
 * publishes the fields through signInFields only once both flags are true.
 */
package co.tallato.authentication.signin.binding

import android.text.TextUtils
import android.util.Patterns
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import co.tallato.BR
import co.tallato.R
import com.google.android.material.textfield.TextInputLayout

class SignInBindingAdapter : BaseObservable() {

    /**
     * Holds the latest input, written by the validators even when it is invalid; this same
     * instance is what performSignIn publishes.
     */
    val fields = SignInFields()
    private val errors = SignInErrorFields()
    private val buttonClick = MutableLiveData<SignInFields>()

    /**
     * Both flags start false, so the form is invalid until each field has passed validation at
     * least once.
     */
    private var isEmailValid: Boolean = false
    private var isPasswordValid: Boolean = false

    @get:Bindable
    val isValid: Boolean
        get() = isEmailValid && isPasswordValid

    /**
     * Button opacity is 1.0 only when both fields pass, so a valid email with an empty password
     * gives 0.3.
     */
    @get:Bindable
    val alphaValue: Float
        get() = if (isValid) 1.0F else 0.3F

    /**
     * Returns true only for non-null input that matches the platform email pattern. Null input
     * leaves all stored state untouched and returns false.
     */
    fun isEmailValid(emailInput: String?): Boolean {

        var isValid = false

        emailInput?.let {

            fields.email = emailInput
            notifyPropertyChanged(BR.alphaValue)
            notifyPropertyChanged(BR.valid)

            if (Patterns.EMAIL_ADDRESS.matcher(it).matches()) {
                errors.email = null
                notifyPropertyChanged(BR.emailError)
                isEmailValid = true
                isValid = true
            } else {
                errors.email = R.string.sign_in_invalid_email
                notifyPropertyChanged(BR.emailError)
                isEmailValid = false
            }
        }

        return isValid
    }

    fun isPasswordValid(passwordInput: String?): Boolean {
        var isValid = false

        passwordInput?.let {
            fields.password = passwordInput
            notifyPropertyChanged(BR.alphaValue)
            notifyPropertyChanged(BR.valid)


            // Any non-empty string passes; there is no length or content rule.
            if (!TextUtils.isEmpty(it)) {
                errors.password = null
                notifyPropertyChanged(BR.passwordError)
                isPasswordValid = true
                isValid = true
            } else {
                errors.password = R.string.sign_in_password_cannot_be_empty
                notifyPropertyChanged(BR.passwordError)
                isPasswordValid = false
            }
        }

        return isValid
    }

    /**
     * Does nothing unless both fields are valid. Observers of signInFields receive the same fields
     * instance on every publish.
     */
    fun performSignIn() {
        if (isValid) {
            buttonClick.value = fields
        }
    }

    val signInFields: MutableLiveData<SignInFields>
        get() = buttonClick

    @get:Bindable
    val emailError: Int?
        get() = errors.email

    @get:Bindable
    val passwordError: Int?
        get() = errors.password

    fun onEmailTextChanged(editable: CharSequence?) {
        isEmailValid(editable.toString())
    }

    fun onPasswordTextChanged(editable: CharSequence?) {
        isPasswordValid(editable.toString())
    }
}

/**
 * Binding adapter for the error attribute: it resolves the resource id to text, and a null id
 * clears the error.
 */
@BindingAdapter("error")
fun setError(
    textInputLayout: TextInputLayout,
    @StringRes errorResource: Int?
) {

    val context = textInputLayout.context

    val errorText = errorResource?.let { context.getString(it) }

    with(textInputLayout) {
        // Assigns only when the text differs, so a repeated notification with an unchanged error
        // leaves the layout alone.
        if (error != errorText) {
            error = errorText
        }
    }
}
