// Stand-in for the Facebook SDK's com.facebook.CallbackManager (facebook-core, not served here):
// hands an activity result to the callback registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            final Map<Integer, CallbackManager> callbacks = new HashMap<>();
            return new Registry() {
                @Override
                public void register(int requestCode, CallbackManager callback) {
                    callbacks.put(requestCode, callback);
                }

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    CallbackManager callback = callbacks.get(requestCode);
                    return callback != null && callback.onActivityResult(requestCode, resultCode, data);
                }
            };
        }
    }

    /** Stand-in only: what LoginManager registers its callback with. */
    interface Registry extends CallbackManager {
        void register(int requestCode, CallbackManager callback);
    }
}
