package co.tallato.add_payment_card.validators

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher

/**
 * The rule of one card form field. It is set both as the field's InputFilter (what may be typed)
 * and as its TextWatcher (it keeps the field's current text in textValue).
 */
abstract class TextValidator : InputFilter, TextWatcher {

    var textValue: String = ""
        protected set

    /** Whether the text holds enough to be judged (errors are shown while typing only then). */
    abstract fun hasFullLengthText(): Boolean

    /** Whether the text itself passes the rule. */
    abstract val isTextValid: Boolean

    /** Complete and correct: the field counts for saving. */
    val isValid: Boolean
        get() = hasFullLengthText() && isTextValid

    override fun afterTextChanged(s: Editable?) {
        textValue = s?.toString() ?: ""
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? = null

    /** The text the field would hold if the edit went through. */
    protected fun edited(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String =
        StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
}
