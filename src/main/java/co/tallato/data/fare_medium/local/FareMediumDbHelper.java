/*
 * Opens the SQLCipher database that caches fare media and defines its three tables:
 * CachedFareMedium, CachedFares and CachedStoredValue. Each CREATE statement is built by
 * concatenating column names from FareMediumPersistenceContract with the type fragments below, and
 * each nested table class pairs its statement with a projection listing the same columns. A fresh
 * install runs onCreate at version 314; an older file goes through onUpgrade.
 */
package co.tallato.data.fare_medium.local;

import android.app.Application;

import co.tallato.data.fare_medium.local.FareMediumPersistenceContract.FareMediumContentsEntry;
import co.tallato.data.fare_medium.local.FareMediumPersistenceContract.FareMediumEntry;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

@Singleton
class FareMediumDbHelper extends SQLiteOpenHelper {

  /**
   * Changing this name makes the helper open a different file, leaving the existing cache unused.
   */
  public static final String DATABASE_NAME = ".i";

  private static final String NOT_NULL = " NOT NULL";
  private static final String INTEGER = " INTEGER";
  private static final String TEXT_TYPE = " TEXT";
  private static final String COMMA_SEP = ",";

  /**
   * Raising this value makes existing databases run onUpgrade on next open, while new installs go
   * straight to onCreate.
   */
  private static final int DATABASE_VERSION = 314;

  @Inject
  FareMediumDbHelper(Application application) {
    // The application context is used so the singleton helper does not hold on to a shorter-lived
    // context; the null argument selects the default cursor factory.
    super(application.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The tables have no foreign keys, so the creation order does not matter, and IF NOT EXISTS
    // keeps a repeat run harmless.
    db.execSQL(FareMediumTable.CREATE_CACHED_FARE_MEDIUM_TABLE);
    db.execSQL(FareTable.CREATE_CACHED_FARES_TABLE);
    db.execSQL(StoredValueTable.CREATE_CACHED_STORED_VALUE_TABLE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // For example, a database at version 313 opened by this helper calls onUpgrade(db, 313, 314)
    // and gains the state column. The added column has no DEFAULT, so rows already present read
    // NULL for state, while tables made by onCreate default it to 0.
    if (newVersion > oldVersion) {
      if (oldVersion < 314) {
        // The table and column names here are literals that must match CACHED_FARE_MEDIUM_TABLE
        // and FARE_MEDIUM_STATE.
        db.execSQL("ALTER TABLE CachedFareMedium ADD COLUMN state" + INTEGER);
      }
    }
  }

  static class FareMediumTable {

    /**
     * The fare medium uuid is the non-null primary key; the active flag and type are INTEGER, and
     * download_time and state default to 0.
     */
    static final String CREATE_CACHED_FARE_MEDIUM_TABLE =
        "CREATE TABLE IF NOT EXISTS CachedFareMedium (" +
            FareMediumEntry.FARE_MEDIUM_UUID               + TEXT_TYPE + " PRIMARY KEY" + NOT_NULL + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_NAME               + TEXT_TYPE   + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_NICKNAME           + TEXT_TYPE   + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_CATEGORY           + TEXT_TYPE   + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_TYPE               + INTEGER     + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_ID                 + TEXT_TYPE   + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_PRINTED_CARD_NUMBER+ TEXT_TYPE   + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_BARCODE_PAYLOAD    + TEXT_TYPE   + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_IS_ACTIVE_FARE_MEDIUM + INTEGER  + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_DOWNLOAD_TIME      + INTEGER + " DEFAULT 0" + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_STATE              + INTEGER + " DEFAULT 0" + " );";

    /**
     * Lists all eleven columns of CachedFareMedium in table order, so a query using it returns
     * every stored field.
     */
    static final String[] FARE_MEDIUM_ALL_ROW_PROJECTION = {
        FareMediumEntry.FARE_MEDIUM_UUID, FareMediumEntry.FARE_MEDIUM_NAME,
        FareMediumEntry.FARE_MEDIUM_NICKNAME, FareMediumEntry.FARE_MEDIUM_CATEGORY,
        FareMediumEntry.FARE_MEDIUM_TYPE, FareMediumEntry.FARE_MEDIUM_ID,
        FareMediumEntry.FARE_MEDIUM_PRINTED_CARD_NUMBER, FareMediumEntry.FARE_MEDIUM_BARCODE_PAYLOAD,
        FareMediumEntry.FARE_MEDIUM_IS_ACTIVE_FARE_MEDIUM, FareMediumEntry.FARE_MEDIUM_DOWNLOAD_TIME,
        FareMediumEntry.FARE_MEDIUM_STATE
    };

  }

  static class FareTable {

    /**
     * Each fare is keyed by its own uuid and carries the uuid of its fare medium to group it; no
     * foreign key enforces that link.
     */
    private static final String CREATE_CACHED_FARES_TABLE =
        "CREATE TABLE IF NOT EXISTS CachedFares (" +
            FareMediumContentsEntry.FARE_UUID                + TEXT_TYPE + " PRIMARY KEY" + NOT_NULL + COMMA_SEP +
            FareMediumEntry.FARE_MEDIUM_UUID                 + TEXT_TYPE + COMMA_SEP +
            FareMediumContentsEntry.FARE_NAME                + TEXT_TYPE + COMMA_SEP +
            FareMediumContentsEntry.FARE_SHORT_DESCRIPTION   + TEXT_TYPE + COMMA_SEP +
            FareMediumContentsEntry.FARE_ORG_ID              + TEXT_TYPE + COMMA_SEP +
            FareMediumContentsEntry.FARE_IS_ACTIVE           + INTEGER + COMMA_SEP +
            FareMediumContentsEntry.FARE_EXPIRATION          + TEXT_TYPE + ");";

    /**
     * Matches the seven CachedFares columns in declaration order.
     */
    static final String[] FARE_ALL_ROW_PROJECTION = {
        FareMediumContentsEntry.FARE_UUID,
        FareMediumEntry.FARE_MEDIUM_UUID,
        FareMediumContentsEntry.FARE_NAME,
        FareMediumContentsEntry.FARE_SHORT_DESCRIPTION,
        FareMediumContentsEntry.FARE_ORG_ID,
        FareMediumContentsEntry.FARE_IS_ACTIVE,
        FareMediumContentsEntry.FARE_EXPIRATION
    };

  }

  static class StoredValueTable {

    /**
     * The fare medium uuid is the primary key, so this table holds at most one stored value per
     * fare medium, with the value kept as TEXT.
     */
    private static final String CREATE_CACHED_STORED_VALUE_TABLE =
        "CREATE TABLE IF NOT EXISTS CachedStoredValue (" +
            FareMediumEntry.FARE_MEDIUM_UUID + TEXT_TYPE + " PRIMARY KEY" + NOT_NULL + COMMA_SEP +
            FareMediumContentsEntry.STORED_VALUE_PRICE + TEXT_TYPE + ");";

    static final String[] STORED_VALUE_PROJECTION = {
        FareMediumEntry.FARE_MEDIUM_UUID, FareMediumContentsEntry.STORED_VALUE_PRICE
    };
  }

}
