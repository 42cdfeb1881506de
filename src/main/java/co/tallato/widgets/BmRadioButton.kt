package co.tallato.widgets

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat

import co.tallato.R
import co.tallato.widgets.util.Util

/**
 * This widget will be used as each button for selecting the amount in amount screen.
 */
class BmRadioButton(context: Context) : RadioButton(context) {

    init {
        val params: RadioGroup.LayoutParams = RadioGroup.LayoutParams(Util.dpToPx(48.0),
                Util.dpToPx(36.0))
        params.setMargins(Util.dpToPx(2.0), Util.dpToPx(2.0), Util.dpToPx(2.0), Util.dpToPx(2.0))
        layoutParams = params
        gravity = Gravity.CENTER


        buttonDrawable = StateListDrawable() // Empty drawable hides the default radio circle.

        background = ContextCompat.getDrawable(context, R.drawable.selector_background_radio_button_amount)
        setTextColor(ContextCompat.getColorStateList(context, R.color.selector_text_color_radio_button_amount))
    }
}
