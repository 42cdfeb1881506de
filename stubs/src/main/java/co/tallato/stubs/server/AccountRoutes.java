// The stand-in server's endpoints for sign-in, sign-up and the account: profile, password, PIN, security questions, photo, support.
package co.tallato.stubs.server;

final class AccountRoutes {

    static void register(StandInServer server) {
    }
}
