package co.tallato.helpers;

import co.tallato.sdk.Serializers.NativeV3ConfigSerializer;
import co.tallato.sdk.model.config.NativeV3Configuration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One Gson for the bundled assets, with the legacy-layout reader for the native v3 configuration.
 */
public class GsonFactory {

    private static Gson gson;

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(NativeV3Configuration.class, new NativeV3ConfigSerializer())
                    .create();
        }
        return gson;
    }
}
