// The stand-in server's endpoints for orders, receipts, subscriptions, notifications and their settings, the GTFS feed.
package co.tallato.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class OrderRoutes {

    static void register(StandInServer server) {
        server.seed("/server-data/orders.json");
        server.file("/gtfs/feed.zip", call -> gtfsFeed(call.state().getAsJsonObject("gtfs_feed")));

        // A signed-out rider has none.
        server.route("GET", "/notifications", call -> {
            JsonObject data = new JsonObject();
            try {
                data.add("notifications", Routes.array(call.user(), "notifications"));
            } catch (StandInServer.Failure signedOut) {
                data.add("notifications", new JsonArray());
            }
            return data;
        });

        server.route("GET", "/notification_settings", call -> {
            JsonObject data = new JsonObject();
            data.add("notification_settings", Routes.array(call.user(), "notification_settings"));
            return data;
        });

        // The body is one setting type (name, uuid, notification_permissions): its permissions are kept.
        server.route("PUT", "/notification_permissions", call -> {
            String uuid = Routes.string(call.body, "uuid");
            for (JsonElement group : Routes.array(call.user(), "notification_settings")) {
                for (JsonElement type : group.getAsJsonObject().getAsJsonArray("children")) {
                    if (Routes.string(type.getAsJsonObject(), "uuid").equals(uuid)) {
                        type.getAsJsonObject().add("notification_permissions", call.body.get("notification_permissions"));
                        return new JsonObject();
                    }
                }
            }
            throw new StandInServer.Failure(404, 404, "No such notification setting");
        });

        // One page of the user's orders, sorted by sort_by in order (ASC or DESC).
        server.route("GET", "/v4.0/orders", call -> {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement order : Routes.array(call.user(), "orders")) orders.add(order.getAsJsonObject());
            String sortBy = call.query.getOrDefault("sort_by", "time_purchased");
            int sign = "ASC".equalsIgnoreCase(call.query.get("order")) ? 1 : -1;
            orders.sort((a, b) -> sign * Routes.string(a, sortBy).compareTo(Routes.string(b, sortBy)));
            int perPage = Integer.parseInt(call.query.getOrDefault("per_page", "10"));
            int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
            JsonArray shown = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(page * perPage, orders.size()); i++) shown.add(orders.get(i));
            JsonObject pagination = new JsonObject();
            pagination.addProperty("page", page);
            if (page * perPage < orders.size()) {
                pagination.addProperty("next", "/v4.0/orders?per_page=" + perPage + "&page=" + (page + 1));
            }
            JsonObject data = new JsonObject();
            data.add("orders", shown);
            data.addProperty("total_count", orders.size());
            data.addProperty("page_count", (orders.size() + perPage - 1) / perPage);
            data.add("pagination", pagination);
            return data;
        });

        // The receipt e-mail is recorded on the order.
        server.route("POST", "/v4.0/orders/{order_uuid}/receipt_emails", call -> {
            JsonObject order = find(Routes.array(call.user(), "orders"), "uuid", call.pathParameters.get(0));
            order.addProperty("receipt_emails_sent", order.has("receipt_emails_sent") ? order.get("receipt_emails_sent").getAsInt() + 1 : 1);
            JsonObject data = new JsonObject();
            data.addProperty("success", true);
            return data;
        });

        // The user's active subscriptions, those of one fare medium (its card_uuid) when faremedia_id is given.
        server.route("GET", "/subscriptions", call -> {
            String fareMedium = call.query.get("faremedia_id");
            JsonArray shown = new JsonArray();
            for (JsonElement subscription : Routes.array(call.user(), "subscriptions")) {
                JsonObject item = subscription.getAsJsonObject();
                if ("CANCELLED".equals(Routes.string(item, "status"))) continue;
                if (fareMedium == null || fareMedium.equals(Routes.string(item, "card_uuid"))) shown.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("subscribed_pass_list", shown);
            return data;
        });

        // create_subscription false cancels the subscription.
        server.route("PUT", "/subscriptions/{subscription_uuid}", call -> {
            JsonObject subscription = find(Routes.array(call.user(), "subscriptions"), "subscription_uuid", call.pathParameters.get(0));
            if (call.body.has("create_subscription") && !call.body.get("create_subscription").getAsBoolean()) {
                subscription.addProperty("status", "CANCELLED");
            }
            return subscription;
        });
    }

    /** The GTFS feed of the state's "gtfs_feed" (file name: its text) as a zip file. */
    static byte[] gtfsFeed(JsonObject feed) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> file : feed.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    static JsonObject find(JsonArray items, String key, String value) throws StandInServer.Failure {
        for (JsonElement item : items) {
            if (Routes.string(item.getAsJsonObject(), key).equals(value)) return item.getAsJsonObject();
        }
        throw new StandInServer.Failure(404, 404, "Not found: " + value);
    }
}
