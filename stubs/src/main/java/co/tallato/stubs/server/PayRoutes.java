// The stand-in server's endpoints for PayPal through Braintree (client token, a PayPal account kept from
// its approval's nonce) and the PayPal and Google Pay payments of an order.
package co.tallato.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;

final class PayRoutes {

    static final String PAYPAL_ACCOUNTS = "braintree_paypal_payment_methods";

    static void register(StandInServer server) {
        server.seed("/server-data/pay.json");

        // The client token a PayPal approval starts from.
        server.route("GET", "/braintree/client_token", call -> {
            call.user();
            JsonObject data = new JsonObject();
            data.addProperty("braintree_client_token", UUID.randomUUID().toString());
            return data;
        });
    }

    /** Keeps the PayPal account of the approval's nonce (POST payment_methods with a paypal_account, no card). */
    static JsonObject addPayPalAccount(StandInServer.Call call, JsonObject methods) throws StandInServer.Failure {
        spend(call.state(), Routes.string(call.body.getAsJsonObject("paypal_account"), "braintree_payment_method_nonce"));
        JsonObject account = new JsonObject();
        account.addProperty("token", "paypal-" + UUID.randomUUID());
        account.addProperty("default", false);
        Routes.array(methods, PAYPAL_ACCOUNTS).add(account);
        JsonObject data = new JsonObject();
        data.add("payment_methods", methods);
        return data;
    }

    /**
     * What pays an order's payment made with a kept PayPal account (its token), a PayPal approval (its
     * nonce) or Google Pay (its token's signed amount, which must be the payment's), as the card fields
     * of the order; null for a payment of none of these.
     */
    static JsonObject payer(JsonObject state, JsonObject methods, JsonObject payment) throws StandInServer.Failure {
        String token = Routes.string(payment, "braintree_paypal_payment_method_token");
        String nonce = Routes.string(payment, "braintree_payment_method_nonce");
        if (!token.isEmpty()) {
            if (StoreRoutes.find(Routes.array(methods, PAYPAL_ACCOUNTS), "token", token) == null) {
                throw new StandInServer.Failure(404, 40004, "No such PayPal account");
            }
            return source(token, "PAYPAL");
        }
        if (!nonce.isEmpty()) {
            spend(state, nonce);
            return source(nonce, "PAYPAL");
        }
        if (payment.has("google_3ds_payload") && payment.get("google_3ds_payload").isJsonObject()) {
            JsonObject payload = payment.getAsJsonObject("google_3ds_payload");
            String message = Routes.string(payload, "signed_message");
            if (message.isEmpty() || !sha256(message).equals(Routes.string(payload, "signature"))) {
                throw new StandInServer.Failure(422, 40005, "The Google Pay payment is not valid");
            }
            String price = Routes.string(JsonParser.parseString(message).getAsJsonObject(), "totalPrice");
            if (Math.round(Double.parseDouble(price) * 100) != payment.get("amount").getAsInt()) {
                throw new StandInServer.Failure(422, 40003, "The payment does not match the order total");
            }
            spend(state, Routes.string(payload, "signature"));
            return source(UUID.randomUUID().toString(), "GOOGLE_PAY");
        }
        return null;
    }

    /** A nonce or a Google Pay token pays once. */
    private static void spend(JsonObject state, String nonce) throws StandInServer.Failure {
        if (nonce.isEmpty() || Routes.array(state, "spent_nonces").contains(new JsonPrimitive(nonce))) {
            throw new StandInServer.Failure(422, 40006, "The payment approval is not valid or was already used");
        }
        Routes.array(state, "spent_nonces").add(nonce);
    }

    private static JsonObject source(String uuid, String type) {
        JsonObject source = new JsonObject();
        source.addProperty("uuid", uuid);
        source.addProperty("type_name", type);
        source.addProperty("last_four", "");
        return source;
    }

    private static String sha256(String message) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(message.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
