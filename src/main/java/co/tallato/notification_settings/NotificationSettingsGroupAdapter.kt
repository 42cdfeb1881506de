/*
 * Renders notification settings as a two-level list: each row shows a group's name and embeds its
 * own list of setting toggles backed by NotificationSettingsItemAdapter. When a toggle changes,
 * the row's item adapter passes the setting type and checked state to this adapter's onClick. The
 * owner replaces the whole data set through setNotificationSettings.
 */
package co.tallato.notification_settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.domain.model.notificationSettings.NotificationSettingTypes
import co.tallato.domain.model.notificationSettings.NotificationSettings
import co.tallato.widgets.LinearDividerRecyclerView

/**
 * The default callback discards toggle events.
 */
class NotificationSettingsGroupAdapter(val onClick: (NotificationSettingTypes, Boolean) -> Unit = { _,_ -> })
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_menu_group_item_template, parent, false)
        return ViewHolder(view)
    }

    private val notificationSettings: ArrayList<NotificationSettings> = arrayListOf()

    override fun getItemCount(): Int = notificationSettings.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder.itemView
        val notificationSetting = notificationSettings[position]
        v.findViewById<TextView>(R.id.menuGroupHeader).setText(notificationSetting.name)
        val itemRecyclerView = v.findViewById<LinearDividerRecyclerView>(R.id.dynamicMenuItemRecyclerView)
        // A new item adapter is built on every bind, so a recycled row always reflects the group
        // at its current position. A null type list shows as an empty inner list.
        itemRecyclerView.adapter = NotificationSettingsItemAdapter({ notificationSettingTypes, isChecked ->
            onClick.invoke(notificationSettingTypes, isChecked)
        }, (notificationSetting.notificationSettingTypes ?: arrayListOf()))


    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    fun setNotificationSettings(notificationList :List<NotificationSettings>?) {
        /**
         * A null list leaves the current groups untouched, while an empty list clears them.
         */
        val settings = notificationList ?: return
        notificationSettings.clear()
        notificationSettings.addAll(settings)
        /**
         * The whole list is redrawn because no per-item differences are computed.
         */
        notifyDataSetChanged()
    }
}
