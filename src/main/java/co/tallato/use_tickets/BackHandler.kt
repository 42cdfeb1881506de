package co.tallato.use_tickets

/**
 * A fragment that decides on Back: true lets the activity handle it, false pops its back stack.
 */
interface BackHandler {
    fun onBackPressed(): Boolean
}
