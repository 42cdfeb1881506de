/*
 * Builds a row of one-character text cells whose contents join into a voucher code.
 * updateItemCount rebuilds every cell from scratch. Each cell moves focus to the next cell when it
 * gets a character and calls the listener when all cells are filled. getValue, clear and focus
 * work on that same cell list.
 */
package co.tallato.voucher_redeem.widgets

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A voucher code typed one character a cell; focus moves on as each cell fills, and the listener
 * hears once every cell is filled.
 */
class VoucherCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface VoucherCodeCompletionListener {
        fun onComplete()
    }

    private var completionListener: VoucherCodeCompletionListener? = null
    private val cells = mutableListOf<EditText>()

    fun setCompletionListner(listener: VoucherCodeCompletionListener) {
        completionListener = listener
    }

    fun updateItemCount(count: Int) {
        removeAllViews()
        cells.clear()
        // Each watcher keeps its cell's index. For example, with 6 cells the watcher of cell 2
        // focuses cell 3, while cell 5 moves focus nowhere.
        repeat(count) { index ->
            val cell = EditText(context)
            cell.gravity = Gravity.CENTER
            cell.filters = arrayOf(InputFilter.LengthFilter(1), InputFilter.AllCaps())
            cell.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            cell.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Deleting a character neither moves focus back nor calls the listener.
                    if (s.isEmpty()) return
                    if (index + 1 < cells.size) cells[index + 1].requestFocus()
                    // The check runs after every edit that leaves a character, so the listener can
                    // be called more than once for one code.
                    if (cells.all { it.text.isNotEmpty() }) completionListener?.onComplete()
                }
            })
            cells.add(cell)
            addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun getValue(): String = cells.joinToString("") { it.text.toString() }

    fun clear() {
        cells.forEach { it.text.clear() }
        focus()
    }

    fun focus() {
        (cells.firstOrNull { it.text.isEmpty() } ?: cells.firstOrNull())?.requestFocus()
    }
}
