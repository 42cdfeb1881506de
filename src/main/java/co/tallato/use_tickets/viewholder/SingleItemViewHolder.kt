package co.tallato.use_tickets.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.helpers.ConfHelper
import javax.inject.Inject

/**
 * A pass in a list: its pass view, the overlay shown while it is selected and its options button,
 * on the data theme's background.
 */
class SingleItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @Inject
    lateinit var confHelper: ConfHelper

    val container: FrameLayout = view.requireViewById(R.id.pass_container)
    val overlay: LinearLayout = view.requireViewById(R.id.ll_selected_overlay)
    val moreDots: ImageView = view.requireViewById(R.id.iv_more_dots)

    init {
        CustomerMobileApp.component.inject(this)
        view.setBackgroundColor(confHelper.dataThemeBackgroundColor)
    }
}
