/*
 * Holds the views of one notification row in a RecyclerView. ButterKnife binds the three fields
 * from the item view as soon as the holder is created, so they are set before an adapter reads
 * them.
 */
package co.tallato.appnotification

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import co.tallato.R

class NotificationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @BindView(R.id.ll_notification_item)
    lateinit var linearLayoutNotificationItem: LinearLayout
    @BindView(R.id.notification_title)
    lateinit var notificationTitle: TextView
    @BindView(R.id.notification_teaser)
    lateinit var notificationTeaser: TextView

    init {
        ButterKnife.bind(this, itemView)
    }
}
