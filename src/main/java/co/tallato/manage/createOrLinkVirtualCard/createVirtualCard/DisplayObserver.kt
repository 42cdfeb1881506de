/*
 * Maps each Display value onto the create-card tab's EmptyStateLayout, resolving an error's title
 * and optional content resource ids to strings through the fragment.
 */
package co.tallato.manage.createOrLinkVirtualCard.createVirtualCard

import androidx.lifecycle.Observer
import co.tallato.R
import co.tallato.domain.model.common.Display
import co.tallato.widgets.emptystateview.EmptyStateLayout

/**
 * Shows the create-card tab's loading, content and error states in its empty state layout.
 */
class DisplayObserver(private val fragment: CreateVirtualCardFragment) : Observer<Display> {
    override fun onChanged(display: Display?) {
        // Updates that arrive after the fragment's view is gone are dropped.
        val emptyStateLayout = fragment.view?.findViewById<EmptyStateLayout>(R.id.emptyStateLayout) ?: return
        // A null value, or any Display other than these three kinds, leaves the layout as it is.
        when (display) {
            is Display.EmptyState.Loading -> emptyStateLayout.showLoading(display.drawable, display.title)
            is Display.EmptyState.ShowContent -> emptyStateLayout.showContent()
            is Display.EmptyState.Error -> emptyStateLayout.showError(display.errorImageDrawable,
                    fragment.getString(display.errorTextTitle), display.errorTextContent?.let { fragment.getString(it) }, null, null)
            else -> Unit
        }
    }
}
