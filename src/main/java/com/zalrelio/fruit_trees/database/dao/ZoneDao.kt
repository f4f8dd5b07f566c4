/*
 * Room access to the zone table; every call suspends, so each must run from a coroutine.
 */
package com.zalrelio.fruit_trees.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.zalrelio.fruit_trees.database.entity.Zone

@Dao
interface ZoneDao {
    @Insert
    suspend fun insert(zone: Zone): Long  // 返回插入的 ID

    @Query("SELECT * FROM zone")
    suspend fun getAllZones(): List<Zone>

    @Query("DELETE FROM zone")
    suspend fun deleteAllZones()

    /**
     * Removes every zone with this name, and deletes nothing when no name matches.
     */
    @Query("DELETE FROM zone WHERE name = :name")
    suspend fun deleteZoneByName(name: String)
}
