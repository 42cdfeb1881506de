// The stand-in server's endpoints for security questions, the account photo and support e-mails.
package co.tallato.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

final class ProfileRoutes {

    static void register(StandInServer server) {
        server.seed("/server-data/profile.json");

        // The questions to choose from, without answers, and how many a user must answer.
        server.route("GET", "/security_questions", call -> questions(call.state(), call.state().getAsJsonArray("security_questions")));

        server.route("GET", "/users/security_questions", call -> {
            JsonElement saved = call.user().get("security_questions");
            return questions(call.state(), saved == null ? new JsonArray() : saved.getAsJsonArray());
        });

        // Replaces the user's questions: as many as the limit, each a known question, none twice, each answered.
        server.route("PUT", "/users/security_questions", call -> {
            JsonObject state = call.state();
            JsonElement given = call.body.get("security_questions");
            JsonArray chosen = given == null || !given.isJsonArray() ? new JsonArray() : given.getAsJsonArray();
            if (chosen.size() != state.get("security_question_display_limit").getAsInt()) {
                throw new StandInServer.Failure(422, 422, "Answer " + state.get("security_question_display_limit").getAsInt() + " security questions");
            }
            JsonArray saved = new JsonArray();
            Set<String> taken = new HashSet<>();
            for (JsonElement element : chosen) {
                JsonObject question = known(state, Routes.string(element.getAsJsonObject(), "uuid"));
                String answer = Routes.string(element.getAsJsonObject(), "answer").trim();
                if (question == null || !taken.add(question.get("uuid").getAsString()) || answer.isEmpty()) {
                    throw new StandInServer.Failure(422, 422, "Choose different questions and answer each");
                }
                JsonObject kept = question.deepCopy();
                kept.addProperty("answer", answer);
                saved.add(kept);
            }
            call.user().add("security_questions", saved);
            return questions(state, saved);
        });

        // The user's photo; a user without one gets a 404.
        server.route("GET", "/user_photos", call -> {
            JsonElement photo = call.user().get("user_photo");
            if (photo == null) throw new StandInServer.Failure(404, 404, "No photo");
            JsonObject data = new JsonObject();
            data.add("user_photo", photo);
            return data;
        });

        // A new photo replaces the old one and waits for review; none is taken while one waits.
        server.route("POST", "/user_photos", call -> {
            String image = Routes.string(call.body, "data").trim();
            if (image.isEmpty()) throw new StandInServer.Failure(422, 422, "The photo has no image");
            JsonElement current = call.user().get("user_photo");
            if (current != null && "PENDING".equals(Routes.string(current.getAsJsonObject(), "status"))) {
                throw new StandInServer.Failure(409, 409, "A photo is already waiting for review");
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("uuid", UUID.randomUUID().toString());
            photo.addProperty("data", image);
            photo.addProperty("time_created", StandInServer.serverTime());
            photo.addProperty("status", "PENDING");
            call.user().add("user_photo", photo);
            JsonObject data = new JsonObject();
            data.add("user_photo", photo);
            return data;
        });

        // Records the e-mail for the support team; the sender's address, a subject and a message are needed.
        server.route("POST", "/v4.0/customer_support_emails", call -> {
            for (String field : new String[]{"email_address", "subject", "message"}) {
                if (Routes.string(call.body, field).trim().isEmpty()) {
                    throw new StandInServer.Failure(422, 422, "The " + field.replace('_', ' ') + " is missing");
                }
            }
            call.state().getAsJsonArray("customer_support_emails").add(call.body);
            return new JsonObject();
        });
    }

    private static JsonObject questions(JsonObject state, JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("display_limit", state.get("security_question_display_limit"));
        data.add("security_questions", list);
        return data;
    }

    private static JsonObject known(JsonObject state, String uuid) {
        for (JsonElement question : state.getAsJsonArray("security_questions")) {
            if (question.getAsJsonObject().get("uuid").getAsString().equals(uuid)) return question.getAsJsonObject();
        }
        return null;
    }
}
