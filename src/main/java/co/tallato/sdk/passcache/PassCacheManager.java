package co.tallato.sdk.passcache;

import co.tallato.sdk.Passes;

import java.util.HashMap;
import java.util.Map;

/**
 * The passes last loaded from the server, by the URL that loaded them. Anything that changes the
 * user's passes (a transfer, a new photo) evicts them all, so the next load asks the server again.
 */
public final class PassCacheManager {
    private static final PassCacheManager instance = new PassCacheManager();
    private final Map<String, Passes> passes = new HashMap<>();

    private PassCacheManager() {
    }

    public static PassCacheManager get() {
        return instance;
    }

    public synchronized Passes get(String key) {
        return passes.get(key);
    }

    public synchronized void put(String key, Passes value) {
        passes.put(key, value);
    }

    public synchronized void evictAll() {
        passes.clear();
    }
}
