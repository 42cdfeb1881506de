package co.tallato;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.tallato.riptawave";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dev";
  public static final int VERSION_CODE = 1056;
  public static final String VERSION_NAME = "4.33.0";
  public static final String DISPLAY_NAME = "Transit";
  // The system property points a run at another server (the stand-in server of stubs/).
  public static final String ACCOUNTS_URL = System.getProperty("tallato.accounts_url", "https://init-adapter.transit.example");
  public static final String CLIENT_ID = "YOUR_CLIENT_ID";
  public static final String OVERTURE_URL = System.getProperty("tallato.overture_url", "https://init-adapter.transit.example");
}
