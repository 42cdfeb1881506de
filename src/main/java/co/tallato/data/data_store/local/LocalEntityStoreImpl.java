/*
 * Base for local stores that wipe their data when a "LOGOUT" local broadcast arrives and track the
 * SDK OAuth token from "LOGIN" broadcasts. The constructor registers both receivers with
 * LocalBroadcastManager, so a subclass gets this just by calling super and implementing deleteAll.
 */
package co.tallato.data.data_store.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.tallato.data.sdk.SDK;

public abstract class LocalEntityStoreImpl {

  protected final Context context;

  public LocalEntityStoreImpl(@NonNull Context context) {
    this.context = context;

    // Instance field initializers run before the constructor body, so both receiver fields are
    // already set when they are registered here.
    IntentFilter logoutFilter = new IntentFilter("LOGOUT");
    LocalBroadcastManager.getInstance(context).registerReceiver(logoutReceiver, logoutFilter);

    IntentFilter loginFilter = new IntentFilter("LOGIN");
    LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, loginFilter);
  }

  /**
   * Reads the SDK token at each call rather than caching it, so it reflects the latest LOGIN or
   * LOGOUT.
   */
  protected String getAuthToken() {
    return SDK.getOAuthToken();
  }

  private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equalsIgnoreCase("LOGOUT")) {
        // deleteAll opens the stores keyed by the token, so the token is cleared after it.
        deleteAll();
        SDK.setOAuthToken(null);
      }
    }
  };

  private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equalsIgnoreCase("LOGIN")) {
        // getStringExtra gives null when the extra is absent, which stores a null token.
        SDK.setOAuthToken(intent.getStringExtra("OAUTH_TOKEN"));
      }
    }
  };

  abstract protected void deleteAll();

}
