package co.tallato.use_tickets

/**
 * Which list a pass is shown in; the rows of a pass view read it.
 */
enum class PassType {
    AVAILABLE, ACTIVE, EXPIRED
}
