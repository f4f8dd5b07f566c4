/*
 * Backs the tree screens with stored tree records: treesList comes straight from a TreeDao query,
 * while every other read and write goes through TreeRepository. Selection works by index:
 * getTreeByPos reads the current treesList snapshot and posts the matching tree to treeSelected,
 * so selecting does nothing until that list has a value. Saves run through the repository and
 * report their outcome as a string resource id in recordStatus, which getTreeStatus exposes for
 * the UI to observe.
 */
package com.zalrelio.fruit_trees.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.LatLng
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.database.AppDatabase
import com.zalrelio.fruit_trees.database.dao.TreeDao
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.models.TreeWithLocation
import com.zalrelio.fruit_trees.repositories.TreeRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TreeViewModel(
    application: Application
    ) : AndroidViewModel(application) {

    private val TAG = "TreeViewModel"
    private val repository = TreeRepository(application)
    private val recordStatus = MutableLiveData<Int>()
    private val _treeSelected = MutableLiveData<Tree>()
    val treeSelected: LiveData<Tree> get() = _treeSelected
    private val treeStatus = MutableLiveData<Int>()
    private val _treeStatus = MutableLiveData<Int>()
    var position: Int = 0

    private val treeDao: TreeDao = AppDatabase.getDatabase(application).treeDao()
    /**
     * Its value stays null until the query first delivers data, so getListSize returns 0 and
     * getTreeByPos only logs until then.
     */
    val treesList : LiveData<List<Tree>> = treeDao.getTrees()

    fun deleteTree(tree: Tree) {
        // The delete runs on the IO dispatcher, off the main thread; a failure is only logged and
        // does not change recordStatus.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.deleteTree(tree)
                Log.d(TAG, "Tree deleted successfully")
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting tree", e)
            }
        }
    }

    fun deleteAllTrees() {
        Log.d(TAG,"deleteAllRecord()")
        repository.deleteAllTrees()
    }

    fun getTreesToShow(): LiveData<List<Tree>> {
        repository.getAllTrees()
        return getAllTrees()
    }

    /**
     * Reads the current snapshot without waiting for data, so a LiveData that has not emitted yet
     * gives an empty list instead of null.
     */
    fun <T> LiveData<List<T>>.toRegularList(): List<T> {
        return this.value ?: emptyList()
    }

    /**
     * Returns whatever treesList-style data is loaded right now; before the first emission the
     * result is empty, not a later-filled list.
     */
    fun convertList(liveDataList: LiveData<List<Tree>>): List<Tree> {
        return liveDataList.toRegularList()
    }

    fun getAllTrees(): LiveData<List<Tree>> {
        Log.d(TAG, "getAllRecords()")
        return repository.getAllTrees()
    }

    /**
     * Suspends, so it must be called from a coroutine; unlike getAllTrees it returns the rows
     * directly instead of an observable.
     */
    suspend fun getAllTreesList(): List<Tree> {
        Log.d(TAG, "getAllRecords()")
        return repository.getAllTreesList()
    }

    fun getTreeLocations(): List<LatLng> {
        return repository.getTreeLocations()
    }

    fun getTree(position: Int): LiveData<Tree?> {
        Log.d(TAG, "get Tree")
        return repository.getTree(position)
    }

    /**
     * Trees missing either coordinate are dropped: with three trees where one has a null latitude,
     * two TreeWithLocation items come back. The non-null assertions below hold because this filter
     * has already removed the nulls.
     */
    suspend fun getTreesWithLocations(): List<TreeWithLocation> {
        val allTrees = repository.getAllTreesList()
        return allTrees
            .filter { it.latitude != null && it.longitude != null }
            .map { tree ->
                TreeWithLocation(
                    id = tree.recordId,
                    treeType = tree.tree_type,
                    description = "${tree.description}",
                    location = LatLng(tree.latitude!!, tree.longitude!!)
                )
            }
    }

    /**
     * The position must be in 0 until getListSize(). An out-of-range value throws.
     * Before the list loads, only the null branch runs.
     */
    fun getTreeByPos(position: Int) {
        val selectedTree = treesList.value?.get(position)
        if (selectedTree != null) {
            setSelectedTree(selectedTree)
        } else {
            Log.d(TAG, "Selected tree is null")
        }
    }

    private fun setSelectedTree(selectedTree: Tree) {
        // postValue lets this run from any thread; observers get the value on the main thread, and
        // if several posts happen before delivery only the last is seen.
        _treeSelected.postValue(selectedTree)
    }


    fun getListSize(): Int {
        // Returning 0 before the list loads means a loop over 0 until getListSize() runs no times,
        // which keeps getTreeByPos calls in range.
        return treesList.value?.size ?: 0
    }

    /**
     * The emitted Int is a string resource id (added, updated or error), meant to be resolved with
     * getString by the observer.
     */
    fun getTreeStatus(): LiveData<Int> {
        return recordStatus
    }

    /**
     * isNew picks insert or update; for an update, recordId must be the existing row's id, while
     * new records can keep the default 0.
     */
    fun safeAddOrUpdateTree(
        treeType: String,
        description: String,
        treatments: String,
        plantingDate: Long?,
        treeImage: ByteArray?,
        fruitImage: ByteArray?,
        latitude: Double?,
        longitude: Double?,
        isNew: Boolean,
        recordId: Long = 0
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Arguments go in Tree's positional order, which differs from this method's:
                // plantingDate is passed after the coordinates, just before recordId.
                val tree = Tree(
                    treeType, description, treatments, treeImage,fruitImage,
                    latitude, longitude, plantingDate, recordId
                )

                if (isNew) {
                    repository.insertTree(tree)
                    // LiveData.value may only be set on the main thread, so the status update
                    // switches to Main instead of assigning from the IO dispatcher.
                    withContext(Dispatchers.Main) {
                        Log.d(TAG, "Tree inserted successfully")
                        recordStatus.value = R.string.record_added_succesfully
                    }
                } else {
                    repository.updateTree(tree)
                    withContext(Dispatchers.Main) {
                        Log.d(TAG, "Tree updated successfully")
                        recordStatus.value = R.string.record_updated_succesfully
                    }
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error saving tree", e)

                // Any exception from building the Tree or from the repository call ends here and
                // yields the error status rather than a crash.
                withContext(Dispatchers.Main) {
                    recordStatus.value = R.string.error_modifying_database
                }
            }
        }
    }



    /**
     * Not a coroutine: it assigns recordStatus.value directly, so callers must invoke it on the
     * main thread. No planting date is passed here.
     */
    fun addOrUpdateTree(
        type: String,
        description: String,
        treatments: String?,
        tree_image: ByteArray?,
        fruit_image: ByteArray?,
        latitude: Double?,
        longitude: Double?,
        insert: Boolean,
        recordId: Long =0
    ){
        Log.d("Test", "Test add or update tree")
        // When insert is true the record is inserted; otherwise it is updated under the given
        // recordId.
        if (insert) {
            val tree = Tree(
                type,
                description,
                treatments,
                tree_image,
                fruit_image,
                latitude,
                longitude,
                recordId = recordId
            )
                repository.insertTree(tree)
                recordStatus.value = R.string.record_added_succesfully
        } else {
            Log.d("Test", "Test updating tree")
            val tree = Tree(
                type,
                description,
                treatments,
                tree_image,
                fruit_image,
                latitude,
                longitude,
                recordId = recordId
            )
                repository.updateTree(tree)
                recordStatus.value = R.string.record_updated_succesfully
        }

    }

    override fun onCleared() {
        super.onCleared()
        Log.d("ViewMode", "KeyViewModel onCleared()")
    }
}
