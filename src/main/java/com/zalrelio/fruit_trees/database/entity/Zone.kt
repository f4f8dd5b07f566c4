/*
 * Room row for one named zone, holding its list of map points and its tree counts by age.
 */
package com.zalrelio.fruit_trees.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.android.gms.maps.model.LatLng

@Entity
data class Zone(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val points: List<LatLng>,
    val treeCount: Int,
    val youngTrees: Int,
    val mediumTrees: Int,
    val matureTrees: Int
)
