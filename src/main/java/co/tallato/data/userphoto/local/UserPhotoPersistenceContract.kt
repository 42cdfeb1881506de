package co.tallato.data.userphoto.local

import android.provider.BaseColumns

/**
 * SQL table definition for persisted [UserPhoto]
 */
class UserPhotoPersistenceContract private constructor() {

    /**
     * Columns in SQL table for [UserPhoto]
     */
    object UserPhotoEntry : BaseColumns {

        /**
         * These names are the stored schema. Because onUpgrade does nothing, renaming or adding a
         * column does not change tables in files that already exist.
         */
        const val CACHED_USER_PHOTO_TABLE = "CachedUserPhoto"

        /*
         * Base 64 encoded photo image
         */
        const val PHOTO_BASE64 = "data"

        /*
         * Photo UUID
         */
        const val PHOTO_UUID = "uuid"

        /*
         * Photo time created
         */
        const val PHOTO_TIME_CREATED = "time_created"

        /*
        * Photo status
        */
        const val PHOTO_STATUS = "status"

        /*
        * Photo reviewerId
        */
        const val PHOTO_REVIEWER = "reviewer"

        /*
        * Photo reviewed time
        */
        const val PHOTO_TIME_REVIEWED = "time_reviewed"
    }
}
