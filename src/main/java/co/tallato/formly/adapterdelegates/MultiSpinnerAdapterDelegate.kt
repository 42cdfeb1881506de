/*
 * Builds a two-level selection row for a formly list: the delegate claims a formly only when the
 * optional validator's multiSpinner check passes, and its view holder fills a parent spinner from
 * the formly's data options. Picking a parent option emits its id on textChanges, then either
 * fills the child spinner with that option's sub-items or shows the child text input, and emits
 * the child value paired with the matching child formly. Saved answers are restored through
 * setChildValue and setParentSpinnerValue, which set childValueResponse and a one-shot flag. The
 * next child display reads childValueResponse and clears the flag. setChildValue must come first,
 * because for the first parent option the child is resolved right away inside
 * setParentSpinnerValue.
 */
package co.tallato.formly.adapterdelegates

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.graphics.ColorUtils

import co.tallato.R
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.authentication.TemplateOptions
import co.tallato.formly.adapter.viewholder.InputViewHolder
import co.tallato.helpers.ConfHelper
import co.tallato.widgets.util.hide
import co.tallato.widgets.util.invisible
import co.tallato.widgets.util.show

import com.google.android.material.textfield.TextInputLayout

import rx.subjects.PublishSubject

/**
 * Adapter delegate for a parent spinner whose selected option shows either a child spinner
 * (when the option has sub-items) or a child text input.
 */
class MultiSpinnerAdapterDelegate(
      private val configHelper: ConfHelper,
      private val dropDownSelections: PublishSubject<Pair<Formly, String>>,
      private val formlyDelegatesValidator: FormlyDelegatesValidator?
) : FormlyAdapterDelegate(configHelper) {

    /**
     * Every holder gets the same selections subject and config helper that the delegate was built
     * with.
     */
    override fun onCreateFormlyViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?
    ): MultiSpinnerViewHolder {
        val view = layoutInflater.inflate(R.layout.formly_multi_spinner_item, parent, false)
        return MultiSpinnerViewHolder(view, dropDownSelections, configHelper)
    }

    /**
     * With a null validator this returns false, so the delegate never claims an item.
     */
    override fun isFormlyForType(formly: Formly, position: Int, items: MutableList<Formly>?): Boolean {
        return formlyDelegatesValidator?.multiSpinner(formly) ?: false
    }

    /**
     * Holds one parent spinner plus two child widgets, a spinner and a text input, and only one of
     * the two children is shown at a time.
     */
    class MultiSpinnerViewHolder(
          view: View, dropDownSelections: PublishSubject<Pair<Formly, String>>,
          confHelperX: ConfHelper
    ) : InputViewHolder(view, dropDownSelections, confHelperX) {

        /**
         * Child of type "input"; its text is emitted when the selected parent option has no
         * sub-items.
         */
        private var childEditTextFormly: Formly? = null

        /**
         * Child of type "select"; its sub-item id is emitted when the selected parent option has
         * sub-items.
         */
        private var childSpinnerFormly: Formly? = null

        /**
         * Set by setParentSpinnerValue and cleared by the first showChildSpinner or
         * showChildEditText that reads it. Later user picks therefore start at sub-item 0 or keep
         * the current text.
         */
        private var mapChildValueFromServerResponse: Boolean = false

        /**
         * Created once per holder and reused across binds; showChildSpinner clears and refills it
         * each time.
         */
        private val childSpinnerAdapter = ArrayAdapter<String>(view.context, R.layout.formly_spinner_item)
        /**
         * Value to restore: a sub-item id when the child is a spinner, raw text when it is the
         * input.
         */
        private var childValueResponse = ""

        override fun onBind(formly: Formly, forms: MutableList<Formly>?) {
            childEditTextFormly = formly.child.find { it.type == "input" }
            childSpinnerFormly = formly.child.find { it.type == "select" }
            // The input child, not the parent formly, is passed up, so the inherited text-input
            // handling works on the child field.
            super.onBind(childEditTextFormly, forms)

            // When data or allOptions is null, no spinner gets an adapter or listeners. The local
            // setSpinnerData skips a spinner whose view, label or templateOptions is null.
            formly.data?.allOptions?.let { allOptions ->
                val setSpinnerData: (Spinner?, TextView?, TemplateOptions?, ArrayAdapter<String>, onSpinnerItemSelected: (parent: AdapterView<*>?, view: View?, position: Int, id: Long) -> Unit) -> Unit =
                        { spinner, label, templateOptions, adapter, onSpinnerItemSelected ->
                            if(spinner != null && label != null && templateOptions != null){
                                label.text = templateOptions.label
                                // Alpha 122 of 255 dims the label to about half opacity while the
                                // spinner is not focused.
                                label.setTextColor(ColorUtils.setAlphaComponent(confHelper.backgroundThemePrimaryTextColor, 122))

                                adapter.setDropDownViewResource(R.layout.formly_simple_spinner_dropdown_item)
                                spinner.let {
                                    it.adapter = adapter
                                    // Focusable in touch mode lets the spinner take focus. On
                                    // gaining focus it opens through performClick, adds the
                                    // required marker to the label and switches the label to the
                                    // accent colour.
                                    it.isFocusableInTouchMode = true

                                    it.setOnFocusChangeListener { view, hasFocus ->
                                        if(hasFocus){
                                            label.text = getFormattedLabel(templateOptions)
                                            view.performClick()
                                            label.setTextColor(confHelper.accentThemeAccentColor)
                                        }else{
                                            label.setTextColor(ColorUtils.setAlphaComponent(confHelper.backgroundThemePrimaryTextColor, 122))
                                        }
                                    }

                                    // Returning false leaves the spinner's own touch handling in
                                    // place; the listener only swaps in the formatted label.
                                    it.setOnTouchListener { v, event ->
                                        label.text = getFormattedLabel(templateOptions)
                                        v?.performClick()
                                        false
                                    }

                                    it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                        override fun onNothingSelected(parent: AdapterView<*>?) {
                                            themeSelectedItem()
                                        }

                                        override fun onItemSelected(
                                                parent: AdapterView<*>?,
                                                view: View?,
                                                position: Int,
                                                id: Long
                                        ) {
                                            onSpinnerItemSelected(parent, view, position, id)
                                        }

                                    }
                                }
                            }
                        }

                // The id is looked up through the parent spinner's current position. For example,
                // parent position 2 and child position 1 emit allOptions[2].items[1].id with the
                // select child.
                setSpinnerData(
                        itemView.findViewById<AppCompatSpinner>(
                                R.id.childSpinner
                        ), itemView.findViewById(R.id.childLabel), childSpinnerFormly?.templateOptions, childSpinnerAdapter) { _, _, position, _ ->
                    textChanges.onNext(
                            Pair.create(
                                    childSpinnerFormly,
                                    allOptions[(itemView.findViewById<AppCompatSpinner>(R.id
                                            .parentSpinner))!!.selectedItemPosition].items[position].id
                            )
                    )
                }

                // Names are listed in allOptions order, so a spinner position is also an index
                // into allOptions.
                setSpinnerData(
                        itemView.findViewById<AppCompatSpinner>(
                                R.id.parentSpinner
                        ), itemView.findViewById(R.id.parentLabel), formly.templateOptions, ArrayAdapter(
                        itemView.context,
                        R.layout.formly_spinner_item,
                        allOptions.map { option -> option.name })) { _, _, position, _ ->
                    themeSelectedItem()
                    // The parent id is emitted before the child is resolved, so it reaches
                    // subscribers ahead of the child's value.
                    textChanges.onNext(Pair.create(formly, allOptions[position].id))
                    onParentSpinnerItemSelected()
                }
            }
        }

        /**
         * A null or empty items list on the selected option switches to the text input; anything
         * else switches to the child spinner.
         */
        private fun onParentSpinnerItemSelected() {
            val allOptions = formly.data.allOptions
            val selectedItem =
                    allOptions[(itemView.findViewById<AppCompatSpinner>(R.id.parentSpinner))!!.selectedItemPosition]

            if (selectedItem.items.isNullOrEmpty()) {
                showChildEditText()
            } else {
                showChildSpinner()
            }
        }

        /**
         * Shows sub-item 0 by default. During a restore it uses the index of childValueResponse
         * instead. If that id is missing the index is -1: the block below is skipped, nothing is
         * emitted and the child views stay as they were.
         */
        private fun showChildSpinner() {
            var childPositionFromResponseValue = 0
            if (mapChildValueFromServerResponse) {
                childPositionFromResponseValue = getChildPositionFromResponseValue()
                mapChildValueFromServerResponse = false
            }

            val allOptions = formly.data.allOptions
            val selectedItem =
                    allOptions[(itemView.findViewById<AppCompatSpinner>(R.id.parentSpinner))!!.selectedItemPosition]

            if (!selectedItem.items.isNullOrEmpty() && childPositionFromResponseValue > -1) {
                itemView.findViewById<AppCompatSpinner>(R.id.childSpinner).show()
                itemView.findViewById<TextView>(R.id.childLabel).show()
                // The text field is cleared so that text typed for an earlier option does not
                // remain in the hidden input.
                itemView.findViewById<TextInputLayout>(R.id.childInputLayout).hide()

                val layout = itemView.findViewById<TextInputLayout>(R.id.childInputLayout)
                layout?.editText?.text?.clear()

                childSpinnerAdapter.apply {
                    clear()
                    addAll(selectedItem.items.map { it.name })
                    notifyDataSetChanged()
                }
                itemView.findViewById<AppCompatSpinner>(R.id.childSpinner)?.setSelection(
                        childPositionFromResponseValue
                )
                // The child value is emitted here directly, not left to the child spinner's
                // selection listener.
                textChanges.onNext(
                        Pair(
                                childSpinnerFormly!!,
                                selectedItem.items[childPositionFromResponseValue].id
                        )
                )
            }
        }

        private fun hideSpinnerLayout() {
            itemView.findViewById<AppCompatSpinner>(R.id
                    .childSpinner).hide()
            itemView.findViewById<TextView>(R.id
                    .childLabel).invisible()
        }

        /**
         * Shows the text field. During a restore it writes childValueResponse into the field once,
         * then emits whatever text the field holds.
         */
        private fun showChildEditText() {
            hideSpinnerLayout()
            itemView.findViewById<TextInputLayout>(R.id
                    .childInputLayout).show()

            if (mapChildValueFromServerResponse) {
                val layout = itemView.findViewById<TextInputLayout>(R.id.childInputLayout)
                layout?.editText?.setText(childValueResponse)
                mapChildValueFromServerResponse = false
            }

            val layout = itemView.findViewById<TextInputLayout>(R.id.childInputLayout)
            val response = layout?.editText?.text.toString()
            textChanges.onNext(Pair(childEditTextFormly, response))
        }

        /**
         * An id not found among the options does nothing. For the first option, the parent value
         * is emitted and the child resolved directly. Any other position goes through
         * setSelection, and the parent listener then emits and resolves the child.
         */
        fun setParentSpinnerValue(id: String) {
            formly?.let {
                it.data?.allOptions?.let { allOptions ->
                    val parentPosition = allOptions.indexOfFirst { option -> option.id == id }

                    if (parentPosition > -1) {
                        mapChildValueFromServerResponse = true
                        if (parentPosition == 0) {
                            textChanges.onNext(Pair.create(it, id))
                            onParentSpinnerItemSelected()
                        } else {
                            itemView.findViewById<AppCompatSpinner>(R.id.parentSpinner)
                                    ?.setSelection(parentPosition,
                                            true)
                        }
                    }
                }
            }
        }

        /**
         * Only stores the value; it takes effect when the next restore displays the child.
         */
        fun setChildValue(value: String) {
            childValueResponse = value
        }

        /**
         * Returns the index of the sub-item whose id equals childValueResponse, or -1 when there
         * is no match or items is null.
         */
        private fun getChildPositionFromResponseValue(): Int {
            val allOptions = formly?.data!!.allOptions
            val parentItem =
                    allOptions[(itemView.findViewById<AppCompatSpinner>(R.id.parentSpinner))!!.selectedItemPosition]
            parentItem?.let { item ->
                return item.items?.indexOfFirst { child -> child.id == childValueResponse } ?: -1
            }

            return -1
        }

        /**
         * Inherited validation runs only while the child text input is visible; with the child
         * spinner showing, the row counts as valid.
         */
        override fun isValid(): Boolean {
            val layout = itemView.findViewById<TextInputLayout>(R.id.childInputLayout)
            if (layout!!.visibility == View.VISIBLE) {
                return super.isValid()
            }

            return true
        }

        override fun textInputLayout(): TextInputLayout =
                itemView.findViewById(R.id.childInputLayout)!!

        override fun editText(): EditText = itemView.findViewById(R.id.childEditText)!!

        override fun equalityError() {
            //nothing
        }

        override fun textView(): TextView? = itemView.findViewById(R.id.textView)

        /**
         * For example, label "Type" with required true gives "Type*"; with required null or false
         * the label is returned unchanged.
         */
        internal fun getFormattedLabel(templateOptions: TemplateOptions): String? {
            return if (templateOptions.required != null && templateOptions.required == true) {
                "${templateOptions.label}*"
            } else {
                templateOptions.label
            }
        }
        /**
         * Recolours the parent spinner's selected view to the primary text colour, and does
         * nothing when that view is not a TextView.
         */
        internal fun themeSelectedItem(){
            itemView.findViewById<AppCompatSpinner>(R.id.parentSpinner).let { spinner ->
                val view = spinner!!.selectedView
                if(view is TextView)
                    view.setTextColor(confHelper.backgroundThemePrimaryTextColor)

            }
        }
    }
}
