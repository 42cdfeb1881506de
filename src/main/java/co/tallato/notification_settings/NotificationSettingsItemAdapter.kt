/*
 * Shows notification settings as rows, each with a name and a switch, and passes every switch tap
 * to onClick. Injection in init supplies ConfHelper, whose accent color tints checked tracks,
 * before any row is bound. Binding sets each switch from its setting and tints it; a tap retints
 * it, announces it, then reports the new state.
 */
package co.tallato.notification_settings

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.domain.model.notificationSettings.NotificationSettingTypes
import co.tallato.helpers.ConfHelper

import javax.inject.Inject

/**
 * onClick defaults to a no-op, so taps are dropped unless a callback is given.
 */
class NotificationSettingsItemAdapter(val onClick: (NotificationSettingTypes, Boolean) -> Unit = { notificationSettingTypes: co.tallato.domain.model.notificationSettings.NotificationSettingTypes, isChecked: Boolean -> },
                                      private val notificationSettings: List<NotificationSettingTypes>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        CustomerMobileApp.component.inject(this)
    }

    @Inject
    lateinit var confHelper: ConfHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.notification_settings_sub_category, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return notificationSettings.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            val notificationSetting = notificationSettings[position]

            findViewById<TextView>(R.id.subCategoryText).text = notificationSetting.name

            /** The first permission of the setting decides the switch state */
            findViewById<SwitchCompat>(R.id.subscribe).isChecked =
                    notificationSetting.notificationPermissions?.get(0)?.allow == true

            // Rows are recycled, so the tint must be reapplied on every bind.
            setSwitchColor(findViewById(R.id.subscribe))
            // This replaces any listener from an earlier binding, so a recycled row reports its
            // current setting. The switch has already toggled when this runs, so isChecked is the
            // new state.
            findViewById<SwitchCompat>(R.id.subscribe).setOnClickListener {
                setSwitchColor(findViewById(R.id.subscribe))
                // The name and the boolean are joined directly, e.g. "Email" and true give
                // "Emailtrue".
                findViewById<LinearLayout>(R.id.subCategoryItemLinearLayout).announceForAccessibility(
                        notificationSetting.name + findViewById<SwitchCompat>(R.id.subscribe).isChecked
                )

                onClick(notificationSetting, findViewById<SwitchCompat>(R.id.subscribe).isChecked)
            }
        }
    }

    // The thumb is always light gray; the track is the accent color when on and warm grey when
    // off.
    internal fun setSwitchColor(subscribe: SwitchCompat) {

        subscribe.thumbTintList = ColorStateList.valueOf(subscribe.context.resources.getColor(
                        R.color.bt_very_light_gray))

        if (subscribe.isChecked) {
            subscribe.trackTintList = ColorStateList.valueOf(confHelper.getAccentThemeBacgroundColor())
        } else {
            subscribe.trackTintList = ColorStateList.valueOf(subscribe.context.resources.getColor(
                    R.color.warm_grey))

        }

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
