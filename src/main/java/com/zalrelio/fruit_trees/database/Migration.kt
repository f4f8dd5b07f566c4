/*
 * Adds an image column to record_table when the database moves from version 1 to 2.
 */
package com.zalrelio.fruit_trees.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE record_table ADD COLUMN image BYTEARRAY")
    }
}
