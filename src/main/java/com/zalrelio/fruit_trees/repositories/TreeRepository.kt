/*
 * Wraps the tree DAO from the app database, passing inserts, updates, deletes and queries through
 * to it and logging most of them. The DAO is fetched once in the init block, and every method
 * shares it. Results come back as LiveData, a suspend list, or a plain list of coordinates.
 * getTree also stores the requested position in a field before querying.
 */
package com.zalrelio.fruit_trees.repositories

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData

import com.google.android.gms.maps.model.LatLng
import com.zalrelio.fruit_trees.database.AppDatabase
import com.zalrelio.fruit_trees.database.dao.TreeDao
import com.zalrelio.fruit_trees.database.entity.Tree

class TreeRepository(context: Context) {
    private var treeDao: TreeDao
    private val TAG: String = "TreeRepository"

    private var position: Int = 0

    init {
        val database = AppDatabase.getDatabase(context)
        treeDao = database.treeDao()
    }

    fun deleteTree(tree: Tree) {
        Log.d(TAG, "deleteRecord() $tree")
        treeDao.deleteTree(tree)
    }

    fun deleteAllTrees() {
        Log.d(TAG, "deleteAllRecord()")
        treeDao.deleteAllTrees()
    }

    fun insertTree(tree: Tree) {
        Log.d(TAG, "insertRecord() $tree")
        treeDao.insertTree(tree)
    }

    fun updateTree(tree: Tree) {
        Log.d(TAG, "Test updateRecord $tree")
        treeDao.updateTree(tree)
    }

    fun getAllTrees(): LiveData<List<Tree>> {
        Log.d(TAG, "getAllRecords() ${treeDao.getTrees()}")
        return treeDao.getTrees()
    }

    // Método suspend para obtener la lista sin Flow
    suspend fun getAllTreesList(): List<Tree> {
        return treeDao.getAllTreesList()
    }

    fun getTreeLocations(): List<LatLng> {
        return treeDao.getAllTreeLocations()
    }
    /**
     * Saves the position in the field, then passes that same value to the DAO; the returned
     * LiveData may hold null.
     */
    fun getTree(position: Int): LiveData<Tree?> {
        this.position = position
       return(treeDao.getTree(this.position))
    }
}
