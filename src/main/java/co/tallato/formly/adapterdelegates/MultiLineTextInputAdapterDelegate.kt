/*
 * Provides the form-list delegate for multi-line text fields. isFormlyForType leaves the choice to
 * the validator, and onCreateFormlyViewHolder inflates the multi-line layout into a holder built
 * on InputViewHolder. The holder gives the base class its views by id lookups.
 */
package co.tallato.formly.adapterdelegates

import android.text.InputFilter
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import co.tallato.R
import co.tallato.domain.model.authentication.Formly
import co.tallato.formly.adapter.viewholder.FormlyViewHolder
import co.tallato.formly.adapter.viewholder.InputViewHolder
import co.tallato.helpers.ConfHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import rx.subjects.PublishSubject

/**
 * Custom implementation of Delegate Adapter for displaying multi-line text input component.
 *
 */
class MultiLineTextInputAdapterDelegate(
    var helper: ConfHelper,
    val textChanges: PublishSubject<Pair<Formly, String>>,
    val formlyDelegatesValidator: FormlyDelegatesValidator
) : EditTextAdapterDelegate(helper, textChanges, formlyDelegatesValidator) {

    override fun onCreateFormlyViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): FormlyViewHolder {
        val view = layoutInflater.inflate(R.layout.formly_multi_line_text_input, parent, false)
        // Every holder gets the same textChanges subject, so edits from all multi-line fields
        // arrive on one stream as (Formly, text) pairs.
        return MultiLineTextViewHolder(view, textChanges, helper)
    }

    /**
     * Only the item itself is checked; position and the rest of the list play no part.
     */
    override fun isFormlyForType(formly: Formly, position: Int, items: List<Formly>): Boolean {
        return formlyDelegatesValidator.multiLineTextAdapter(formly)
    }

    class MultiLineTextViewHolder(
        itemView: View,
        textChanges: PublishSubject<Pair<Formly, String>>,
        confHelper: ConfHelper
    ) : InputViewHolder(itemView, textChanges, confHelper) {

        /**
         * Left empty, so this field shows no equality error.
         */
        override fun equalityError() {
            // No impl
        }

        /**
         * The non-null assertion throws if the inflated layout lacks this id.
         */
        override fun textInputLayout(): TextInputLayout =
            itemView.findViewById(R.id.messageTextInputLayout)!!

        override fun editText(): EditText = itemView.findViewById<TextInputEditText>(R.id.messageEditText)!!

        /**
         * Returns null when the layout has no such view.
         */
        override fun textView(): TextView? = itemView.findViewById(R.id.messageTextView)

        fun restrictEmojiInput(emojiFilter: Array<InputFilter>?) {
            // This replaces the field's whole filter array, so any filters set on it before are
            // dropped.
            itemView.findViewById<TextInputEditText>(R.id.messageEditText)!!.filters = emojiFilter
        }

    }
}
