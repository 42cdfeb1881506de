// The stand-in server's endpoints for the user's cards (fare media): states, balances, transfers, history, fare capping.
package co.tallato.stubs.server;

final class CardRoutes {

    static void register(StandInServer server) {
    }
}
