/*
 * Describes UI effects as values: toasts, snackbars, dialogs, progress and refresh indicators, and
 * empty-state screens for a consumer to render.
 */
package co.tallato.domain.model.common

sealed class Display {

    class Toast(val message: Int, val length: Int) : Display()

    class SnackBar(val message: Int, val length: Int) : Display()

    class Dialog(val title: Int, val message: Int) : Display()

    class ProgressBar(val visibility: Int) : Display()

    class SwipeRefreshLayout(val isRefreshing: Boolean) : Display()

    /**
     * Nested classes extend Display, not EmptyState, so they are matched as Display; EmptyState
     * only groups their names.
     */
    sealed class EmptyState {
        class Loading(val drawable: Int = -1, val title: Int = -1, val emptyText: Int? = null) : Display()

        class ShowNoData(val drawable: Int = -1, val descriptionText: Int = -1) : Display()

        class Error(val errorImageDrawable: Int = -1, val errorTextTitle: Int = -1,val errorTextContent: Int? = null,val errorButtonText: Int? = null) : Display()

        class ShowContent() : Display()

        class HideContent() : Display()
    }



}
