// The stand-in server's endpoints for paying a cart other than with a stored card: from the rider's
// wallet, in cash at a store (InComm), with iDEAL and on a hosted payment page (DotPay, PayNearMe).
// An order paid later waits unpaid with its passes held. The hosted page, the iDEAL bank's too, stands
// in for a payment service: it answers unpaid until it is paid (POST /hosted_checkouts/{id}/payment,
// the page's button, or a test's own call).
package co.tallato.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class CheckoutRoutes {

    static void register(StandInServer server) {
        server.seed("/server-data/checkout.json");

        // The banks an iDEAL payment can be made at.
        server.route("GET", "/accepted_payments", call -> {
            JsonObject data = new JsonObject();
            data.add("issuers", call.state().get("ideal_issuers"));
            return data;
        });

        server.route("POST", "/v4.0/orders/ideal", call -> {
            JsonObject data = new JsonObject();
            data.add("order", unpaid(call, "IDEAL"));
            return data;
        });

        // A DotPay or PayNearMe order, with the page it is paid on.
        server.route("POST", "/v4.0/orders/create", call -> {
            String type = Routes.string(call.body, "payment_type");
            if (!type.equals("DOT_PAY") && !type.equals("PAY_NEAR_ME")) {
                throw new StandInServer.Failure(200, 40007, "This way to pay is not accepted");
            }
            return page(server, call, unpaid(call, type), type);
        });

        // A payment naming an iDEAL bank gets that bank's page; any other is settled by the order's page.
        server.route("POST", "/v4.0/orders/{uuid}/payments", call -> {
            JsonObject user = call.user();
            JsonObject order = StoreRoutes.find(Routes.array(user, "orders"), "uuid", call.pathParameters.get(0));
            if (order == null) throw new StandInServer.Failure(404, 404, "No such order");
            JsonObject payment = firstPayment(call.body);
            if (payment.has("ideal")) {
                String issuer = Routes.string(payment.getAsJsonObject("ideal"), "issuer_id");
                if (StoreRoutes.find(call.state().getAsJsonArray("ideal_issuers"), "id", issuer) == null) {
                    throw new StandInServer.Failure(200, 40008, "Choose your bank");
                }
                return page(server, call, order, "IDEAL");
            }
            JsonObject checkout = StoreRoutes.find(Routes.array(call.state(), "hosted_checkouts"), "order_uuid", Routes.string(order, "uuid"));
            if (checkout == null || !checkout.get("paid").getAsBoolean()) {
                throw new StandInServer.Failure(200, 40005, "The payment was not completed");
            }
            order.addProperty("status_name", "PAYMENTS_COMPLETE");
            JsonElement held = call.state().getAsJsonObject("held_passes").remove(Routes.string(order, "uuid"));
            if (held != null) Routes.array(user, "passes").addAll(held.getAsJsonArray());
            JsonObject data = new JsonObject();
            data.add("order", order);
            return data;
        });

        // The page's button: the payment service takes the money.
        server.route("POST", "/hosted_checkouts/{id}/payment", call -> {
            JsonObject checkout = StoreRoutes.find(Routes.array(call.state(), "hosted_checkouts"), "id", call.pathParameters.get(0));
            if (checkout == null) throw new StandInServer.Failure(404, 404, "No such payment");
            checkout.addProperty("paid", true);
            return checkout;
        });
    }

    /** Whether a POST /v4.0/orders is paid from a wallet or in cash at a store. */
    static boolean paysWithoutCard(JsonObject body) {
        return "INCOMM".equals(Routes.string(body, "payment_type")) || firstPayment(body).has("wallet_uuid");
    }

    /** The cart paid from the rider's wallet, or placed unpaid for cash at a store. */
    static JsonObject order(StandInServer.Call call) throws StandInServer.Failure {
        JsonObject data = new JsonObject();
        if ("INCOMM".equals(Routes.string(call.body, "payment_type"))) {
            data.add("order", unpaid(call, "INCOMM"));
            return data;
        }
        JsonObject user = call.user();
        JsonObject payment = firstPayment(call.body);
        JsonObject methods = user.has("payment_methods") ? user.getAsJsonObject("payment_methods") : new JsonObject();
        JsonObject wallet = methods.has("stored_wallets")
                ? StoreRoutes.find(methods.getAsJsonObject("stored_wallets").getAsJsonArray("wallets"), "uuid", Routes.string(payment, "wallet_uuid"))
                : null;
        if (wallet == null) throw new StandInServer.Failure(200, 40004, "No such wallet");
        JsonArray products = new JsonArray();
        int total = total(call, products);
        if (payment.get("amount").getAsInt() != total) throw new StandInServer.Failure(200, 40003, "The payment does not match the order total");
        int balance = wallet.get("available_amount").getAsInt();
        if (balance < total) throw new StandInServer.Failure(200, 40006, "The wallet's balance is too low");
        wallet.addProperty("available_amount", balance - total);
        JsonObject order = StoreRoutes.placeOrder(user, items(call.body), products, null, total);
        order.addProperty("payment_type", "WALLET");
        data.add("order", order);
        return data;
    }

    /** The cart's order placed unpaid: its passes are held until it is paid. */
    private static JsonObject unpaid(StandInServer.Call call, String type) throws StandInServer.Failure {
        JsonObject user = call.user();
        JsonArray products = new JsonArray();
        JsonObject order = StoreRoutes.placeOrder(user, items(call.body), products, null, total(call, products));
        String uuid = Routes.string(order, "uuid");
        order.addProperty("payment_type", type);
        order.addProperty("status_name", "PAYMENTS_PENDING");
        JsonArray passes = Routes.array(user, "passes");
        JsonArray held = new JsonArray();
        for (int i = passes.size() - 1; i >= 0; i--) {
            if (Routes.string(passes.get(i).getAsJsonObject().getAsJsonObject("order_item"), "order_uuid").equals(uuid)) held.add(passes.remove(i));
        }
        if (!call.state().has("held_passes")) call.state().add("held_passes", new JsonObject());
        call.state().getAsJsonObject("held_passes").add(uuid, held);
        return order;
    }

    /** The order's page at the payment service, unpaid, and where the app finds it. */
    private static JsonObject page(StandInServer server, StandInServer.Call call, JsonObject order, String type) {
        String id = UUID.randomUUID().toString();
        JsonObject checkout = new JsonObject();
        checkout.addProperty("id", id);
        checkout.addProperty("order_uuid", Routes.string(order, "uuid"));
        checkout.addProperty("type", type);
        checkout.addProperty("amount", order.get("total").getAsInt());
        checkout.addProperty("paid", false);
        Routes.array(call.state(), "hosted_checkouts").add(checkout);
        server.file("/hosted_checkouts/" + id, request -> ("<html><body><h1>" + type + "</h1><p>" + checkout.get("amount") + "</p>"
                + (checkout.get("paid").getAsBoolean() ? "<p>Paid</p>"
                : "<form method=\"post\" action=\"/hosted_checkouts/" + id + "/payment\"><button>Pay</button></form>")
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
        JsonObject payment = new JsonObject();
        payment.addProperty("hosted_checkout_id", id);
        payment.addProperty("end_point", server.url() + "hosted_checkouts/" + id);
        JsonObject data = new JsonObject();
        data.addProperty("order_uuid", Routes.string(order, "uuid"));
        data.add("payment", payment);
        return data;
    }

    /** The price of the body's items; their products are added to products. */
    private static int total(StandInServer.Call call, JsonArray products) throws StandInServer.Failure {
        int total = 0;
        for (JsonElement item : items(call.body)) {
            JsonObject product = StoreRoutes.find(call.state().getAsJsonArray("store_products"), "uuid", Routes.string(item.getAsJsonObject(), "product_uuid"));
            if (product == null) throw new StandInServer.Failure(404, 40004, "No such product");
            total += product.get("sale_price").getAsInt() * item.getAsJsonObject().get("qty").getAsInt();
            products.add(product);
        }
        if (total <= 0) throw new StandInServer.Failure(200, 40003, "The order has nothing to pay");
        return total;
    }

    private static JsonArray items(JsonObject body) {
        return body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
    }

    private static JsonObject firstPayment(JsonObject body) {
        JsonArray payments = body.has("payments") && body.get("payments").isJsonArray() ? body.getAsJsonArray("payments") : new JsonArray();
        return payments.size() > 0 && payments.get(0).isJsonObject() ? payments.get(0).getAsJsonObject() : new JsonObject();
    }
}
