// The stand-in server's endpoints for sign-up and the account: profile, password, PIN, verification e-mails, deactivation, voucher codes, and the account of a provider's sign-in.
package co.tallato.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import static co.tallato.stubs.server.Routes.string;

final class AccountRoutes {

    /** Errors the app reads from the envelope of a 200 answer. */
    private static final int REJECTED = 200;

    static void register(StandInServer server) {
        server.seed("/server-data/auth.json");

        server.route("POST", "/users", call -> {
            String email = string(call.body, "email");
            if (email.isEmpty() || string(call.body, "password").isEmpty()) {
                throw new StandInServer.Failure(REJECTED, 400, "E-mail and password are required");
            }
            if (Routes.registered(server, email) != null) throw new StandInServer.Failure(REJECTED, 409, "This e-mail is already registered");
            JsonObject user = new JsonObject();
            for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
                if (!field.getValue().isJsonNull()) user.add(field.getKey(), field.getValue());
            }
            user.addProperty("uuid", UUID.randomUUID().toString());
            user.addProperty("email_verified", false);
            call.state().getAsJsonArray("users").add(user);
            return Routes.profile(call.state(), user);
        });

        server.route("POST", "/users/reset_password_request", call -> {
            JsonObject user = server.userByEmail(string(call.body, "email"));
            count(user, "password_reset_emails");
            return new JsonObject();
        });

        server.route("POST", "/users/resend_account_verification", call -> {
            count(call.user(), "verification_emails");
            return new JsonObject();
        });

        server.route("PUT", "/users", call -> {
            JsonObject user = call.user();
            String email = string(call.body, "email");
            if (!email.isEmpty() && !email.equalsIgnoreCase(user.get("email").getAsString())) {
                if (Routes.registered(server, email) != null) throw new StandInServer.Failure(REJECTED, 409, "This e-mail is already registered");
                renameTokens(call.state(), user.get("email").getAsString(), email);
                user.addProperty("email_verified", false);
            }
            for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
                if (field.getKey().equals("password") || field.getKey().equals("email") && email.isEmpty()) continue;
                user.add(field.getKey(), field.getValue());
            }
            return success();
        });

        server.route("PUT", "/users/change_password", call -> {
            JsonObject user = call.user();
            if (!user.get("password").getAsString().equals(string(call.body, "current_password"))) {
                throw new StandInServer.Failure(REJECTED, 400, "The current password is wrong");
            }
            String password = string(call.body, "new_password");
            if (password.length() < 8) throw new StandInServer.Failure(REJECTED, 400, "The new password is too short");
            user.addProperty("password", password);
            return success();
        });

        server.route("PUT", "/users/update_phone_pin", call -> {
            JsonObject user = call.user();
            String pin = string(call.body, "new_pin");
            if (!pin.matches("[0-9]{4}")) throw new StandInServer.Failure(REJECTED, 400, "The PIN must be 4 digits");
            if (!pin.equals(string(call.body, "confirm_new_pin"))) {
                throw new StandInServer.Failure(REJECTED, 70011, "The PINs don't match");
            }
            user.addProperty("phone_pin", pin);
            return new JsonObject();
        });

        server.route("POST", "/users/deactivate", call -> {
            JsonObject user = call.user();
            user.addProperty("deactivated", true);
            String card = string(call.body, "credit_card_uuid");
            if (!card.isEmpty()) transferWalletFunds(user, card);
            renameTokens(call.state(), user.get("email").getAsString(), null);
            return success();
        });

        server.route("POST", "/voucher_codes", call -> {
            JsonObject user = call.user();
            String code = string(call.body, "voucher_code");
            for (JsonElement voucher : call.state().getAsJsonArray("voucher_codes")) {
                JsonObject shown = voucher.getAsJsonObject();
                if (!shown.get("code").getAsString().equalsIgnoreCase(code)) continue;
                if (shown.has("redeemed_by")) throw new StandInServer.Failure(REJECTED, 400, "This voucher code was already used");
                shown.add("redeemed_by", user.get("email"));
                return success();
            }
            throw new StandInServer.Failure(REJECTED, 404, "No such voucher code");
        });
    }

    /**
     * The account of a provider's sign-in (Google, Facebook, Apple): the provider vouches for the
     * e-mail with its access token; a first sign-in opens the account.
     */
    static JsonObject providerUser(StandInServer server, StandInServer.Call call) throws StandInServer.Failure {
        String email = string(call.body, "email");
        if (email.isEmpty() || string(call.body, "access_token").isEmpty()) {
            throw new StandInServer.Failure(401, 401, "The provider's sign-in is missing");
        }
        if (Routes.registered(server, email) == null) {
            JsonObject user = new JsonObject();
            user.addProperty("uuid", UUID.randomUUID().toString());
            user.addProperty("email", email);
            user.addProperty("password", UUID.randomUUID().toString());
            String name = string(call.body, "first_name");
            if (!name.isEmpty()) user.addProperty("first_name", name);
            user.addProperty("email_verified", true);
            call.state().getAsJsonArray("users").add(user);
        }
        JsonObject user = server.userByEmail(email);
        user.addProperty("login_type", string(call.body, "login_type"));
        return user;
    }

    /** Empties the user's stored wallets onto the card (payment_methods as GET /payment_methods shows them). */
    private static void transferWalletFunds(JsonObject user, String card) {
        long amount = 0;
        JsonObject methods = user.getAsJsonObject("payment_methods");
        if (methods != null && methods.has("stored_wallets")) {
            for (JsonElement wallet : methods.getAsJsonObject("stored_wallets").getAsJsonArray("wallets")) {
                amount += wallet.getAsJsonObject().get("available_amount").getAsLong();
                wallet.getAsJsonObject().addProperty("available_amount", 0);
            }
        }
        JsonObject transfer = new JsonObject();
        transfer.addProperty("credit_card_uuid", card);
        transfer.addProperty("amount", amount);
        user.add("wallet_funds_transfer", transfer);
    }

    /** Points the user's session tokens at a new e-mail, or ends them (null). */
    private static void renameTokens(JsonObject state, String email, String newEmail) {
        JsonObject tokens = state.getAsJsonObject("tokens");
        for (Map.Entry<String, JsonElement> token : tokens.deepCopy().entrySet()) {
            if (!token.getValue().getAsString().equalsIgnoreCase(email)) continue;
            if (newEmail == null) tokens.remove(token.getKey());
            else tokens.addProperty(token.getKey(), newEmail);
        }
    }

    private static void count(JsonObject user, String name) {
        user.addProperty(name, user.has(name) ? user.get(name).getAsInt() + 1 : 1);
    }

    private static JsonObject success() {
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return data;
    }
}
