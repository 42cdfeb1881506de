// The stand-in server's endpoints, each answering from and changing the server's state.
package co.tallato.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class Routes {

    static void register(StandInServer server) {
        // Remote config of the organization, for the client id in the Authorization header.
        server.route("GET", "/org_config", call -> {
            JsonObject data = new JsonObject();
            data.add("organization_config", call.state().get("organization_config"));
            return data;
        });

        server.route("POST", "/users/login", call -> {
            boolean social = !string(call.body, "login_type").isEmpty();
            JsonObject user = social ? AccountRoutes.providerUser(server, call) : registered(server, string(call.body, "email"));
            if (!social && (user == null || !user.get("password").getAsString().equals(string(call.body, "password")))) {
                throw new StandInServer.Failure(401, 401, "Invalid e-mail or password");
            }
            if (user.has("deactivated") && user.get("deactivated").getAsBoolean()) {
                throw new StandInServer.Failure(403, 10403, "This account is deactivated");
            }
            if (!string(call.body, "device_model").isEmpty()) user.add("device_model", call.body.get("device_model"));
            JsonObject data = profile(call.state(), user);
            data.addProperty("oauth_token", server.issueToken(user));
            return data;
        });

        server.route("GET", "/users/self", call -> profile(call.state(), call.user()));

        // The push token of the user's app installation, by which the server addresses the device.
        server.route("PUT", "/device_app_installations/{uuid}", call -> {
            JsonObject user = call.user();
            if (!installation(user).equals(call.pathParameters.get(0))) throw new StandInServer.Failure(404, 404, "No such installation");
            user.addProperty("push_token", string(call.body, "push_token"));
            return profile(call.state(), user).get("device_app_installation");
        });

        AccountRoutes.register(server);
        ProfileRoutes.register(server);
        CardRoutes.register(server);
        PassRoutes.register(server);
        StoreRoutes.register(server);
        OrderRoutes.register(server);
        CheckoutRoutes.register(server);
        PayRoutes.register(server);
    }

    /** The user as the app sees it (no password), with the organization and this installation. */
    static JsonObject profile(JsonObject state, JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.remove("organization_details");
        if (user.has("first_name") && user.has("last_name")) {
            shown.addProperty("full_name", string(user, "first_name") + " " + string(user, "last_name"));
        }
        JsonObject installation = new JsonObject();
        installation.addProperty("uuid", installation(user));
        if (user.has("push_token")) installation.add("push_token", user.get("push_token"));
        JsonObject data = new JsonObject();
        data.add("user", shown);
        data.add("organization_details", user.has("organization_details") ? user.get("organization_details") : state.get("organization_details"));
        data.add("device_app_installation", installation);
        return data;
    }

    /** The id of the user's app installation. */
    static String installation(JsonObject user) {
        return UUID.nameUUIDFromBytes(user.get("email").getAsString().getBytes()).toString();
    }

    /** The user with this e-mail, or null. */
    static JsonObject registered(StandInServer server, String email) {
        try {
            return server.userByEmail(email);
        } catch (StandInServer.Failure unknown) {
            return null;
        }
    }

    /** The owner's array of that name, made empty when it has none. */
    static JsonArray array(JsonObject owner, String name) {
        if (!owner.has(name)) owner.add(name, new JsonArray());
        return owner.getAsJsonArray(name);
    }

    static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
