/*
 * Robolectric tests of the map screen on a fixed 720 x 1280 dp mdpi screen. openMap stores trees
 * and zones, opens the map from the menu and waits until every tree has a marker and every zone is
 * in activeZones. touch projects a LatLng with Web Mercator maths around the camera target, so
 * taps and long presses land on exact coordinates of the map view. The tests cover showing zones
 * and markers, drawing a zone by taps and counting the trees inside it by age, naming, deleting by
 * long press, clearing, the location permission, and the camera's fallback position. Coordinates
 * are given in steps through at, so the shapes can be read as small integer grids.
 */
package com.zalrelio.fruit_trees.ui

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.database.AppDatabase
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.database.entity.Zone
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import com.zalrelio.fruit_trees.ui.fragments.MapFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import kotlin.concurrent.thread
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
class MapZonesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = AppDatabase.getDatabase(app)
    private lateinit var activity: MainActivity
    private lateinit var map: MapFragment

    /** A point u, v steps of 0.001° east and north of 40° N 3° W. */
    private fun at(u: Double, v: Double) = LatLng(40 + v / 1000, -3 + u / 1000)

    /**
     * A null daysOld leaves the planting date unset; otherwise the date is that many whole days
     * before now.
     */
    private fun tree(type: String, p: LatLng, daysOld: Int? = null) = Tree(type, "$type desc", null, null, null,
        p.latitude, p.longitude, daysOld?.let { System.currentTimeMillis() - it * 86_400_000L })

    /**
     * The stored counts are fixed at 3 trees, one per age group, whatever trees lie inside.
     */
    private fun zone(name: String, vararg p: LatLng) = Zone(name = name, points = p.toList(), treeCount = 3,
        youngTrees = 1, mediumTrees = 1, matureTrees = 1)

    private fun zones() = runBlocking { db.zoneDao().getAllZones() }

    /** Stores the data, then opens the map from the menu and waits for its load. */
    private fun openMap(trees: List<Tree> = emptyList(), zones: List<Zone> = emptyList(), prepare: () -> Unit = {}) {
        activity = TestSupport.launchMain().get()
        // prepare runs after launch and before the data is stored and the map opens, for example
        // to set a last known location.
        prepare()
        thread { trees.forEach(db.treeDao()::insertTree); runBlocking { zones.forEach { db.zoneDao().insert(it) } } }.join()
        activity.findViewById<View>(R.id.btnShowMap).performClick()
        TestSupport.idle()
        map = TestSupport.currentFragment(activity) as MapFragment
        // After the wait, idle(1) lets the map finish what it does after loading.
        TestSupport.settle({ gMap.markers.size == trees.size && map.activeZones.size == zones.size })
        TestSupport.idle(1)
    }

    private val gMap: GoogleMap get() = map.googleMap
    private val surface: View get() = map.childFragmentManager.findFragmentById(R.id.MapFragment)!!.requireView()
    private fun text(id: Int) = activity.findViewById<TextView>(id)

    /** Where the map view shows p (Web Mercator around the camera's target). */
    private fun touch(p: LatLng, action: Int, downTime: Long) {
        // merc maps a point to world coordinates from 0 to 1. s is the world width in pixels: 256
        // × density × 2^zoom, which at zoom 0 on mdpi is 256 px. The offset from the target is
        // scaled and centred on the view.
        fun merc(q: LatLng) = doubleArrayOf((q.longitude + 180) / 360, 0.5 - ln(tan(PI / 4 + Math.toRadians(q.latitude) / 2)) / (2 * PI))
        val cam = gMap.cameraPosition
        val s = 256.0 * surface.resources.displayMetrics.density * 2.0.pow(cam.zoom.toDouble())
        val (a, b) = merc(p) to merc(cam.target)
        val x = ((a[0] - b[0]) * s + surface.width / 2.0).toFloat()
        val y = ((a[1] - b[1]) * s + surface.height / 2.0).toFloat()
        // DOWN and UP share downTime so the view treats them as one gesture.
        surface.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    private fun tap(p: LatLng) {
        val down = SystemClock.uptimeMillis()
        touch(p, MotionEvent.ACTION_DOWN, down)
        touch(p, MotionEvent.ACTION_UP, down)
        TestSupport.idle(1)
    }

    private fun longPress(p: LatLng) {
        val down = SystemClock.uptimeMillis()
        touch(p, MotionEvent.ACTION_DOWN, down)
        // The pause between DOWN and UP makes the gesture a long press, while tap sends both at
        // once.
        TestSupport.idle(1)
        touch(p, MotionEvent.ACTION_UP, down)
        TestSupport.idle()
    }

    @Test
    fun showsSavedZonesAndTreeMarkersWithTheirType() {
        val square = listOf(at(0.0, 0.0), at(4.0, 0.0), at(4.0, 4.0), at(0.0, 4.0))
        openMap(listOf(tree("Apple", at(1.0, 1.0)), tree("Pear", at(3.0, 3.0))), listOf(zone("North", *square.toTypedArray())))

        assertEquals(listOf(square), gMap.polygons.map { it.points })
        assertEquals(listOf("Apple", "Pear"), gMap.markers.map { it.title })
        // The total comes from the zone's stored treeCount of 3.
        assertEquals("Zones 1\nTotal trees in zones: 3", text(R.id.tvZonesInfo).text.toString())

        // The tap lands 0.0001° north of Pear's point; the info window then shows the title and
        // "Type: " followed by the description.
        tap(LatLng(at(3.0, 3.0).latitude + 0.0001, at(3.0, 3.0).longitude))
        assertEquals("Pear", text(R.id.tvTreeType).text.toString())
        assertEquals("Pear", surface.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Type: Pear desc", surface.findViewById<TextView>(R.id.snippet).text.toString())
    }

    /** Ages in days against the 365.25-day years: 5.99 and 6.01, 10.99 and 11.01 years. */
    @Test
    fun drawnConcaveZoneCountsTheTreesInsideItByAgeGroup() {
        // Against 365.25-day years, 2188 and 2195 days are 5.99 and 6.01 years, and 4014 and 4021
        // days are 10.99 and 11.01 years, so the tree on each side of a bound falls in a different
        // group.
        val trees = listOf(tree("Young", at(1.0, 1.0), 2188), tree("Medium6", at(5.0, 1.0), 2195),
            tree("Medium10", at(1.0, 5.0), 4014), tree("Mature", at(5.0, 5.0), 4021),
            tree("InNotch", at(3.0, 4.0), 365), tree("Out1", at(-1.0, -1.0), 365), tree("Out2", at(7.0, 7.0), 4021))
        // The far-off zone already exists, so the drawn zone becomes the second one and is named
        // "Zones 2".
        openMap(trees, listOf(zone("Far", LatLng(10.0, 10.0), LatLng(10.0, 11.0), LatLng(11.0, 10.0))))

        // A U open to the north: the notch between its arms holds "InNotch".
        val u = listOf(at(0.0, 0.0), at(6.0, 0.0), at(6.0, 6.0), at(4.0, 6.0), at(4.0, 2.0), at(2.0, 2.0), at(2.0, 6.0), at(0.0, 6.0))
        text(R.id.btnDrawZone).performClick()
        // Each tap adds one vertex in the order given.
        u.forEach(::tap)
        text(R.id.btnFinishZone).performClick()
        TestSupport.settle({ zones().size == 2 && map.activeZones.size == 2 })

        val saved = zones().last()
        assertEquals("Zones 2", saved.name)
        // Young, Medium6, Medium10 and Mature are inside. InNotch lies in the notch, and Out1 and
        // Out2 lie outside the U, so the counts are 4 trees split 1 young, 2 medium and 1 mature.
        assertEquals(listOf(4, 1, 2, 1), listOf(saved.treeCount, saved.youngTrees, saved.mediumTrees, saved.matureTrees))
        // Taps pass through float pixel positions, so the saved vertices are matched within 1e-6°.
        saved.points.zip(u).forEach { (p, q) ->
            assertEquals(q.latitude, p.latitude, 1e-6)
            assertEquals(q.longitude, p.longitude, 1e-6)
        }
        assertTrue(text(R.id.btnDrawZone).isEnabled)
        assertEquals(View.GONE, text(R.id.tvDrawingStatus).visibility)
    }

    @Test
    fun finishingWithFewerThanThreePointsSavesNothing() {
        openMap()
        text(R.id.btnDrawZone).performClick()
        tap(gMap.cameraPosition.target)
        // Together with the tap above, at most two points are drawn before finishing.
        tap(LatLng(gMap.cameraPosition.target.latitude + 20, gMap.cameraPosition.target.longitude + 20))
        text(R.id.btnFinishZone).performClick()
        TestSupport.settle()

        assertEquals(app.getString(R.string.points_necessary), text(R.id.tvTreeType).text.toString())
        assertTrue(text(R.id.btnDrawZone).isEnabled && !text(R.id.btnFinishZone).isEnabled)
        assertEquals(emptyList<Zone>(), zones())
    }

    /** Two 2 x 2 squares, 2 steps apart. */
    private val west = listOf(at(0.0, 0.0), at(2.0, 0.0), at(2.0, 2.0), at(0.0, 2.0))
    private val east = listOf(at(4.0, 0.0), at(6.0, 0.0), at(6.0, 2.0), at(4.0, 2.0))

    /** A map with one tree inside and one outside the triangle drawn on it, before finish is pressed. */
    private fun drawTriangleOverTwoTrees() {
        openMap(listOf(tree("Apple", at(1.0, 1.0)), tree("Pear", at(5.0, 5.0))))
        text(R.id.btnDrawZone).performClick()
        // Apple at (1, 1) lies inside the triangle; Pear at (5, 5) lies outside it because 5 + 5 >
        // 6.
        listOf(at(0.0, 0.0), at(6.0, 0.0), at(0.0, 6.0)).forEach(::tap)
    }

    @Test
    fun onceFinishIsPressedItIsOffAndMapTapsAddNoPointToTheZone() {
        drawTriangleOverTwoTrees()
        text(R.id.btnFinishZone).performClick()
        assertFalse(text(R.id.btnFinishZone).isEnabled)
        tap(at(6.0, 6.0))
        TestSupport.settle({ zones().size == 1 && map.activeZones.size == 1 })

        // The tap after finishing must not add a fourth point, and only Apple is counted.
        assertEquals(listOf(3, 1), zones().single().let { listOf(it.points.size, it.treeCount) })
    }

    @Test
    fun aZoneDrawnAfterADeleteTakesANameNoZoneHas() {
        // Once Zones 1 is deleted, one zone is left, so a name taken from the count plus one would
        // be "Zones 2", which is already in use.
        openMap(zones = listOf(zone("Zones 1", *west.toTypedArray()), zone("Zones 2", *east.toTypedArray())))
        longPress(at(1.0, 1.0))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.settle({ zones().size == 1 && map.activeZones.size == 1 })

        text(R.id.btnDrawZone).performClick()
        // A small triangle in the gap between the two squares.
        listOf(at(2.5, 0.0), at(3.5, 0.0), at(3.0, 2.0)).forEach(::tap)
        text(R.id.btnFinishZone).performClick()
        TestSupport.settle({ zones().size == 2 && map.activeZones.size == 2 })
        assertEquals(listOf("Zones 2", "Zones 3"), zones().map { it.name })
    }

    @Test
    fun leavingWhileAZoneIsCountedDoesNotCrash() {
        drawTriangleOverTwoTrees()
        // The back press comes right after finish, while the zone may still be counted; settle
        // with a condition that never holds leaves time for that work to run after the fragment is
        // gone.
        val crashes = TestSupport.crashes {
            text(R.id.btnFinishZone).performClick()
            activity.onBackPressedDispatcher.onBackPressed()
            map.parentFragmentManager.executePendingTransactions()
            TestSupport.settle({ false }, 1000)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(R.id.MenuFragment, TestSupport.navController(activity).currentDestination?.id)
    }

    @Test
    fun grantingLocationAtTheMapsPromptTurnsOnTheLocationLayer() {
        openMap()
        // Opening the map asks for fine location; the test grants it and delivers the result by
        // hand.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        TestSupport.idle()
        assertTrue(gMap.isMyLocationEnabled)
    }

    @Test
    fun longPressDeletesTheZoneUnderItAndClearRemovesAll() {
        openMap(zones = listOf(zone("A", *west.toTypedArray()), zone("B", *east.toTypedArray())))

        // The point (3, 1) lies in the gap between the squares, so no delete dialog appears.
        longPress(at(3.0, 1.0))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        longPress(at(1.0, 1.0))
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Do you want to delete the zone 'A'?", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.settle({ zones().size == 1 && map.activeZones.size == 1 })
        assertEquals(listOf("B"), zones().map { it.name })
        // Only the east square's polygon is left on the map.
        assertEquals(listOf(east), gMap.polygons.map { it.points })

        text(R.id.btnClearZones).performClick()
        TestSupport.settle({ zones().isEmpty() && map.activeZones.isEmpty() })
        assertEquals(emptyList<Zone>(), zones())
        assertTrue(gMap.polygons.isEmpty())
        // The zones summary is hidden once no zones remain.
        assertEquals(View.GONE, text(R.id.tvZonesInfo).visibility)
    }

    @Test
    fun withNoDataTheCameraGoesToTheLastKnownLocation() {
        // The permission is granted and the last known fix is set before the map opens, so with no
        // stored data the map can use the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.39; longitude = -5.98 }
        openMap {
            shadowOf(activity.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        }
        // The camera moves after loading, so this waits until it reaches zoom 15.
        TestSupport.settle({ gMap.cameraPosition.zoom == 15f })

        assertEquals(LatLng(37.39, -5.98), gMap.cameraPosition.target)
        assertEquals(15f, gMap.cameraPosition.zoom)
    }
}
