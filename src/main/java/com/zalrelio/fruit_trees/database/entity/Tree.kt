/*
 * Room row for one tree, Parcelable so it can be passed in a Bundle; nullable coordinates let a
 * tree have no location.
 */
package com.zalrelio.fruit_trees.database.entity

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * A recordId left at 0 lets Room assign the key on insert, and update, delete and getTree all
 * match on that key.
 */
@Parcelize
@Entity
data class Tree(
    @ColumnInfo(name = "tree_type")
    val tree_type: String,
    @ColumnInfo(name = "description") val description: String?,
    @ColumnInfo(name = "treatments") val treatments: String?,
    @ColumnInfo(name = "tree_image") val tree_image: ByteArray?,
    @ColumnInfo(name = "fruit_image") val fruit_image: ByteArray?,
    @ColumnInfo(name = "latitude") val latitude: Double?,
    @ColumnInfo(name = "longitude") val longitude: Double?,
    @ColumnInfo(name = "planting_date") val plantingDate: Long? = null,
    @PrimaryKey(autoGenerate = true) var recordId: Long = 0
) : Parcelable
