/*
 * Shows a list of notifications in a RecyclerView, styled with theme colors from the injected
 * ConfHelper. setNotifications replaces the backing list and triggers a full rebind.
 * onBindViewHolder then colors each row by its read state, fills the title and teaser, and wires a
 * click that recolors the row before calling onClick. Injection runs in init, so confHelper is set
 * before any bind reads it.
 */
package co.tallato.appnotification

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.domain.model.notification.Notification
import co.tallato.helpers.ConfHelper
import javax.inject.Inject

/**
 * onClick defaults to a no-op and receives the tapped notification plus its title view.
 */
class NotificationsAdapter(val onClick: (notification: Notification, view: View) -> Unit = {_, _ ->}) : RecyclerView.Adapter<NotificationsViewHolder>() {
    @Inject
    lateinit var confHelper: ConfHelper
    private val notifications = mutableListOf<Notification>()

    init {
        CustomerMobileApp.component.inject(this)
        // Stable ids from getItemId let RecyclerView match rows to items across
        // notifyDataSetChanged.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsViewHolder {
        val notificationItemView = LayoutInflater.from(parent.context).inflate(R.layout.notification_item, parent, false)
        return NotificationsViewHolder(notificationItemView)
    }

    override fun onBindViewHolder(holder: NotificationsViewHolder, position: Int) {
        confHelper.run {
            // The label lets the click lambda pass the Notification itself, because the inner
            // holder and layout receivers shadow this.
            notifications[position].run notification@{
                holder.run {
                    linearLayoutNotificationItem.run {
                        setBackgroundColor(
                                when {
                                    // Unread rows get the theme background. Read rows get the
                                    // accent color at alpha 10 of 255, a faint tint.
                                    !read -> dataThemeBackgroundColor
                                    else -> ColorUtils.setAlphaComponent(dataThemeAccentColor, 10)
                                }
                        )
                    }
                    notificationTitle.run {
                        text = title
                        setTextColor(dataThemePrimaryTextColor)
                    }
                    notificationTeaser.run {
                        // A null or empty teaser hides the view rather than leaving a blank line.
                        visibility = if (TextUtils.isEmpty(teaser)) View.GONE else View.VISIBLE
                        text = teaser
                        setTextColor(dataThemePrimaryTextColor)
                    }
                    itemView.setOnClickListener {
                        linearLayoutNotificationItem.run {
                            // This only recolors the row with the read styling. The list entry is
                            // not updated, so a later rebind colors the row by the item's own read
                            // flag.
                            setBackgroundColor(
                                    ColorUtils.setAlphaComponent(dataThemeAccentColor, 10)
                            )
                        }
                        onClick(this@notification, holder.notificationTitle)
                    }
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return notifications[position].id.hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    fun setNotifications(notificationList: List<Notification>?) {
        // A null list is ignored and the current rows stay. An empty list clears every row.
        notificationList?.run {
            notifications.clear()
            notifications.addAll(this)
            notifyDataSetChanged()
        }
    }
}
