package co.tallato.data.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import co.tallato.Conf;
import co.tallato.sdk.TallatoSDK;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * The data layer's SDK entry: init keeps the application context, setFeaturesConfig hands the
 * features configuration of an asset file to the SDK.
 */
public final class Tallato {

  private static final Tallato INSTANCE = new Tallato();

  private Context context;

  private Tallato() {
  }

  public static Tallato sharedInstance() {
    return INSTANCE;
  }

  public void init(@NonNull Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * Reads the asset file as a Conf; an unreadable file is logged and leaves the SDK's Conf as it
   * was.
   */
  public void setFeaturesConfig(@NonNull String assetFileName) {
    try (Reader reader = new InputStreamReader(context.getAssets().open(assetFileName), StandardCharsets.UTF_8)) {
      TallatoSDK.SDKUtility.setConf(TallatoSDK.getGson().fromJson(reader, Conf.class));
    } catch (IOException e) {
      Timber.e(e);
    }
  }
}
