/*
 * Robolectric tests of the tree list, its row icons, the detail screen and TreeAdapter's list
 * replacement. SavedTrees writes rows through the DAO on a worker thread and reads the stored
 * types back. TreeListTest opens the list from the menu and waits for the adapter to reach the
 * expected count before touching rows. Rows are looked up with findViewHolderForAdapterPosition,
 * which finds only positions the RecyclerView has laid out, so every wait is followed by an idle.
 */
package com.zalrelio.fruit_trees.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.database.AppDatabase
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import com.zalrelio.fruit_trees.ui.adapters.TreeAdapter
import com.zalrelio.fruit_trees.ui.fragments.EditTreeFragmentArgs
import com.zalrelio.fruit_trees.ui.fragments.TreesFragmentArgs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread

/** Trees saved straight into the app's database, as the add screen would have saved them. */
object SavedTrees {
    /**
     * A 4x4 red bitmap compressed as PNG, giving bytes that decode to a real bitmap in the row and
     * detail images.
     */
    fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** Saves the trees off the main thread, as Room requires. */
    fun insert(vararg trees: Tree) {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).treeDao()
        thread { trees.forEach(dao::insertTree) }.join()
    }

    /**
     * Blocks on the DAO's list query and maps each row to its type, in the order the query
     * returns.
     */
    fun types(): List<String> =
        runBlocking { AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).treeDao().getAllTreesList() }.map { it.tree_type }
}

@RunWith(RobolectricTestRunner::class)
class TreeListTest {
    private fun openList(a: MainActivity, count: Int): RecyclerView {
        a.findViewById<View>(R.id.btnShowList).performClick()
        TestSupport.idle()
        return listed(a, count)
    }

    private fun listed(a: MainActivity, count: Int): RecyclerView {
        val rv = a.findViewById<RecyclerView>(R.id.rvTrees)
        // Waits on the adapter count, then idles so the new rows are laid out. childCount must
        // then equal the count, which holds only while every row is attached.
        TestSupport.settle({ rv.adapter?.itemCount == count })
        TestSupport.idle(1)
        assertEquals(count, rv.childCount)
        return rv
    }

    /**
     * True only when the view holds a BitmapDrawable with a bitmap; any other drawable, or none,
     * gives false.
     */
    private fun hasBitmap(v: ImageView) = (v.drawable as? BitmapDrawable)?.bitmap != null

    private fun row(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Navigation after the row click is asynchronous, so this waits until the current destination
     * is the detail screen.
     */
    private fun openRow(a: MainActivity, rv: RecyclerView, i: Int) {
        row(rv, i).performClick()
        TestSupport.settle({ TestSupport.navController(a).currentDestination?.id == R.id.DetailFragment })
    }

    @Test
    fun listShowsTreesAndItsIconsOpenDetailEditAndDelete() {
        val a = TestSupport.launchMain().get()
        SavedTrees.insert(Tree("Apple", "Old one", "none", SavedTrees.png(), SavedTrees.png(), 1.0, 2.0),
            Tree("Pear", "Young", null, null, null, 3.0, 4.0), Tree("Plum", "Dark", null, null, null, 5.0, 6.0))
        val rv = openList(a, 3)
        assertEquals(listOf("Apple", "Pear", "Plum"), (0..2).map { text(row(rv, it), R.id.tvTreeType) })
        assertEquals("Young", text(row(rv, 1), R.id.tvTreeDescription))
        // Pairs row views with image ids: the Apple row has both images, and the Pear row has no
        // tree image.
        assertEquals(listOf(true, true, false), listOf(row(rv, 0) to R.id.ivTree, row(rv, 0) to R.id.ivFruit, row(rv, 1) to R.id.ivTree)
            .map { (v, id) -> hasBitmap(v.findViewById(id)) })

        row(rv, 1).findViewById<View>(R.id.ivDelete).performClick()
        TestSupport.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // After the negative answer, settle gives a delete the chance to show up. All three types
        // must still be stored.
        TestSupport.settle({ SavedTrees.types().size < 3 }, 500)
        assertEquals(listOf("Apple", "Pear", "Plum"), SavedTrees.types())

        row(rv, 1).findViewById<View>(R.id.ivDelete).performClick()
        TestSupport.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive answer deletes Pear. The wait covers both the table and the adapter
        // dropping to two, after which Plum sits at position 1.
        TestSupport.settle({ SavedTrees.types().size == 2 && rv.adapter?.itemCount == 2 })
        assertEquals(listOf("Apple", "Plum"), SavedTrees.types())
        TestSupport.idle(1)
        assertEquals("Plum", text(row(rv, 1), R.id.tvTreeType))

        openRow(a, rv, 1)
        // The detail screen's arguments are read with TreesFragmentArgs, and the tree they carry
        // must be Plum.
        val args = TreesFragmentArgs.fromBundle(TestSupport.currentFragment(a).requireArguments())
        assertEquals("Plum", args.tree.tree_type)

        a.onBackPressedDispatcher.onBackPressed()
        TestSupport.idle()
        // Back returns to the list. listed waits for the two rows again before Apple's edit icon
        // is clicked, which must pass Apple to the edit screen.
        row(listed(a, 2), 0).findViewById<View>(R.id.ivEdit).performClick()
        TestSupport.settle()
        assertEquals(R.id.EditFragment, TestSupport.navController(a).currentDestination?.id)
        val edited = EditTreeFragmentArgs.fromBundle(TestSupport.currentFragment(a).requireArguments()).tree
        assertEquals("Apple", edited.tree_type)
    }

    @Test
    fun aListHandedToTheAdapterReplacesItsRows() {
        val a = TestSupport.launchMain().get()
        SavedTrees.insert(Tree("Apple", null, null, null, null, 1.0, 2.0))
        val rv = openList(a, 1)
        (rv.adapter as TreeAdapter).setDataToList(listOf(Tree("Fig", null, null, null, null, null, null),
            Tree("Quince", null, null, null, null, null, null)))
        TestSupport.idle(1)
        assertEquals(listOf("Fig", "Quince"), (0..1).map { text(row(rv, it), R.id.tvTreeType) })
    }

    @Test
    fun detailShowsFieldsLocationOnlyWithBothCoordinatesAndBackReturnsToList() {
        val a = TestSupport.launchMain().get()
        SavedTrees.insert(Tree("Fig", "By the wall", "Copper in spring", SavedTrees.png(), null, 41.5, -2.25),
            Tree("Olive", "", "", null, null, 40.0, null))
        openRow(a, openList(a, 2), 0)
        fun shown(id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
        assertEquals("Fig", text(a.window.decorView, R.id.tvTreeType))
        assertEquals("By the wall", text(a.window.decorView, R.id.tvTreeDescription))
        assertEquals("Copper in spring", text(a.window.decorView, R.id.tvTreatments))
        assertEquals("41.5", text(a.window.decorView, R.id.tvLatitude))
        assertEquals("-2.25", text(a.window.decorView, R.id.tvLongitude))
        // Fig's fruit image is null, so only ivFruit is hidden; the treatments, location views and
        // tree image are visible.
        assertEquals(listOf(true, true, true, true, true, false),
            listOf(R.id.tvTreatments, R.id.tvLocationTittle, R.id.tvLatitude, R.id.tvLongitude, R.id.ivTree, R.id.ivFruit).map(::shown))
        assertEquals(true, hasBitmap(a.findViewById(R.id.ivTree)))

        a.onBackPressedDispatcher.onBackPressed()
        TestSupport.idle()
        assertEquals(R.id.ListFragment, TestSupport.navController(a).currentDestination?.id)

        openRow(a, listed(a, 2), 1)
        // Olive lacks a longitude, so the location title and both coordinates are hidden; its
        // empty treatments are hidden too.
        assertEquals(listOf(false, false, false, false),
            listOf(R.id.tvLocationTittle, R.id.tvLatitude, R.id.tvLongitude, R.id.tvTreatments).map(::shown))
    }
}
