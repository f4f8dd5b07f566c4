/*
 * Robolectric tests of the backup screen. openBackup stores trees and opens the screen from the
 * menu. send picks an option, types an address and presses send, and sent checks the chooser and
 * its ACTION_SEND intent for the recipient and the FileProvider uri of the expected file. Option 1
 * sends a byte copy of the database file and option 2 sends a CSV. The CSV rules for Base64
 * images, empty values and quoting are checked by calling exportDatabaseToCsv on the current
 * fragment directly.
 */
package com.zalrelio.fruit_trees.ui

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import com.zalrelio.fruit_trees.ui.fragments.BackupCopyFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    /**
     * The exact first line expected in every CSV export, naming the nine columns in order.
     */
    private val header = "Record ID,Tree type,Description,Treatments,Tree Image (Base64),Fruit Image (Base64),Latitude,Longitude,Planting Date"

    /**
     * Trees are stored before the backup button is pressed, so the screen sees them.
     */
    private fun openBackup(vararg trees: Tree): MainActivity {
        val a = TestSupport.launchMain().get()
        SavedTrees.insert(*trees)
        a.findViewById<View>(R.id.btnBackupCopy).performClick()
        TestSupport.idle()
        return a
    }

    /**
     * A null option leaves both radio buttons unselected, which is used to test the missing-option
     * toast.
     */
    private fun send(a: MainActivity, option: Int?, email: String) {
        option?.let { a.findViewById<View>(it).performClick() }
        a.findViewById<EditText>(R.id.etAddEMail).setText(email)
        a.findViewById<View>(R.id.btnSendMail).performClick()
        TestSupport.idle()
    }

    /** Checks the chooser sends [file] to [email] through the FileProvider; gives the file's bytes. */
    private fun sent(a: MainActivity, email: String, file: File): ByteArray {
        // Waits until a started activity is recorded before taking it.
        TestSupport.settle({ shadowOf(a).peekNextStartedActivity() != null })
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(listOf(email), send.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The uri must be the one FileProvider gives for the file under this authority, not a
        // plain file uri.
        assertEquals(FileProvider.getUriForFile(a, "com.zalrelio.fruit_trees.fileprovider", file), uri)
        return file.readBytes()
    }

    @Test
    fun databaseOptionSendsCopyOfDatabaseFile() {
        val a = openBackup(Tree("Apple", "Old", null, null, null, 1.0, 2.0))
        send(a, R.id.radioButtonOption1, "me@example.org")
        val file = File(a.getExternalFilesDir(null), "plantation-backup.db")
        val copy = sent(a, "me@example.org", file)
        // The copy must be byte-identical to the live database file.
        assertArrayEquals(a.getDatabasePath("app_database").readBytes(), copy)
        // Opening the copy as SQLite shows that it is a readable database holding the stored tree.
        val types = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            db.rawQuery("SELECT tree_type FROM Tree", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        }
        assertEquals(listOf("Apple"), types)
    }

    @Test
    fun csvOptionSendsBackupCsvWithOneRowPerTree() {
        val a = openBackup(Tree("Apple", "Old", null, null, null, 1.0, 2.0), Tree("Pear", "Young", null, null, null, 3.0, 4.0))
        send(a, R.id.radioButtonOption2, "me@example.org")
        val csv = sent(a, "me@example.org", File(a.getExternalFilesDir(null), "BackupFolder/backup.csv"))
        // The trailing newline is trimmed first so that split gives no empty last line.
        val lines = String(csv).trimEnd('\n').split("\n")
        assertEquals(header, lines[0])
        // Only the first three columns are compared; record ids 1 and 2 follow insertion order.
        assertEquals(listOf("1,Apple,Old", "2,Pear,Young"), lines.drop(1).map { it.split(",").take(3).joinToString(",") })
        assertEquals(a.getString(R.string.sending_process_started), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun missingEmailOrOptionShowsItsToastAndSendsNothing() {
        val a = openBackup()
        // The three sends cover the cases in order: no option and no address, an address without
        // an option, and an option without an address.
        send(a, null, "")
        assertEquals(a.getString(R.string.select), ShadowToast.getTextOfLatestToast())
        send(a, null, "me@example.org")
        assertEquals(a.getString(R.string.selectoption), ShadowToast.getTextOfLatestToast())
        send(a, R.id.radioButtonOption2, "")
        assertEquals(a.getString(R.string.entermail), ShadowToast.getTextOfLatestToast())
        // None of the failed sends started an activity.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun csvKeepsEachImageAsBase64OnOneLineAndLeavesMissingValuesEmpty() {
        // 200 bytes encode to 268 Base64 characters, longer than the 76 after which Base64.DEFAULT
        // would break the line, so a wrapped encoding would split the row.
        val image = ByteArray(200) { it.toByte() }
        val a = openBackup(Tree("Fig", null, null, image, null, 41.5, -2.25),
            Tree("Olive", "Grey", "Copper", null, byteArrayOf(1, 2, 3), 40.0, 3.0, plantingDate = 1_600_000_000_000))
        val fragment = TestSupport.currentFragment(a) as BackupCopyFragment
        val csv = runBlocking { fragment.exportDatabaseToCsv(a) }!!
        val encoded = Base64.encodeToString(image, Base64.NO_WRAP)
        // Missing text fields are left empty, missing images are written as "" and a missing
        // planting date as a trailing empty field; the bytes 1, 2, 3 encode to AQID.
        assertEquals(listOf(header, "1,Fig,,,\"$encoded\",\"\",41.5,-2.25,", "2,Olive,Grey,Copper,\"\",\"AQID\",40.0,3.0,1600000000000"),
            csv.readLines())
    }

    @Test
    fun csvQuotesTextHoldingCommasQuotesOrLineBreaks() {
        val a = openBackup(Tree("Apple, red", "Said \"sweet\"", "Copper\nin autumn", null, null, 1.0, 2.0))
        val fragment = TestSupport.currentFragment(a) as BackupCopyFragment
        val csv = runBlocking { fragment.exportDatabaseToCsv(a) }!!
        // Text holding a comma or a line break is quoted and inner quotes are doubled; readText is
        // used because the quoted line break splits the record across two lines.
        assertEquals("$header\n1,\"Apple, red\",\"Said \"\"sweet\"\"\",\"Copper\nin autumn\",\"\",\"\",1.0,2.0,\n", csv.readText())
    }
}
