// The stand-in server's endpoints for the store: products and filters, payment methods, wallet, orders placed, InComm stores, vouchers.
package co.tallato.stubs.server;

final class StoreRoutes {

    static void register(StandInServer server) {
    }
}
