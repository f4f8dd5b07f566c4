/*
 * Robolectric tests for the app's Room database. They check the schema version and tables, and the
 * backup copy that is taken each time the database is opened again. They check restoreFromBackup,
 * including write-ahead logs that a killed process leaves behind. They also check that threads
 * opening the database together share one instance, and that the point-list converter round-trips.
 * TestSupport.resetDatabase is called between steps so that the next getDatabase opens the file
 * again, which is when the backup is written.
 */
package com.zalrelio.fruit_trees.database

import com.google.android.gms.maps.model.LatLng
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.database.entity.LatLngListConverter
import com.zalrelio.fruit_trees.database.entity.Tree
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Collections
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The insert runs on a worker thread and is joined, so the row is stored before the caller
     * goes on.
     */
    private fun insert(type: String) =
        thread { AppDatabase.getDatabase(app).treeDao().insertTree(Tree(type, null, null, null, null, 1.0, 2.0)) }.join()

    /**
     * Blocks on the suspending DAO call and gives every tree's type in the order the DAO returns
     * them.
     */
    private fun types() = runBlocking { AppDatabase.getDatabase(app).treeDao().getAllTreesList().map { it.tree_type } }

    @Test
    fun opensAtVersion4AndBacksUpAndRestoresTheFile() {
        TestSupport.launchMain()
        val backup = File(app.getExternalFilesDir(null), "app_database_backup")
        // No reopening has happened yet in this test, so there is no backup and restoreFromBackup
        // returns false.
        assertFalse(AppDatabase.restoreFromBackup(app))

        val db = AppDatabase.getDatabase(app).openHelper.readableDatabase
        assertEquals(4, db.version)
        // Reads every table name from sqlite_master, pulling rows from the cursor until moveToNext
        // returns false.
        val tables = db.query("SELECT name FROM sqlite_master WHERE type = 'table'").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        assertTrue(tables.toString(), tables.containsAll(listOf("Tree", "Zone")))

        insert("Apple")
        TestSupport.resetDatabase()
        // These are the file's bytes after the close and before the next open, so they hold Apple
        // only.
        val closedFile = app.getDatabasePath("app_database").readBytes()
        insert("Pear") // reopening copies the file as it was to the backup first
        assertArrayEquals(closedFile, backup.readBytes())
        assertEquals(listOf("Apple", "Pear"), types())

        // Restoring swaps in the copy taken before Pear was written, so Pear is lost.
        assertTrue(AppDatabase.restoreFromBackup(app))
        assertEquals(listOf("Apple"), types())
        assertTrue(backup.delete())
        // With the backup file gone, restoreFromBackup has nothing to restore.
        assertFalse(AppDatabase.restoreFromBackup(app))
    }

    @Test
    fun threadsOpeningTheDatabaseTogetherShareOneInstance() {
        TestSupport.resetDatabase()
        val opened = Collections.synchronizedList(mutableListOf<AppDatabase>())
        // While this block holds the companion's lock, all four threads pile up at it, so the
        // instance they get is settled under the lock and not by which thread started first.
        val threads = synchronized(AppDatabase.Companion) {
            // Each thread finds no instance yet and then waits for the lock held here.
            List(4) { thread { opened += AppDatabase.getDatabase(app) } }
                .also { all -> while (all.any { it.state != Thread.State.BLOCKED }) Thread.sleep(5) }
        }
        threads.forEach { it.join() }
        // Identity hashes, not equals, count the distinct objects: a set of size 1 means all four
        // threads got the same instance.
        assertEquals(1, opened.map { System.identityHashCode(it) }.toSet().size)
    }

    /** A write-ahead log as a killed process leaves it must not be replayed over the restored file. */
    @Test
    fun restoreDropsAWriteAheadLogLeftBesideTheFile() {
        TestSupport.resetDatabase()
        insert("Apple")
        TestSupport.resetDatabase()
        insert("Pear") // the backup holds Apple; Pear sits in the log
        val log = File(app.getDatabasePath("app_database").path + "-wal")
        // The log is read while the database is open, so Pear sits only in these bytes.
        val leftLog = log.readBytes()
        TestSupport.resetDatabase()
        // Writing the log back after the close leaves the file and log as a killed process would.
        log.writeBytes(leftLog)

        assertTrue(AppDatabase.restoreFromBackup(app))
        // Only Apple means the restore did not replay the left log over the restored file.
        assertEquals(listOf("Apple"), types())
    }

    /** The file and the log as a killed process leaves them: the backup taken on opening holds the log's writes. */
    @Test
    fun theBackupHoldsWritesThatALeftLogHolds() {
        TestSupport.resetDatabase()
        insert("Apple")
        val file = app.getDatabasePath("app_database")
        val log = File(file.path + "-wal")
        // Both are copied while the database is still open, so Apple may exist only in the log.
        val (leftFile, leftLog) = file.readBytes() to log.readBytes()
        TestSupport.resetDatabase()
        file.writeBytes(leftFile)
        log.writeBytes(leftLog)
        // This insert opens the database again, which takes the backup from the file and log
        // written back above.
        insert("Pear")

        assertTrue(AppDatabase.restoreFromBackup(app))
        assertEquals(listOf("Apple"), types())
    }

    @Test
    fun latLngListConverterRoundTripsPoints() {
        val converter = LatLngListConverter()
        // The long latitude checks that full double precision survives the stored form; the other
        // points cover negative values and zero.
        val points = listOf(LatLng(-33.868820123456789, 151.2093), LatLng(40.4168, -3.7038), LatLng(0.0, 12.0))
        assertEquals(points, converter.toLatLngList(converter.fromLatLngList(points)))
        // An empty list must round-trip to an empty list.
        assertEquals(emptyList<LatLng>(), converter.toLatLngList(converter.fromLatLngList(emptyList())))
    }
}
