/*
 * Room access to the tree table: the LiveData queries let observers see changes as rows are
 * inserted, updated or deleted, while the plain and suspend list queries return one snapshot of
 * trees that have both coordinates.
 */
package com.zalrelio.fruit_trees.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.google.android.gms.maps.model.LatLng
import com.zalrelio.fruit_trees.database.entity.Tree

@Dao
interface TreeDao {
    @Insert
    fun insertTree(tree: Tree)

    @Update
    fun updateTree(tree: Tree)

    @Delete
    fun deleteTree(tree: Tree)

    @Query("SELECT * FROM tree")
    fun getTrees(): LiveData<List<Tree>>

    /**
     * Emits null while no row has this recordId.
     */
    @Query("SELECT * FROM tree WHERE recordId = :position")
    fun getTree(position: Int): LiveData<Tree?>

    @Query("SELECT * FROM tree WHERE latitude IS NOT NULL AND longitude IS NOT NULL")
    suspend fun getAllTreesList(): List<Tree>

    @Query("SELECT * FROM tree WHERE latitude IS NOT NULL AND longitude IS NOT NULL")
    fun getAllTreeLocations(): List<LatLng>

    @Query("DELETE FROM tree")
    fun deleteAllTrees()
}
