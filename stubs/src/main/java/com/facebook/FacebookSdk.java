// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (facebook-core, not served here): the
// stand-in sign-in needs no set-up, so initializing does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
