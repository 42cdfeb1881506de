/*
 * Room data access for stored config pairs: a bulk insert that overwrites rows with a clashing
 * primary key, a full delete, a read of all rows, and a single-value lookup.
 */
package co.tallato.sdk.remote_config.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import co.tallato.sdk.remote_config.ConfigPair

@Dao
interface ConfigDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConfig(configs: List<ConfigPair>)

    @Query("DELETE FROM CONFIGPAIR")
    fun truncate()

    @Query("SELECT * FROM CONFIGPAIR")
    fun getAllConfig(): List<ConfigPair>

    /**
     * Backticks quote the column name key so SQLite reads it as an identifier.
     */
    @Query("SELECT value from CONFIGPAIR WHERE `key`=:name")
    fun getConfig(name: String): String
}
