package co.tallato.use_tickets.passview

import android.view.View
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Pass
import co.tallato.widgets.stackview.ViewHolder
import javax.inject.Inject

/**
 * One row of a pass or fare medium view. Subclasses inject themselves, which fills confHelper.
 */
abstract class BaseItemRowHolder(rootView: View) : ViewHolder(rootView) {

    @Inject
    lateinit var confHelper: ConfHelper

    abstract fun bindPass(pass: Pass, unavailable: Boolean)

    abstract fun bindFareMedium(fareMedium: FareMedium)
}
