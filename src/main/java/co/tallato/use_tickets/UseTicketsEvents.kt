package co.tallato.use_tickets

/**
 * Events of the use-tickets screens posted on the RxEventBus.
 */
class UseTicketsEvents {
    /** A fare medium's QR code has been drawn. */
    class InitQrCodeReady

    /** Passes changed on the server (e.g. one was sent away): reload them. */
    class ClearCacheReload
}
