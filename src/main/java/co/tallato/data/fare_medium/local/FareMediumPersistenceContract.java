/*
 * Table and column names shared by the database helper's CREATE statements and projections,
 * grouped by the tables they belong to. Both entry classes inherit the BaseColumns constants, but
 * the CREATE statements shown do not declare those columns.
 */
package co.tallato.data.fare_medium.local;

import android.provider.BaseColumns;

class FareMediumPersistenceContract {

  FareMediumPersistenceContract() {}

  static abstract class FareMediumEntry implements BaseColumns {

    static final String CACHED_FARE_MEDIUM_TABLE = "CachedFareMedium";

    /**
     * Also used as a column in CachedFares and CachedStoredValue, linking rows there to a fare
     * medium.
     */
    static final String FARE_MEDIUM_UUID = "fare_medium_uuid";
    static final String FARE_MEDIUM_NAME = "name";
    static final String FARE_MEDIUM_NICKNAME = "nickname";
    static final String FARE_MEDIUM_CATEGORY = "category";
    static final String FARE_MEDIUM_TYPE = "type";
    static final String FARE_MEDIUM_ID = "fare_medium_id";
    static final String FARE_MEDIUM_PRINTED_CARD_NUMBER = "printed_card_number";
    static final String FARE_MEDIUM_BARCODE_PAYLOAD = "barcode_payload";
    static final String FARE_MEDIUM_IS_ACTIVE_FARE_MEDIUM = "is_active_faremedium";
    static final String FARE_MEDIUM_DOWNLOAD_TIME = "download_time";
    static final String FARE_MEDIUM_STATE = "state";

  }

  static abstract class FareMediumContentsEntry implements BaseColumns {

    static final String CACHED_FARES_TABLE = "CachedFares";
    static final String CACHED_STORED_VALUE_TABLE = "CachedStoredValue";

    /**
     * Named "uuid" so it does not clash with fare_medium_uuid, since CachedFares holds both.
     */
    static final String FARE_UUID = "uuid";
    /**
     * Shares the string "name" with FARE_MEDIUM_NAME; this causes no clash because each is used in
     * a different table.
     */
    static final String FARE_NAME = "name";
    static final String FARE_SHORT_DESCRIPTION = "short_description";
    static final String FARE_ORG_ID = "org_id";
    static final String FARE_IS_ACTIVE = "is_active";
    static final String FARE_EXPIRATION = "expiration";
    /**
     * The stored value column of CachedStoredValue, created as TEXT.
     */
    static final String STORED_VALUE_PRICE = "stored_value";
  }

}
