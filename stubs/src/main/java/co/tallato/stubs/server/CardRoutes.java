// The stand-in server's endpoints for the user's cards (fare media): states, balances, transfers, history, fare capping.
package co.tallato.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class CardRoutes {

    /** Transactions per page of a card's history. */
    static final int PAGE_SIZE = 20;

    static void register(StandInServer server) {
        server.seed("/server-data/cards.json");

        // The cards on this device (a virtual card held on another device is listed by /faremedia/virtualcards).
        server.route("GET", "/faremedia", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement card : cards(call.user())) {
                if (!flag(card.getAsJsonObject(), "on_other_device")) list.add(view(card.getAsJsonObject()));
            }
            return data("fare_mediums", list);
        });

        // Amounts are in cents; the server writes the stored value as an integer string.
        server.route("GET", "/faremedia/{uuid}/contents", call -> {
            JsonObject card = card(call.user(), call.pathParameters.get(0));
            JsonObject data = new JsonObject();
            data.addProperty("stored_value", String.valueOf(card.get("balance").getAsInt()));
            data.add("fares", card.has("fares") ? card.get("fares") : new JsonArray());
            data.add("transfer_time", card.get("transfer_time"));
            return data;
        });

        // 1 active, 2 blocked.
        server.route("PUT", "/faremedia/update_state", call -> {
            JsonObject card = card(call.user(), Routes.string(call.body, "uuid"));
            String state = Routes.string(call.body, "state");
            if (!state.equals("1") && !state.equals("2")) throw new StandInServer.Failure(200, 400, "Unknown card state");
            card.addProperty("state", Integer.parseInt(state));
            record(card, state.equals("2") ? "block" : "unblock", state.equals("2") ? "Card blocked" : "Card unblocked", 0);
            return data("success", true);
        });

        server.route("DELETE", "/faremedia/delete_physical_card/{uuid}", call -> {
            JsonArray cards = cards(call.user());
            JsonObject card = card(call.user(), call.pathParameters.get(0));
            if (flag(card, "virtual")) throw new StandInServer.Failure(200, 400, "Only a physical card can be removed");
            cards.remove(card);
            return data("success", true);
        });

        server.route("GET", "/faremedia/farecategories", call -> {
            call.user();
            return data("farecategories", call.state().get("farecategories"));
        });

        server.route("POST", "/faremedia/category_faremedia", call -> {
            JsonObject user = call.user();
            String category = null;
            for (JsonElement each : call.state().getAsJsonArray("farecategories")) {
                if (each.getAsJsonObject().get("farecategory_id").getAsString().equals(Routes.string(call.body, "faremedia_id"))) {
                    category = each.getAsJsonObject().get("farecategory_name").getAsString();
                }
            }
            if (category == null) throw new StandInServer.Failure(200, 400, "Choose a fare category");
            JsonObject card = new JsonObject();
            card.addProperty("uuid", UUID.randomUUID().toString());
            card.addProperty("name", "Virtual card");
            card.addProperty("nickname", Routes.string(call.body, "faremedia_nickname"));
            card.addProperty("category", category);
            card.addProperty("type", 2);
            card.addProperty("virtual", true);
            String number = String.valueOf(9000000000L + cards(user).size() * 7919L + (System.nanoTime() % 1000));
            card.addProperty("faremedia_id", number);
            card.addProperty("printed_card_number", number);
            card.addProperty("is_active_faremedium", true);
            card.addProperty("state", 1);
            card.addProperty("balance", 0);
            record(card, "issue", "Virtual card created", 0);
            cards(user).add(card);
            return view(card);
        });

        // Links a physical card of the agency's stock (unlinked_cards) given its number and security code.
        server.route("POST", "/faremedia/add_faremedia_card", call -> {
            JsonObject user = call.user();
            JsonArray stock = call.state().getAsJsonArray("unlinked_cards");
            for (JsonElement each : stock) {
                JsonObject card = each.getAsJsonObject();
                if (card.get("printed_card_number").getAsString().equals(Routes.string(call.body, "card_number"))
                        && card.get("security_code").getAsString().equals(Routes.string(call.body, "security_code"))) {
                    stock.remove(card);
                    card.remove("security_code");
                    card.addProperty("nickname", Routes.string(call.body, "card_nickname"));
                    record(card, "link", "Card linked to the account", 0);
                    cards(user).add(card);
                    return new JsonObject();
                }
            }
            throw new StandInServer.Failure(200, 400, "The card number or security code is not valid");
        });

        server.route("GET", "/institution_accounts", call -> data("institutions", Routes.array(call.user(), "institutions")));

        // An institution's transit benefit goes to one card; 607028 not eligible, 7 already applied to another card.
        server.route("PUT", "/institution_accounts/{id}/validate", call -> {
            for (JsonElement each : Routes.array(call.user(), "institutions")) {
                JsonObject institution = each.getAsJsonObject();
                if (!institution.get("institution_id").getAsString().equals(call.pathParameters.get(0))) continue;
                String uuid = Routes.string(call.body, "faremedia_uuid");
                card(call.user(), uuid);
                if (!flag(institution, "eligible")) throw new StandInServer.Failure(200, 607028, "Not eligible");
                if (institution.has("faremedia_uuid") && !institution.get("faremedia_uuid").getAsString().equals(uuid)) {
                    throw new StandInServer.Failure(200, 7, "The transit benefits have already been applied to another card");
                }
                institution.addProperty("faremedia_uuid", uuid);
                return data("message", "You have been validated.");
            }
            throw new StandInServer.Failure(404, 404, "No such institution account");
        });

        server.route("GET", "/wallet/merchant/load_config", call -> {
            call.user();
            return data("load_config", call.state().get("load_config"));
        });

        // Both cards active, an amount within the source's balance, the target's new balance within the load limit.
        server.route("PUT", "/faremedia/balance_transfer", call -> {
            JsonObject user = call.user();
            JsonObject from = card(user, Routes.string(call.body, "from_uuid"));
            JsonObject to = card(user, Routes.string(call.body, "to_uuid"));
            int amount = call.body.has("amount") ? call.body.get("amount").getAsInt() : 0;
            int max = call.state().getAsJsonObject("load_config").get("max_wallet_load_value").getAsInt();
            if (from == to) throw new StandInServer.Failure(200, 400, "Choose two different cards");
            if (from.get("state").getAsInt() == 2 || to.get("state").getAsInt() == 2) throw new StandInServer.Failure(200, 400, "A blocked card can't take part in a transfer");
            if (amount <= 0 || amount > from.get("balance").getAsInt()) throw new StandInServer.Failure(200, 400, "The amount exceeds the card's balance");
            if (to.get("balance").getAsInt() + amount > max) throw new StandInServer.Failure(200, 400, "The card's balance would exceed the maximum");
            from.addProperty("balance", from.get("balance").getAsInt() - amount);
            to.addProperty("balance", to.get("balance").getAsInt() + amount);
            record(from, "transfer_out", "Balance transferred to " + to.get("printed_card_number").getAsString(), -amount);
            record(to, "transfer_in", "Balance transferred from " + from.get("printed_card_number").getAsString(), amount);
            return new JsonObject();
        });

        server.route("GET", "/faremedia/virtualcards", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement card : cards(call.user())) {
                if (flag(card.getAsJsonObject(), "on_other_device")) list.add(view(card.getAsJsonObject()));
            }
            return data("fare_mediums", list);
        });

        server.route("POST", "/faremedia/{uuid}/transfer", call -> {
            JsonObject card = card(call.user(), call.pathParameters.get(0));
            if (!flag(card, "on_other_device")) throw new StandInServer.Failure(200, 400, "The card is already on this device");
            card.addProperty("on_other_device", false);
            record(card, "device_transfer", "Card moved to a new device", 0);
            return data("success", true);
        });

        // Newest first, PAGE_SIZE a page, page_index from 0.
        server.route("GET", "/orders/transactions", call -> {
            JsonArray all = Routes.array(card(call.user(), call.query.get("faremedia_id")), "transactions");
            int page = call.query.containsKey("page_index") ? Integer.parseInt(call.query.get("page_index")) : 0;
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1 - page * PAGE_SIZE; i >= 0 && list.size() < PAGE_SIZE; i--) list.add(all.get(i));
            return data("transactions", list);
        });

        server.route("GET", "/faremedia/{id}/fare_cappingpots", call ->
                data("result", Routes.array(card(call.user(), call.pathParameters.get(0)), "fare_capping_pots")));

        server.route("GET", "/v4.0/customer/farecappings", call -> data("farecappings", Routes.array(call.user(), "farecappings")));

        server.route("GET", "/faremedia/{id}/autoload", call -> {
            JsonObject card = card(call.user(), call.pathParameters.get(0));
            if (!card.has("autoload")) throw new StandInServer.Failure(404, 404, "No autoload for this card");
            return card.get("autoload");
        });
        server.route("POST", "/faremedia/autoload", call -> saveAutoload(call));
        server.route("PUT", "/faremedia/autoload", call -> saveAutoload(call));
        server.route("DELETE", "/faremedia/{id}/autoload", call -> {
            card(call.user(), call.pathParameters.get(0)).remove("autoload");
            return data("success", true);
        });
    }

    private static JsonObject saveAutoload(StandInServer.Call call) throws StandInServer.Failure {
        JsonObject card = card(call.user(), Routes.string(call.body, "faremedia_id"));
        int amount = call.body.has("autoload_value") ? call.body.get("autoload_value").getAsInt() : 0;
        JsonArray payments = call.body.has("payments") ? call.body.getAsJsonArray("payments") : new JsonArray();
        if (amount <= 0 || payments.size() == 0) throw new StandInServer.Failure(200, 400, "An amount and a payment card are required");
        JsonObject autoload = new JsonObject();
        autoload.addProperty("uuid", card.has("autoload") ? card.getAsJsonObject("autoload").get("uuid").getAsString() : UUID.randomUUID().toString());
        autoload.addProperty("amount", amount);
        autoload.add("threshold_amount", call.body.get("autoload_threshold_value"));
        autoload.add("card_uuid", payments.get(0).getAsJsonObject().get("card_uuid"));
        card.add("autoload", autoload);
        return autoload;
    }

    static JsonArray cards(JsonObject user) {
        return Routes.array(user, "cards");
    }

    /** The user's card by its uuid or its fare media id. */
    static JsonObject card(JsonObject user, String id) throws StandInServer.Failure {
        for (JsonElement each : cards(user)) {
            JsonObject card = each.getAsJsonObject();
            if (card.get("uuid").getAsString().equals(id) || card.get("faremedia_id").getAsString().equals(id)) return card;
        }
        throw new StandInServer.Failure(404, 404, "No such card");
    }

    /** The card as the app reads it, without the server's own fields. */
    static JsonObject view(JsonObject card) {
        JsonObject shown = card.deepCopy();
        for (String own : new String[]{"balance", "fares", "transactions", "fare_capping_pots", "autoload", "virtual", "on_other_device"}) {
            shown.remove(own);
        }
        return shown;
    }

    static void record(JsonObject card, String type, String description, int amount) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transaction_id", UUID.randomUUID().toString());
        transaction.addProperty("time", StandInServer.serverTime());
        transaction.addProperty("description", description);
        transaction.addProperty("transaction_type", type);
        transaction.addProperty("amount", amount);
        transaction.addProperty("balance", card.has("balance") ? card.get("balance").getAsInt() : 0);
        Routes.array(card, "transactions").add(transaction);
    }

    static boolean flag(JsonObject object, String name) {
        return object.has(name) && object.get(name).getAsBoolean();
    }

    static JsonObject data(String name, Object value) {
        JsonObject data = new JsonObject();
        if (value instanceof JsonElement) data.add(name, (JsonElement) value);
        else if (value instanceof Boolean) data.addProperty(name, (Boolean) value);
        else data.addProperty(name, String.valueOf(value));
        return data;
    }
}
