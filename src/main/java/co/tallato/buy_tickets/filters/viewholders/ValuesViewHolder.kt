/*
 * Fills one grid cell from a Value. A width of "wide" makes the cell span every column. The short
 * description, the name, and the logo with its divider are each hidden when their text or URL is
 * null or empty. The logo is loaded with Glide using a fade-in, and a click on the cell hands the
 * Value to clickListener.
 */
package co.tallato.buy_tickets.filters.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.tallato.R
import co.tallato.domain.model.store.filter.Value

import com.bumptech.glide.Glide

class ValuesViewHolder(
        itemView: View,
        val clickListener: (Value) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    fun bind(value: Value) {
        with(itemView) {
            // Set 'wide' behaviour to span element
            value.width?.let {
                // Only a non-empty width changes isFullSpan; any text other than "wide", compared
                // ignoring case, gives a single-column cell.
                if (it.isNotEmpty()) {
                    // The cast needs the item to be laid out by a StaggeredGridLayoutManager; with
                    // any other parent it throws ClassCastException.
                    val params = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                    params.isFullSpan = value.width.equals("wide", true)
                }
            }
            // List item views
            val tvShortDescription = findViewById<TextView>(R.id.tvShortDescription)!!
            if (TextUtils.isEmpty(value.shortDescription))
                tvShortDescription.visibility = View.GONE
            else {
                tvShortDescription.text = value.shortDescription
                tvShortDescription.visibility = View.VISIBLE
            }
            val tvFilterName = findViewById<TextView>(R.id.tvFilterName)!!
            if (TextUtils.isEmpty(value.value))
                tvFilterName.visibility = View.GONE
            else {
                tvFilterName.visibility = View.VISIBLE
                tvFilterName.text = value.value
            }
            val filterLogo = findViewById<ImageView>(R.id.filterLogo)!!
            val line1 = findViewById<View>(R.id.line1)!!
            // The divider line1 is shown only when there is a logo.
            if (TextUtils.isEmpty(value.imageUrl)) {
                filterLogo.visibility = View.GONE
                line1.visibility = View.GONE
            } else {
                line1.visibility = View.VISIBLE
                Glide.with(context)
                        .load(value.imageUrl).animate(android.R.anim.fade_in)
                        .into(filterLogo)
                filterLogo.visibility = View.VISIBLE
            }
            // The click listener is set again on each bind, so a recycled view reports the value
            // it was last bound to.
            this@ValuesViewHolder.itemView.setOnClickListener {
                clickListener(value)
            }
        }
    }
}
