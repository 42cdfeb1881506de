package co.tallato.data.sdk;

import co.tallato.sdk.TallatoSDK;

/**
 * The data layer's view of the SDK session, kept by {@link TallatoSDK}.
 */
public final class SDK {

  private SDK() {
  }

  public static String getOAuthToken() {
    return TallatoSDK.SDKUtility.getAuthToken();
  }

  public static void setOAuthToken(String oAuthToken) {
    TallatoSDK.SDKUtility.setAuthToken(oAuthToken);
  }

  public static boolean isUserSignedIn() {
    return TallatoSDK.isLoggedIn();
  }

  public static String getClientId() {
    return TallatoSDK.SDKUtility.getClientId();
  }
}
