/*
 * Forwards zone reads, inserts and deletes to the zone DAO, which is taken once from the app
 * database in init. Every method is a suspend function, so callers need a coroutine.
 */
package com.zalrelio.fruit_trees.repositories

import android.content.Context

import com.zalrelio.fruit_trees.database.AppDatabase
import com.zalrelio.fruit_trees.database.dao.ZoneDao
import com.zalrelio.fruit_trees.database.entity.Zone

class ZoneRepository(context: Context) {

    private val zoneDao: ZoneDao

    init {
        val database = AppDatabase.getDatabase(context)
        zoneDao = database.zoneDao()
    }

    suspend fun getAllZones(): List<Zone> {
        return zoneDao.getAllZones()
    }

    /**
     * Returns the DAO's insert result unchanged.
     */
    suspend fun insertZone(zone: Zone): Long {
        return zoneDao.insert(zone)
    }

    suspend fun deleteAllZones() {
        zoneDao.deleteAllZones()
    }

    suspend fun deleteZoneByName(name: String) {
        zoneDao.deleteZoneByName(name)
    }

}
