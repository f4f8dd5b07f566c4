/*
 * Robolectric tests of the data report screen. openReport stores trees and zones, opens the report
 * from the menu and waits until the zone and age rows are built. The first test checks the totals,
 * the per-type and per-age rows, and each zone's tree count and area, then opens the help dialog
 * and returns to the menu. Areas are compared within 0.5% against flat-rectangle figures on a
 * sphere. The export test runs with ShadowPdfWriter, whose static nativeStartPage stores the page
 * size in its companion for nativeFinishPage to record; nativeWriteTo then emits one empty page
 * per finished page.
 */
package com.zalrelio.fruit_trees.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.android.gms.maps.model.LatLng
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.database.AppDatabase
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.database.entity.Zone
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos

/**
 * Stands in for PdfDocument's native writer, which Robolectric lacks in both graphics modes: each
 * finished page becomes an empty page of its size in a minimal PDF.
 */
@Implements(PdfDocument::class)
class ShadowPdfWriter {
    /**
     * One width and height per finished page, in finishing order; these become the pages' MediaBox
     * values.
     */
    private val pages = mutableListOf<Pair<Int, Int>>()

    /**
     * The shown hooks ignore the document handle, so any value serves.
     */
    @Implementation protected fun nativeCreateDocument(): Long = 1
    /**
     * Takes the size that the latest nativeStartPage stored; finishing with no page started
     * throws.
     */
    @Implementation protected fun nativeFinishPage(document: Long) { pages += started!!.first }
    @Implementation protected fun nativeClose(document: Long) {}

    @Implementation
    protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        // Object 1 is the catalog and 2 the page tree, so pages are numbered from 3: two pages
        // give "3 0 R 4 0 R".
        val kids = pages.indices.joinToString(" ") { "${it + 3} 0 R" }
        val body = pages.mapIndexed { i, (w, h) ->
            "${i + 3} 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 $w $h]>> endobj\n"
        }.joinToString("")
        // The whole document goes out in a single write; chunk is not used.
        out.write(("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n" +
            "2 0 obj <</Type/Pages/Kids[$kids]/Count ${pages.size}>> endobj\n$body" +
            "trailer <</Root 1 0 R>>\n%%EOF\n").toByteArray())
    }

    companion object {
        /** The page being drawn and the canvas whose handle its PdfCanvas shares. */
        private var started: Pair<Pair<Int, Int>, Canvas>? = null

        @JvmStatic @Implementation
        protected fun nativeStartPage(document: Long, width: Int, height: Int, l: Int, t: Int, r: Int, b: Int): Long {
            // A fresh Robolectric Canvas supplies the native handle that the page's canvas draws
            // on; keeping it in started keeps it referenced while the page is drawn.
            val canvas = Canvas()
            started = (width to height) to canvas
            return ReflectionHelpers.callInstanceMethod(canvas, "getNativeCanvasWrapper")
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class DataReportTest {
    /**
     * Milliseconds in one day.
     */
    private val day = 24L * 60 * 60 * 1000
    /**
     * Metres per degree of latitude on a sphere of mean radius 6371008.8 m: about 111195 m.
     */
    private val metresPerDegree = 2 * PI * 6371008.8 / 360

    // The tree with no planting date has no coordinates either: it still counts in the report.
    private fun tree(type: String, daysAgo: Long?) = Tree(
        type, null, null, null, null, daysAgo?.let { 1.0 }, daysAgo?.let { 2.0 },
        daysAgo?.let { System.currentTimeMillis() - it * day }
    )

    /**
     * The four corners go south-west, south-east, north-east, north-west, so dLat and dLng give
     * the rectangle's height and width in degrees.
     */
    private fun rect(lat: Double, lng: Double, dLat: Double, dLng: Double) = listOf(
        LatLng(lat, lng), LatLng(lat, lng + dLng), LatLng(lat + dLat, lng + dLng), LatLng(lat + dLat, lng)
    )

    /** Opens the report from the menu after storing [trees] and [zones]. */
    private fun openReport(trees: List<Tree>, zones: List<Zone>): MainActivity {
        val activity = TestSupport.launchMain().get()
        val db = AppDatabase.getDatabase(activity)
        // Inserts on the IO dispatcher and blocks until they are done, so the report loads all
        // rows.
        runBlocking(Dispatchers.IO) {
            trees.forEach { db.treeDao().insertTree(it) }
            zones.forEach { db.zoneDao().insert(it) }
        }
        activity.findViewById<View>(R.id.btnPlantationData).performClick()
        TestSupport.idle()
        assertEquals(R.id.DataFragment, TestSupport.navController(activity).currentDestination?.id)
        // The report fills its rows after loading, so this waits for one row per zone and the
        // three age rows.
        TestSupport.settle({ activity.findViewById<LinearLayout>(R.id.llZones).childCount == zones.size &&
            activity.findViewById<LinearLayout>(R.id.llTreeAges).childCount == 3 })
        return activity
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Each row of [list] as the texts of its TextViews. */
    private fun MainActivity.rows(list: Int): List<List<String>> {
        val ll = findViewById<ViewGroup>(list)
        return (0 until ll.childCount).map { i ->
            val row = ll.getChildAt(i) as ViewGroup
            (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
        }
    }

    /**
     * Takes the number with two decimals before " m²", with a comma or a dot as the separator:
     * "22379,20 m²" gives 22379.2.
     */
    private fun area(text: String) = Regex("([0-9]+[.,][0-9]{2}) m²").find(text)!!.groupValues[1].replace(',', '.').toDouble()

    private fun assertArea(expected: Double, text: String) =
        assertTrue("$text vs $expected", abs(area(text) - expected) < expected * 0.005)

    @Test
    fun reportShowsFiguresComputedFromStoredTreesAndZones() {
        // Ages by the saveZone rule (elapsed / 365.25 days, truncated): 2185 d = 5.98 y -> 0-5,
        // 2198 d = 6.02 y -> 5-10, 3990 d = 10.92 y -> 5-10, 4060 d = 11.12 y -> over 10.
        val trees = listOf(
            tree("Apple", 2185), tree("Apple", null),
            tree("Pear", 2198), tree("Pear", 3990), tree("Pear", 4060)
        )
        // A 0.0009° square on the equator and a 0.001° x 0.002° rectangle at 60° N.
        val square = rect(0.0, 0.0, 0.0009, 0.0009)
        // squareArea is about 100.075² ≈ 10015 m², and northArea is about 111.19 × 222.39 m scaled
        // by the cosine of the middle latitude 60.0005°, ≈ 12364 m².
        val north = rect(60.0, 10.0, 0.001, 0.002)
        val squareArea = (0.0009 * metresPerDegree).let { it * it }
        val northArea = 0.001 * metresPerDegree * 0.002 * metresPerDegree * cos(60.0005 * PI / 180)
        val activity = openReport(trees, listOf(
            Zone(name = "Orchard", points = square, treeCount = 3, youngTrees = 0, mediumTrees = 0, matureTrees = 0),
            Zone(name = "Hill", points = north, treeCount = 1, youngTrees = 0, mediumTrees = 0, matureTrees = 0)
        ))

        // The total is 5 because the tree without a date still counts.
        assertEquals("${activity.getString(R.string.total_trees)}: 5", activity.text(R.id.tvTotalTrees))
        assertEquals("${activity.getString(R.string.total_zones)}: 2", activity.text(R.id.tvTotalZones))
        assertTrue(activity.text(R.id.tvTotalArea).startsWith(activity.getString(R.string.total_area)))
        assertArea(squareArea + northArea, activity.text(R.id.tvTotalArea))
        // The date shown must be today's, in dd/MM/yyyy format and the default locale.
        assertEquals(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date()), activity.text(R.id.tvReportDate))

        // A set is compared because the test does not fix the order of the type rows.
        assertEquals(setOf(listOf("Apple", "2"), listOf("Pear", "3")), activity.rows(R.id.llTreeTypes).toSet())
        // The buckets add up to 4 of the 5 trees, because the undated tree falls in none.
        assertEquals(listOf(
            listOf(activity.getString(R.string.trees_0_5_years), "1"),
            listOf(activity.getString(R.string.trees_5_10_years), "2"),
            listOf(activity.getString(R.string.trees_over_10_years), "1")
        ), activity.rows(R.id.llTreeAges))

        // Rows are keyed by zone name; the second column is the stored treeCount and the third the
        // area. The stored trees at 1° N, 2° E lie in neither zone.
        val zones = activity.rows(R.id.llZones).associateBy { it[0] }
        assertEquals(setOf("Orchard", "Hill"), zones.keys)
        assertEquals("3", zones.getValue("Orchard")[1])
        assertArea(squareArea, zones.getValue("Orchard")[2])
        assertEquals("1", zones.getValue("Hill")[1])
        assertArea(northArea, zones.getValue("Hill")[2])

        activity.findViewById<View>(R.id.ivHelpDataReport).performClick()
        TestSupport.idle()
        val help = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(activity.getString(R.string.data_report_help_title), help.title)
        assertEquals(activity.getString(R.string.data_report_help_message), help.message)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        activity.findViewById<View>(R.id.btnReturn).performClick()
        TestSupport.idle()
        assertEquals(R.id.MenuFragment, TestSupport.navController(activity).currentDestination?.id)
    }

    @Test
    @Config(shadows = [ShadowPdfWriter::class])
    fun exportWritesPdfAndOpensItOrSaysNoViewer() {
        val activity = openReport(listOf(tree("Apple", 100)), emptyList())
        val app = shadowOf(activity.application)
        // With checkActivities on, starting an intent that no activity matches fails, which gives
        // the no-viewer path.
        app.checkActivities(true)

        // No app handles a PDF: the export says so and starts nothing.
        activity.findViewById<View>(R.id.btnExportPdf).performClick()
        TestSupport.idle()
        assertEquals(activity.getString(R.string.no_app_to_see_pdf), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // A fake viewer that accepts ACTION_VIEW in the default category for application/pdf, so
        // the second export can be opened.
        val viewer = ComponentName("org.example.viewer", "org.example.viewer.PdfActivity")
        val pm = shadowOf(activity.packageManager)
        pm.addActivityIfNotPresent(viewer)
        pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("application/pdf")
        })
        // Clears the first export's toast so the null check below sees only the second export.
        ShadowToast.reset()
        activity.findViewById<View>(R.id.btnExportPdf).performClick()
        TestSupport.idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The uri names the PDF written under the app's external files.
        val file = activity.getExternalFilesDir(null)!!.listFiles { f -> f.name.endsWith(".pdf") }!!.single()
        assertEquals(FileProvider.getUriForFile(activity, "com.zalrelio.fruit_trees.fileprovider", file), intent.data)
        val pdf = file.readText()
        val card = activity.findViewById<View>(R.id.cardPaper)
        // The page must be the size of the report card as laid out, and the PDF must hold exactly
        // one page.
        assertTrue(pdf.startsWith("%PDF") && card.height > 0)
        assertTrue(pdf.contains("/Count 1") && pdf.contains("/MediaBox[0 0 ${card.width} ${card.height}]"))
    }
}
