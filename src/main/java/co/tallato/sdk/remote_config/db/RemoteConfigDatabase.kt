/*
 * Room database holding only the config pair table at schema version 1, and exposing its DAO for
 * the updater's transactional refresh.
 */
package co.tallato.sdk.remote_config.db

import androidx.room.Database
import androidx.room.RoomDatabase

import co.tallato.sdk.remote_config.ConfigPair

import javax.inject.Singleton

@Singleton
@Database(entities = [ConfigPair::class], version = 1)
abstract class RemoteConfigDatabase : RoomDatabase() {

    abstract fun configDao(): ConfigDao

}
