/*
 * Builds pass and fare medium views as vertical LinearLayouts with one row holder per configured
 * item. Pass rows follow the fixed PASS_ROWS order, with the QR code row appended only for active
 * passes. Fare medium rows follow the organization's fare medium configs, each bound by a
 * SingleItemRowHolder.
 */
package co.tallato.use_tickets.passview

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import co.tallato.CustomerMobileApp
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Pass
import co.tallato.sdk.model.config.RowType
import co.tallato.use_tickets.PassType
import javax.inject.Inject

/**
 * Builds the view of a pass or a fare medium as a column of rows. Fare medium rows are the
 * organization's fare medium configs in order; an "IMAGE" row is its QR code.
 */
class PassViewFactory(private val application: Application) {

    @Inject
    lateinit var confHelper: ConfHelper

    init {
        CustomerMobileApp.component.inject(this)
    }

    fun createPassView(parent: ViewGroup, pass: Pass, passType: PassType): View {
        val column = column(parent)
        // Example: an ACTIVE pass gets six rows with IMAGE at index 5; available and expired
        // passes get the five text rows.
        val items = if (passType == PassType.ACTIVE) PASS_ROWS + IMAGE else PASS_ROWS
        items.forEachIndexed { rowNumber, item ->
            val rowType = RowType(item, rowNumber)
            val holder: BaseItemRowHolder = if (item == IMAGE) ImageViewRowHolder(column)
            else SingleItemRowHolder(rowType, column).also { it.setPassType(passType) }
            // Only EXPIRED passes are bound as unavailable, which hides the QR code and switches
            // the expiration label.
            holder.bindPass(pass, passType == PassType.EXPIRED)
            column.addView(holder.rootView)
        }
        return column
    }

    fun createFareMediumView(parent: ViewGroup, fareMedium: FareMedium): View {
        val column = column(parent)
        confHelper.organizationFareMediumConfigs.forEachIndexed { rowNumber, item ->
            val holder = SingleItemRowHolder(RowType(item, rowNumber), column)
            holder.bindFareMedium(fareMedium)
            column.addView(holder.rootView)
        }
        return column
    }

    /**
     * Uses the parent's context, falling back to the application.
     */
    private fun column(parent: ViewGroup) = LinearLayout(parent.context ?: application).apply {
        orientation = LinearLayout.VERTICAL
    }

    companion object {
        const val IMAGE = "IMAGE"
        /**
         * The row order here is the order on screen; RowTypeInflater matches these names.
         */
        val PASS_ROWS = listOf("label_name", "expiration", "remaining_uses", "origin_destination", "licence_and_spot")
    }
}
