package com.zalrelio.fruit_trees.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zalrelio.fruit_trees.database.dao.TreeDao
import com.zalrelio.fruit_trees.database.dao.ZoneDao
import com.zalrelio.fruit_trees.database.entity.LatLngListConverter
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.database.entity.Zone
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Opening an older file runs the migrations in order up to version 4, so a schema change needs a
 * new migration and a version bump.
 */
@Database(entities = [Tree::class, Zone::class], version = 4)
@TypeConverters(LatLngListConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun treeDao(): TreeDao
    abstract fun zoneDao(): ZoneDao

    companion object {
        /**
         * Volatile so a thread reading INSTANCE outside the lock sees the instance once another
         * thread sets it.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        private const val DATABASE_NAME = "app_database"
        private const val TAG = "AppDatabase"

        // Migración de versión 1 a 2
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // Crear tabla zones
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS `zones` (
                            `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            `name` TEXT NOT NULL,
                            `points` TEXT NOT NULL,
                            `treeCount` INTEGER NOT NULL
                        )
                    """)
                    Log.d(TAG, "Migración 1-2 completada exitosamente")
                } catch (e: Exception) {
                    Log.e(TAG, "Error en migración 1-2: ${e.message}")
                    // Rethrowing sends the failure to the caller that opens the database, so it
                    // does not continue as if migrated.
                    throw RuntimeException("Error en migración 1-2: ${e.message}")
                }
            }
        }

        // Migración de versión 2 a 3
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // The column is nullable with no value given, so existing Tree rows read
                    // planting_date as NULL.
                    database.execSQL("ALTER TABLE Tree ADD COLUMN planting_date INTEGER DEFAULT NULL")
                    Log.d(TAG, "Migración 2-3 completada exitosamente")
                } catch (e: Exception) {
                    Log.e(TAG, "Error en migración 2-3: ${e.message}")
                    throw RuntimeException("Error en migración 2-3: ${e.message}")
                }
            }
        }

        // Migración de versión 3 a 4
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds zones by create, copy, drop and rename. Copied rows get 0 in the three
                // new count columns because the INSERT leaves them to their defaults.
                try {
                    // Create a new table with the desired schema
                    database.execSQL("""
                        CREATE TABLE zones_new (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL,
                            points TEXT NOT NULL,
                            treeCount INTEGER NOT NULL,
                            youngTrees INTEGER NOT NULL DEFAULT 0,
                            mediumTrees INTEGER NOT NULL DEFAULT 0,
                            matureTrees INTEGER NOT NULL DEFAULT 0
                        )
                    """)

                    // Check if we need to preserve any data from the old table
                    val cursor = database.query("SELECT COUNT(*) FROM zones")
                    cursor.moveToFirst()
                    // COUNT(*) always returns exactly one row, so moveToFirst succeeds even for an
                    // empty table.
                    val count = cursor.getInt(0)
                    cursor.close()

                    // Copying id explicitly keeps existing zone ids unchanged in the new table.
                    if (count > 0) {
                        // Copy existing data to the new table
                        database.execSQL("""
                            INSERT INTO zones_new (id, name, points, treeCount)
                            SELECT id, name, points, treeCount FROM zones
                        """)
                    }

                    // Drop the old table
                    database.execSQL("DROP TABLE zones")

                    // Rename the new table to the original name
                    database.execSQL("ALTER TABLE zones_new RENAME TO zones")

                    Log.d(TAG, "Migración 3-4 completada exitosamente")
                } catch (e: Exception) {
                    Log.e(TAG, "Error en migración 3-4: ${e.message}")
                    throw RuntimeException("Error en migración 3-4: ${e.message}")
                }
            }
        }

        // Función para guardar una copia de seguridad de la base de datos
        private fun backupDatabase(context: Context) {
            // Backup failures are only logged, so they never stop the database from opening. Each
            // call overwrites the previous backup file.
            try {
                val currentDB = context.getDatabasePath(DATABASE_NAME)
                if (currentDB.exists()) {
                    // Opening and closing folds a write-ahead log that a killed process left beside
                    // the file into it, so the copy holds those writes too.
                    if (File(currentDB.path + "-wal").exists()) {
                        SQLiteDatabase.openDatabase(currentDB.path, null, SQLiteDatabase.OPEN_READWRITE).close()
                    }
                    val backupDB = File(context.getExternalFilesDir(null), "${DATABASE_NAME}_backup")
                    FileInputStream(currentDB).use { src ->
                        FileOutputStream(backupDB).use { dst ->
                            src.copyTo(dst)
                        }
                    }
                    Log.d(TAG, "Backup creado exitosamente en: ${backupDB.absolutePath}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error al crear backup: ${e.message}")
            }
        }

        fun getDatabase(context: Context): AppDatabase {
            // Returns the cached instance without locking, and otherwise builds it while holding
            // the companion lock, unless a thread that held the lock first has built it already.
            return INSTANCE ?: synchronized(this) {
                // The backup is copied before Room opens the file, so it holds the data as it was
                // before any migration.
                INSTANCE ?: try {
                    // Crear una copia de seguridad antes de iniciar la base de datos
                    backupDatabase(context)

                    // The application context is used so the singleton does not keep an Activity
                    // alive.
                    val instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        DATABASE_NAME
                    )
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                        .build()
                    INSTANCE = instance
                    Log.d(TAG, "Base de datos inicializada correctamente")
                    instance
                } catch (e: Exception) {
                    Log.e(TAG, "Error al inicializar la base de datos: ${e.message}")
                    throw RuntimeException("Error al inicializar la base de datos: ${e.message}")
                }
            }
        }

        // Función para restaurar desde backup
        fun restoreFromBackup(context: Context): Boolean {
            // Returns true only when a backup existed and was copied. It returns false otherwise,
            // including when the copy throws.
            try {
                val currentDB = context.getDatabasePath(DATABASE_NAME)
                val backupDB = File(context.getExternalFilesDir(null), "${DATABASE_NAME}_backup")

                if (backupDB.exists()) {
                    // Cerrar la base de datos actual
                    INSTANCE?.close()
                    // Clearing INSTANCE makes the next getDatabase reopen the restored file
                    // instead of reusing the closed instance.
                    INSTANCE = null
                    // A write-ahead log left beside the file would be replayed over the restored copy.
                    File(currentDB.path + "-wal").delete()
                    File(currentDB.path + "-shm").delete()

                    // Copiar el backup
                    backupDB.inputStream().use { src ->
                        currentDB.outputStream().use { dst ->
                            src.copyTo(dst)
                        }
                    }
                    Log.d(TAG, "Base de datos restaurada exitosamente desde backup")
                    return true
                } else {
                    Log.w(TAG, "No se encontró archivo de backup para restaurar")
                    return false
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error al restaurar backup: ${e.message}")
                return false
            }
        }
    }
}
