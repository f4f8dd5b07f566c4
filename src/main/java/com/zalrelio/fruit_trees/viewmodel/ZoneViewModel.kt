/*
 * Gives the UI suspend functions to list, insert and delete zones, each handing the call straight
 * to a ZoneRepository built from the application context, so callers must run them from a
 * coroutine.
 */
package com.zalrelio.fruit_trees.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zalrelio.fruit_trees.database.entity.Zone
import com.zalrelio.fruit_trees.repositories.ZoneRepository

class ZoneViewModel(application: Application) : AndroidViewModel(application) {

    // 声明一个仓库对象，用于访问数据
    private val repository = ZoneRepository(application)

    // 异步获取所有Zone实体列表的方法
    suspend fun getAllZones(): List<Zone> {
        return repository.getAllZones()
    }

    // 异步插入一个Zone实体的方法
    suspend fun insertZone(zone: Zone): Long {
        // Passes on unchanged the Long the repository returns for the inserted zone.
        return repository.insertZone(zone)
    }

    // 异步删除所有Zone实体的方法
    suspend fun deleteAllZones() {
        repository.deleteAllZones()
    }

    // 异步根据name删除一个Zone实体的方法
    suspend fun deleteZoneByName(name: String) {
        repository.deleteZoneByName(name)
    }
}
