/*
 * Supplies the rows of a spinner for picking an origin or destination stop. The constructor copies
 * the given stops and appends one blank Stop that getCount leaves out. The list therefore holds
 * count + 1 entries, and the extra slot at index count carries the hint text. getView reuses rows
 * through a ViewHolder stored in the view tag and tints each row's divider view with the themed
 * background colour from the injected ConfHelper.
 */
package co.tallato.schedules

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.gtfs.Stop
import co.tallato.helpers.ConfHelper
import javax.inject.Inject

class OriginDestinationSpinnerAdapter : BaseAdapter {

    @Inject
    lateinit var confHelper: ConfHelper

    private val stopList = ArrayList<Stop>()
    private val origin: Boolean
    private val activity: Activity

    constructor(activity: Activity, origin: Boolean, stops: List<Stop>?) {
        // Injection runs first so confHelper is set before any getView call reads it.
        CustomerMobileApp.component.inject(this)
        this.activity = activity
        stopList.clear()
        // A null stop list throws here, so callers must pass a list.
        stopList.addAll(stops!!)
        this.origin = origin
        // Trailing empty entry, not counted, used as the hint row
        stopList.add(Stop())
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return stopList.get(position)
    }

    override fun getCount(): Int {
        // Subtracting one hides the appended blank Stop: with three stops the list holds four
        // entries and the spinner reports three.
        return stopList.size - 1
    }

    override fun getView(position: Int, convertView_: View?, parent: ViewGroup): View? {
        var convertView = convertView_
        val holder: ViewHolder
        if (convertView == null) {
            val inflater = activity.layoutInflater
            convertView = inflater.inflate(R.layout.text_view, parent, false)
            holder = ViewHolder()
            holder.venueLabel = convertView!!.findViewById(R.id.textViewOriginDestinationItem) as TextView
            holder.view = convertView!!.findViewById(R.id.view) as View
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView!!.setTag(holder)
        } else {
            holder = convertView!!.getTag() as ViewHolder
        }
        if (position == count) {
            // The hint wording depends on origin: true picks the origin string and false the
            // destination one.
            holder.venueLabel?.hint = if (origin) activity.resources.getString(R.string.use_tickets_origin) else activity.resources.getString(R.string.use_tickets_destination)
        }
        if (stopList.get(position) != null && !stopList.get(position).equals("")) {
            holder.venueLabel?.setText(stopList.get(position).stopName)
        } else {
            holder.venueLabel?.setText(if (origin) activity.getString(R.string.use_tickets_origin) else activity.getString(R.string.use_tickets_destination))
        }
        holder.view?.visibility = View.VISIBLE
        holder.view?.setBackgroundColor(confHelper.collectionThemeBackgroundColor)
        return convertView
    }

    class ViewHolder {
        var venueLabel: TextView? = null
        var view: View? = null
    }

}
