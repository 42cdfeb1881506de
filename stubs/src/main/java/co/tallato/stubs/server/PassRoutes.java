// The stand-in server's endpoints for the user's passes: activation, history, sending, storage location.
package co.tallato.stubs.server;

final class PassRoutes {

    static void register(StandInServer server) {
    }
}
