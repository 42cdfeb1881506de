// The stand-in server's endpoints for the store: products and filters, payment methods, wallet, orders placed, InComm stores, vouchers.
package co.tallato.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class StoreRoutes {

    static void register(StandInServer server) {
        server.seed("/server-data/store.json");

        // FILTER: the filters down to the first one not yet chosen, each chosen one with its "applied"
        // entry (its uuid the chosen value's). ENTITY: the products carrying every chosen value (a
        // timetable pair's stop ids among them: the stops a product serves), by list_priority.
        server.route("POST", "/v3.0/product/search", call -> {
            JsonArray applied = call.body.has("applied_filters") ? call.body.getAsJsonArray("applied_filters") : new JsonArray();
            JsonArray results = new JsonArray();
            if ("FILTER".equals(Routes.string(call.body, "return"))) {
                for (JsonElement element : call.state().getAsJsonArray("store_filters")) {
                    JsonObject filter = element.getAsJsonObject().deepCopy();
                    JsonObject chosen = find(applied, "filter_uuid", Routes.string(filter, "uuid"));
                    results.add(filter);
                    if (chosen == null) break;
                    chosen = chosen.deepCopy();
                    chosen.addProperty("uuid", Routes.string(chosen, "filter_value"));
                    JsonArray entries = new JsonArray();
                    entries.add(chosen);
                    filter.add("applied", entries);
                }
            } else {
                List<JsonObject> products = new ArrayList<>();
                for (JsonElement product : call.state().getAsJsonArray("store_products")) {
                    boolean matches = true;
                    for (JsonElement chosen : applied) {
                        String value = Routes.string(chosen.getAsJsonObject(), "filter_value");
                        matches &= product.getAsJsonObject().getAsJsonArray("filter_values").contains(new JsonPrimitive(value));
                    }
                    if (matches) products.add(product.getAsJsonObject());
                }
                products.sort((a, b) -> a.get("list_priority").getAsInt() - b.get("list_priority").getAsInt());
                products.forEach(results::add);
            }
            JsonObject data = new JsonObject();
            data.add("results", results);
            return data;
        });

        StandInServer.Handler paymentMethods = call -> methods(call.user());
        server.route("GET", "/payment_methods", paymentMethods);
        server.route("GET", "/v2.0/payment_methods", paymentMethods);

        StandInServer.Handler addCard = call -> {
            if (!call.body.has("card") && call.body.has("paypal_account")) return PayRoutes.addPayPalAccount(call, methods(call.user()));
            JsonObject posted = call.body.getAsJsonObject("card");
            String number = posted == null ? "" : Routes.string(posted, "card_number").replace(" ", "");
            if (!luhn(number)) throw new StandInServer.Failure(422, 30001, "The card number is not valid");
            JsonArray cards = methods(call.user()).getAsJsonArray("cards");
            JsonObject card = new JsonObject();
            card.addProperty("uuid", UUID.randomUUID().toString());
            card.addProperty("type_name", number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : number.startsWith("3") ? "AMEX" : "CARD");
            card.addProperty("last_four", number.substring(number.length() - 4));
            card.addProperty("nickname", Routes.string(posted, "nickname"));
            card.addProperty("expiration_date", Routes.string(posted, "expiration_month") + "/" + Routes.string(posted, "expiration_year"));
            card.addProperty("default", cards.size() == 0);
            cards.add(card);
            JsonObject data = new JsonObject();
            data.add("card", card);
            data.add("payment_methods", methods(call.user()));
            return data;
        };
        server.route("POST", "/payment_methods", addCard);
        server.route("POST", "/v2.0/payment_methods", addCard);

        server.route("DELETE", "/payment_methods/{uuid}", call -> {
            JsonObject methods = methods(call.user());
            String uuid = call.pathParameters.get(0);
            if (!remove(methods.getAsJsonArray("cards"), uuid) && !remove(methods.getAsJsonObject("stored_wallets").getAsJsonArray("wallets"), uuid)) {
                throw new StandInServer.Failure(404, 404, "No such payment method");
            }
            return new JsonObject();
        });

        server.route("GET", "/accepted_payment_methods", call -> {
            JsonObject accepted = new JsonObject();
            JsonArray all = new JsonArray();
            all.add("card");
            all.add("wallet");
            accepted.add("all_payment_methods", all);
            JsonObject data = new JsonObject();
            data.add("accepted_payment_methods", accepted);
            return data;
        });

        server.route("POST", "/wallet", call -> {
            JsonObject methods = methods(call.user());
            JsonArray wallets = methods.getAsJsonObject("stored_wallets").getAsJsonArray("wallets");
            JsonObject wallet = new JsonObject();
            wallet.addProperty("uuid", UUID.randomUUID().toString());
            wallet.addProperty("wallet_type", "STORED_VALUE");
            wallet.addProperty("nickname", Routes.string(call.body, "wallet_nickname"));
            wallet.addProperty("wallet_nickname", Routes.string(call.body, "wallet_nickname"));
            wallet.addProperty("available_amount", 0);
            wallet.addProperty("default", wallets.size() == 0 && methods.getAsJsonArray("cards").size() == 0);
            wallets.add(wallet);
            return wallet;
        });

        server.route("GET", "/wallet/load_config", call -> {
            JsonObject data = new JsonObject();
            data.add("load_config", call.state().get("wallet_load_config"));
            return data;
        });

        // An order paid with one of the user's cards: the items' passes join the user's passes; a
        // stored value payment loads the wallet instead.
        server.route("POST", "/v4.0/orders", call -> {
            if (CheckoutRoutes.paysWithoutCard(call.body)) return CheckoutRoutes.order(call);
            JsonObject user = call.user();
            JsonObject methods = methods(user);
            JsonArray payments = call.body.has("payments") ? call.body.getAsJsonArray("payments") : new JsonArray();
            JsonObject payment = payments.size() == 0 ? null : payments.get(0).getAsJsonObject();
            JsonObject card = payment == null ? null : find(methods.getAsJsonArray("cards"), "uuid", Routes.string(payment, "card_uuid"));
            if (card == null && payment != null) card = PayRoutes.payer(call.state(), methods, payment);
            if (card == null) throw new StandInServer.Failure(422, 40001, "Choose a stored card to pay with");
            JsonArray items = call.body.has("items") && call.body.get("items").isJsonArray() ? call.body.getAsJsonArray("items") : new JsonArray();
            int total = 0;
            JsonArray products = new JsonArray();
            for (JsonElement item : items) {
                JsonObject product = find(call.state().getAsJsonArray("store_products"), "uuid", Routes.string(item.getAsJsonObject(), "product_uuid"));
                if (product == null) throw new StandInServer.Failure(404, 40004, "No such product");
                total += product.get("sale_price").getAsInt() * item.getAsJsonObject().get("qty").getAsInt();
                products.add(product);
            }
            JsonObject storedValue = call.body.has("stored_value") && call.body.get("stored_value").isJsonObject() ? call.body.getAsJsonObject("stored_value") : null;
            JsonObject wallet = null;
            if (items.size() == 0 && storedValue != null) {
                wallet = find(methods.getAsJsonObject("stored_wallets").getAsJsonArray("wallets"), "uuid", Routes.string(storedValue, "faremedia_id"));
                if (wallet == null) throw new StandInServer.Failure(404, 40004, "No such wallet");
                total = storedValue.get("amount").getAsInt();
                if (total <= 0 || total > call.state().getAsJsonObject("wallet_load_config").get("max_wallet_load_value").getAsInt()) {
                    throw new StandInServer.Failure(422, 40002, "The amount is out of range");
                }
                // The load is the order's one item, a product of type LOAD_STORED_VALUE.
                JsonObject load = new JsonObject();
                load.addProperty("uuid", "stored-value");
                load.addProperty("name", "Stored value");
                load.addProperty("sale_price", total);
                load.addProperty("type_name", "LOAD_STORED_VALUE");
                JsonObject item = new JsonObject();
                item.addProperty("qty", 1);
                items.add(item);
                products.add(load);
            }
            if (total <= 0 || payment.get("amount").getAsInt() != total) throw new StandInServer.Failure(422, 40003, "The payment does not match the order total");
            if (wallet != null) wallet.addProperty("available_amount", wallet.get("available_amount").getAsInt() + total);
            JsonObject order = placeOrder(user, items, products, card, total);
            JsonObject data = new JsonObject();
            data.add("order", order);
            return data;
        });

        // Places the same items as the user's order again, paid with the same card.
        server.route("POST", "/orders/{uuid}/reorders", call -> {
            JsonObject user = call.user();
            JsonObject previous = find(Routes.array(user, "orders"), "uuid", call.pathParameters.get(0));
            if (previous == null) throw new StandInServer.Failure(404, 404, "No such order");
            JsonArray items = new JsonArray();
            JsonArray products = new JsonArray();
            for (JsonElement element : previous.getAsJsonArray("order_items")) {
                JsonObject product = find(call.state().getAsJsonArray("store_products"), "uuid",
                        Routes.string(element.getAsJsonObject().getAsJsonObject("product"), "uuid"));
                if (product == null) throw new StandInServer.Failure(404, 40004, "The product is no longer sold");
                JsonObject item = new JsonObject();
                item.addProperty("product_uuid", Routes.string(product, "uuid"));
                item.addProperty("qty", 1);
                items.add(item);
                products.add(product);
            }
            JsonObject card = find(methods(user).getAsJsonArray("cards"), "uuid", Routes.string(previous, "card_uuid"));
            if (card == null) throw new StandInServer.Failure(422, 40001, "The card of that order is gone");
            JsonArray passes = Routes.array(user, "passes");
            int before = passes.size();
            placeOrder(user, items, products, card, previous.get("total").getAsInt());
            JsonArray issued = new JsonArray();
            for (int i = before; i < passes.size(); i++) issued.add(passes.get(i));
            JsonObject data = new JsonObject();
            data.add("passes", issued);
            data.add("pagination", new JsonObject());
            return data;
        });

        // The stores within radius (miles) of the point, or of the first store matching the address
        // (the country code, then a zip code or "city, state").
        server.route("GET", "/v4.0/incomm_stores", call -> {
            JsonArray stores = call.state().getAsJsonArray("incomm_stores");
            double lat;
            double lon;
            if (call.query.containsKey("address")) {
                String address = call.query.get("address").trim().toLowerCase(Locale.US);
                JsonObject match = null;
                for (JsonElement store : stores) {
                    JsonObject place = store.getAsJsonObject().getAsJsonObject("address");
                    String cityState = (Routes.string(place, "city") + ", " + Routes.string(place, "state")).toLowerCase(Locale.US);
                    if (match == null && (address.endsWith(Routes.string(place, "zip_code")) || address.endsWith(cityState))) match = store.getAsJsonObject();
                }
                lat = match == null ? 0 : match.getAsJsonObject("coordinates").get("latitude").getAsDouble();
                lon = match == null ? 0 : match.getAsJsonObject("coordinates").get("longitude").getAsDouble();
            } else {
                lat = Double.parseDouble(call.query.get("lat"));
                lon = Double.parseDouble(call.query.get("lon"));
            }
            double radius = Double.parseDouble(call.query.getOrDefault("radius", "10"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : stores) {
                JsonObject store = element.getAsJsonObject().deepCopy();
                JsonObject at = store.getAsJsonObject("coordinates");
                double distance = miles(lat, lon, at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble());
                store.addProperty("distance", Math.round(distance * 10) / 10.0);
                if (distance <= radius) found.add(store);
            }
            // Nearest first.
            found.sort(Comparator.comparingDouble(store -> store.get("distance").getAsDouble()));
            JsonArray nearest = new JsonArray();
            found.forEach(nearest::add);
            JsonObject data = new JsonObject();
            data.add("stores", nearest);
            return data;
        });

        server.route("GET", "/v4.0/incomm_barcode/{orderUuid}", call -> {
            JsonObject order = find(Routes.array(call.user(), "orders"), "uuid", call.pathParameters.get(0));
            if (order == null) throw new StandInServer.Failure(404, 404, "No such order");
            JsonObject data = new JsonObject();
            data.addProperty("account_number", Routes.string(order, "reference_number").replaceAll("\\D", "") + "0000000000");
            data.addProperty("icon_url", "");
            return data;
        });

        // A voucher code is redeemed once: its product's pass joins the user's passes. A refused code
        // is an error in the envelope of a 200 answer (the app reads its code only there).
        server.route("PUT", "/v3.0/voucher_orders", call -> {
            JsonObject voucher = find(call.state().getAsJsonArray("voucher_codes"), "code", Routes.string(call.body, "voucher_code").toUpperCase(Locale.US));
            if (voucher == null) throw new StandInServer.Failure(200, 66704, "This voucher code is not valid");
            if (voucher.get("redeemed").getAsBoolean()) throw new StandInServer.Failure(200, 66704, "This voucher code was already redeemed");
            JsonObject product = find(call.state().getAsJsonArray("store_products"), "uuid", Routes.string(voucher, "product_uuid"));
            JsonObject item = new JsonObject();
            item.addProperty("product_uuid", Routes.string(product, "uuid"));
            item.addProperty("qty", 1);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonArray products = new JsonArray();
            products.add(product);
            voucher.addProperty("redeemed", true);
            JsonObject data = new JsonObject();
            data.add("order", placeOrder(call.user(), items, products, null, 0));
            return data;
        });
    }

    /** Keeps the order in the user's "orders" and one pass a ticket in the user's "passes". */
    static JsonObject placeOrder(JsonObject user, JsonArray items, JsonArray products, JsonObject card, int total) {
        String now = StandInServer.serverTime();
        JsonObject order = new JsonObject();
        String orderUuid = UUID.randomUUID().toString();
        order.addProperty("uuid", orderUuid);
        order.addProperty("reference_number", "R-" + (1000 + Routes.array(user, "orders").size()));
        order.addProperty("time_purchased", now);
        order.addProperty("time_created", now);
        order.addProperty("subtotal", total);
        order.addProperty("original_total", total);
        order.addProperty("total", total);
        order.addProperty("tax", 0);
        order.addProperty("merchant_currency", "USD");
        order.addProperty("status", "COMPLETE");
        order.addProperty("status_name", "PAYMENTS_COMPLETE");
        order.addProperty("payment_type", card == null ? "VOUCHER_CODE" : "CREDIT_CARD");
        order.addProperty("payment_total", total);
        order.addProperty("refunds", 0);
        JsonArray payments = new JsonArray();
        if (card != null) {
            order.addProperty("card_uuid", Routes.string(card, "uuid"));
            JsonObject payment = new JsonObject();
            payment.addProperty("card_type", Routes.string(card, "type_name"));
            payment.addProperty("card_last_four", Routes.string(card, "last_four"));
            payment.addProperty("amount", total);
            payments.add(payment);
        }
        order.add("payments", payments);
        JsonArray orderItems = orderItems(user, orderUuid, now, items, products, card);
        order.add("order_items", orderItems);
        order.addProperty("order_items_count", orderItems.size());
        Routes.array(user, "orders").add(order);
        return order;
    }

    /**
     * The order's items as the app reads them: one item a ticket (it counts the items and reads no
     * quantity), each ticket's pass joining the user's passes. A stored value load (a product of
     * type LOAD_STORED_VALUE) is an item with no pass.
     */
    private static JsonArray orderItems(JsonObject user, String orderUuid, String now, JsonArray items, JsonArray products, JsonObject card) {
        JsonArray orderItems = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject product = products.get(i).getAsJsonObject();
            int price = product.get("sale_price").getAsInt();
            for (int n = 0; n < items.get(i).getAsJsonObject().get("qty").getAsInt(); n++) {
                JsonObject orderItem = new JsonObject();
                orderItem.addProperty("uuid", UUID.randomUUID().toString());
                orderItem.addProperty("name", Routes.string(product, "name"));
                orderItem.addProperty("translated_label_name", Routes.string(product, "name"));
                orderItem.addProperty("price", price);
                orderItem.addProperty("total", price);
                orderItem.addProperty("time_purchased", now);
                JsonObject orderProduct = new JsonObject();
                orderProduct.addProperty("uuid", Routes.string(product, "uuid"));
                orderProduct.addProperty("label_name", Routes.string(product, "name"));
                if (product.has("type_name")) orderProduct.add("type_name", product.get("type_name"));
                orderItem.add("product", orderProduct);
                orderItems.add(orderItem);
                if (Routes.string(product, "type_name").equals("LOAD_STORED_VALUE")) continue;
                JsonObject pass = new JsonObject();
                pass.addProperty("uuid", UUID.randomUUID().toString());
                pass.addProperty("status", "USABLE");
                pass.addProperty("label_name", Routes.string(product, "name"));
                pass.addProperty("product_uuid", Routes.string(product, "uuid"));
                pass.addProperty("product_label_name", Routes.string(product, "name"));
                pass.addProperty("allowed_uses", 1);
                pass.addProperty("pass_use_count", 0);
                JsonObject passItem = new JsonObject();
                passItem.addProperty("order_uuid", orderUuid);
                passItem.addProperty("order_time_purchased", now);
                passItem.addProperty("order_card", card == null ? "" : Routes.string(card, "last_four"));
                passItem.addProperty("price", price);
                pass.add("order_item", passItem);
                Routes.array(user, "passes").add(pass);
            }
        }
        return orderItems;
    }

    /** The user's payment methods: none yet for a user who never had any. */
    static JsonObject methods(JsonObject user) {
        if (!user.has("payment_methods")) {
            JsonObject methods = new JsonObject();
            methods.add("cards", new JsonArray());
            JsonObject stored = new JsonObject();
            stored.add("wallets", new JsonArray());
            methods.add("stored_wallets", stored);
            user.add("payment_methods", methods);
        }
        return user.getAsJsonObject("payment_methods");
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.isJsonObject() && value.equals(Routes.string(element.getAsJsonObject(), key))) return element.getAsJsonObject();
        }
        return null;
    }

    private static boolean remove(JsonArray array, String uuid) {
        JsonObject found = find(array, "uuid", uuid);
        return found != null && array.remove(found);
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
