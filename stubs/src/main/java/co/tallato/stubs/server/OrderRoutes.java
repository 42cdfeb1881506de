// The stand-in server's endpoints for orders, receipts, subscriptions, notifications and their settings, the GTFS feed.
package co.tallato.stubs.server;

final class OrderRoutes {

    static void register(StandInServer server) {
    }
}
