/*
 * Connects the views of one card row to the fields of ManageCardsAdapter.ManageCardsViewHolder and
 * later detaches them. The constructor looks up each view by id inside the given row view and
 * writes it into the matching holder field. unbind reverses this by setting each of those fields
 * back to null. The binding keeps its own reference to the holder and clears it on unbind, so
 * unbind succeeds only once.
 */
package co.tallato.manage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.UiThread
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline

import butterknife.Unbinder
import butterknife.internal.Utils

import co.tallato.R
import co.tallato.widgets.LoadingTextView

/**
 * Annotated for the UI thread, since it reads the view hierarchy.
 */
class `ManageCardsAdapter$ManageCardsViewHolder_ViewBinding` @UiThread constructor(target: ManageCardsAdapter.ManageCardsViewHolder, view: View) : Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private var target: ManageCardsAdapter.ManageCardsViewHolder? = null

  init {
    this.target = target
    // An optional lookup leaves the field null when the layout has no view with that id, so holder
    // code must null-check each view.
    target.cardView = Utils.findOptionalViewAsType(view, R.id.cardView, "field 'cardView'", CardView::class.java)
    target.imageViewLogo = Utils.findOptionalViewAsType(view, R.id.imageViewLogo, "field 'imageViewLogo'", ImageView::class.java)
    target.textViewStoredValue = Utils.findOptionalViewAsType(view, R.id.textViewStoredValue, "field 'textViewStoredValue'", LoadingTextView::class.java)
    target.textViewCategory = Utils.findOptionalViewAsType(view, R.id.textViewCategory, "field 'textViewCategory'", TextView::class.java)
    // Field and id names differ here and for the card number and guideline, so match ids, not
    // field names, when editing the layout.
    target.textViewCardName = Utils.findOptionalViewAsType(view, R.id.cardNameTextView, "field 'textViewCardName'", TextView::class.java)
    target.textViewCardNumber = Utils.findOptionalViewAsType(view, R.id.cardNumberTextView, "field 'textViewCardNumber'", TextView::class.java)
    target.textViewLastUpdatedLabel = Utils.findOptionalViewAsType(view, R.id.textViewLastUpdatedLabel, "field 'textViewLastUpdatedLabel'", TextView::class.java)
    target.textViewLastUpdated = Utils.findOptionalViewAsType(view, R.id.textViewLastUpdated, "field 'textViewLastUpdated'", TextView::class.java)
    target.textViewTransferTimeLabel = Utils.findOptionalViewAsType(view, R.id.textViewTransferTimeLabel, "field 'textViewTransferTimeLabel'", TextView::class.java)
    target.textViewTransferTime = Utils.findOptionalViewAsType(view, R.id.textViewTransferTime, "field 'textViewTransferTime'", TextView::class.java)
    target.textViewCardStatus = Utils.findOptionalViewAsType(view, R.id.textViewCardStatus, "field 'textViewCardStatus'", TextView::class.java)
    target.bottomGuideline = Utils.findOptionalViewAsType(view, R.id.dividerGuidelineBottomMost, "field 'bottomGuideline'", Guideline::class.java)
  }

  override fun unbind() {
    // A second call throws rather than doing nothing.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

    // The holder then no longer keeps the row's views reachable.
    target.cardView = null
    target.imageViewLogo = null
    target.textViewStoredValue = null
    target.textViewCategory = null
    target.textViewCardName = null
    target.textViewCardNumber = null
    target.textViewLastUpdatedLabel = null
    target.textViewLastUpdated = null
    target.textViewTransferTimeLabel = null
    target.textViewTransferTime = null
    target.textViewCardStatus = null
    target.bottomGuideline = null
  }
}
