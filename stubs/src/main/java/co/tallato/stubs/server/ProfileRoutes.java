// The stand-in server's endpoints for security questions, the account photo and support e-mails.
package co.tallato.stubs.server;

final class ProfileRoutes {

    static void register(StandInServer server) {
    }
}
