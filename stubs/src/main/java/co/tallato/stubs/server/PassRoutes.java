// The stand-in server's endpoints for the user's passes: activation, history, sending, storage location.
package co.tallato.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PassRoutes {

    static void register(StandInServer server) {
        server.seed("/server-data/tickets.json");

        // status "available": passes usable or in use; any other status: that status (EXPIRED also
        // takes the passes whose uses are gone). One page of per_page passes.
        server.route("GET", "/v4.0/passes", call -> {
            String status = call.query.getOrDefault("status", "available");
            int perPage = Integer.parseInt(call.query.getOrDefault("per_page", "100"));
            int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
            JsonArray found = new JsonArray();
            for (JsonElement pass : passes(call.user())) {
                String own = expire(pass.getAsJsonObject());
                boolean match = status.equalsIgnoreCase("available") ? own.equals("USABLE") || own.equals("USING")
                        : own.equalsIgnoreCase(status) || (status.equalsIgnoreCase("EXPIRED") && own.equals("USES_GONE"));
                if (match) found.add(pass);
            }
            JsonArray shown = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) shown.add(found.get(i));
            JsonObject pagination = new JsonObject();
            pagination.addProperty("page", page);
            if (page * perPage < found.size()) {
                pagination.addProperty("next", "/v4.0/passes?status=" + status + "&per_page=" + perPage + "&page=" + (page + 1));
            }
            JsonObject data = new JsonObject();
            data.add("passes", shown);
            data.add("pagination", pagination);
            data.addProperty("total_count", found.size());
            return data;
        });

        // Each use counts against the pass's uses and puts it in use; a pass that can't be used
        // fails the whole batch. A use the server holds already (the same use posted again) counts once.
        server.route("POST", "/pass_use_batches", call -> {
            JsonObject user = call.user();
            JsonArray held = Routes.array(user, "pass_uses");
            JsonArray uses = new JsonArray();
            for (JsonElement use : call.body.getAsJsonArray("pass_uses")) {
                if (!held.contains(use) && !uses.contains(use)) uses.add(use);
            }
            for (JsonElement use : uses) {
                JsonObject pass = pass(user, use.getAsJsonObject().get("pass_uuid").getAsString());
                int allowed = pass.get("allowed_uses").getAsInt();
                int count = pass.get("pass_use_count").getAsInt();
                String status = expire(pass);
                if (!(status.equals("USABLE") || status.equals("USING")) || (allowed > 0 && count >= allowed)) {
                    throw new StandInServer.Failure(422, 50030, "This pass can't be used");
                }
            }
            for (JsonElement use : uses) {
                JsonObject pass = pass(user, use.getAsJsonObject().get("pass_uuid").getAsString());
                pass.addProperty("pass_use_count", pass.get("pass_use_count").getAsInt() + 1);
                pass.addProperty("status", "USING");
                if (!pass.has("time_first_used")) pass.add("time_first_used", use.getAsJsonObject().get("time_used"));
            }
            held.addAll(uses);
            JsonObject data = new JsonObject();
            data.add("pass_uses", uses);
            return data;
        });

        // Moves a pass to this device (locked to the user's installation and the model it signed in
        // with) or to the cloud; answers with the user's available passes.
        server.route("PUT", "/passes/{uuid}/locations/{destination}", call -> {
            JsonObject user = call.user();
            JsonObject pass = pass(user, call.pathParameters.get(0));
            if (call.pathParameters.get(1).equals("device")) {
                pass.addProperty("locked_to_device", Routes.installation(user));
                pass.addProperty("locked_to_device_app_installation_id", Routes.installation(user));
                pass.addProperty("locked_to_device_model", Routes.string(user, "device_model"));
            } else {
                pass.remove("locked_to_device");
                pass.remove("locked_to_device_app_installation_id");
                pass.remove("locked_to_device_model");
            }
            JsonArray available = new JsonArray();
            for (JsonElement each : passes(user)) {
                String status = expire(each.getAsJsonObject());
                if (status.equals("USABLE") || status.equals("USING")) available.add(each);
            }
            JsonObject data = new JsonObject();
            data.add("passes", available);
            data.add("pagination", new JsonObject());
            return data;
        });

        // The pass leaves the sender for the receiver, who sees who issued it.
        server.route("POST", "/v3.0/passes/{uuid}/sendPass", call -> {
            JsonObject user = call.user();
            JsonObject pass = pass(user, call.pathParameters.get(0));
            JsonObject receiver = server.userByEmail(Routes.string(call.body, "receiver_email"));
            if (receiver == user) throw new StandInServer.Failure(422, 50040, "A pass can't be sent to yourself");
            passes(user).remove(pass);
            JsonObject issuer = new JsonObject();
            issuer.add("user_uuid", user.get("uuid"));
            pass.add("issuer", issuer);
            passes(receiver).add(pass);
            JsonObject data = new JsonObject();
            data.addProperty("success", true);
            return data;
        });

        // A receipt of one of the user's orders is sent again; the user's "receipt_emails" keeps them.
        server.route("POST", "/v4.0/orders/{uuid}/receipt_emails", call -> {
            JsonObject user = call.user();
            String order = call.pathParameters.get(0);
            boolean owned = false;
            for (JsonElement pass : passes(user)) {
                JsonObject item = pass.getAsJsonObject().getAsJsonObject("order_item");
                if (item != null && order.equals(item.get("order_uuid").getAsString())) owned = true;
            }
            if (!owned) throw new StandInServer.Failure(404, 404, "No such order");
            if (!user.has("receipt_emails")) user.add("receipt_emails", new JsonArray());
            user.getAsJsonArray("receipt_emails").add(order);
            JsonObject data = new JsonObject();
            data.addProperty("success", true);
            return data;
        });
    }

    private static JsonArray passes(JsonObject user) {
        return Routes.array(user, "passes");
    }

    private static JsonObject pass(JsonObject user, String uuid) throws StandInServer.Failure {
        for (JsonElement pass : passes(user)) {
            if (pass.getAsJsonObject().get("uuid").getAsString().equals(uuid)) return pass.getAsJsonObject();
        }
        throw new StandInServer.Failure(404, 404, "No such pass");
    }

    /** A usable or running pass past its expiration becomes EXPIRED; gives the pass's status. */
    private static String expire(JsonObject pass) {
        String status = pass.get("status").getAsString();
        if ((status.equals("USABLE") || status.equals("USING")) && pass.has("expiration")
                && pass.get("expiration").getAsString().compareTo(StandInServer.serverTime()) < 0) {
            pass.addProperty("status", "EXPIRED");
            return "EXPIRED";
        }
        return status;
    }
}
