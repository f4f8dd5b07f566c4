/*
 * Robolectric tests of the add-tree and edit-tree screens reached from the menu. They type into
 * the form, answer the date picker, feed camera and gallery results through the shadow activity
 * and simulate GPS fixes. They then read the stored rows back through the app's DAO. start() (or a
 * direct assignment of main) must run before any helper, because the lateinit main activity backs
 * prefs and every view lookup. Two preference flags decide which dialogs the scan button shows,
 * and answerDialog and assertChooser check that order. The last test clears the fruit_trees URL
 * system properties in a finally block, so later tests start without them.
 */
package com.zalrelio.fruit_trees.ui

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.database.AppDatabase
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.startWebStandIn
import com.zalrelio.fruit_trees.ui.activities.InterstitialActivity
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import com.zalrelio.fruit_trees.ui.fragments.AdsNecessaryFragment
import com.zalrelio.fruit_trees.ui.fragments.EditTreeFragment
import com.zalrelio.fruit_trees.ui.fragments.IaScannerExplanationFragment
import com.zalrelio.fruit_trees.ui.fragments.MenuFragment
import com.zalrelio.fruit_trees.ui.fragments.TreesFragment
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.concurrent.thread

/** Add tree, edit tree and the PlantNet dialogs, driven from the menu. */
@RunWith(RobolectricTestRunner::class)
class TreeFormTest {
    private lateinit var main: MainActivity
    /**
     * Lazy, so it is built only after main has been assigned; touching it earlier throws because
     * main is lateinit.
     */
    private val prefs by lazy { SharedPreferencesManager(main) }

    /** The menu, with camera and location granted and a camera app to answer the capture intents. */
    private fun start() {
        main = TestSupport.launchMain().get()
        shadowOf(main.application).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES
        )
        // Registering this component with an ACTION_IMAGE_CAPTURE filter lets the app's capture
        // intent resolve to a camera app.
        val camera = ComponentName("org.example.camera", "org.example.camera.Capture")
        shadowOf(main.packageManager).addActivityIfNotPresent(camera)
        shadowOf(main.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun click(id: Int) {
        main.findViewById<View>(id).performClick()
        TestSupport.idle()
    }

    private fun type(id: Int, text: String) = main.findViewById<TextView>(id).setText(text)
    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
    private fun str(id: Int) = main.getString(id)

    /**
     * Resets toasts first, so a toast left from an earlier step cannot satisfy the wait. settle
     * polls until the expected text appears, and the assertion reports the mismatch if it never
     * does.
     */
    private fun saveAndWait(button: Int, toast: Int) {
        ShadowToast.reset()
        click(button)
        TestSupport.settle({ ShadowToast.getTextOfLatestToast() == str(toast) })
        assertEquals(str(toast), ShadowToast.getTextOfLatestToast())
    }

    /** Every row of the tree table, read through the app's DAO. */
    private fun rows(): List<Tree> {
        // LiveData delivers only while observed. A forever observer is attached, the looper is
        // settled until the first list arrives, and the observer is then removed so the next call
        // starts fresh.
        val live = AppDatabase.getDatabase(main).treeDao().getTrees()
        var value: List<Tree>? = null
        val observer = Observer<List<Tree>> { value = it }
        live.observeForever(observer)
        TestSupport.settle({ value != null })
        live.removeObserver(observer)
        return value!!
    }

    /** Answers the thumbnail capture the button starts with a w x h bitmap under "data". */
    private fun photo(button: Int, w: Int, h: Int) {
        click(button)
        // Takes the intent last started for a result, which must be the capture request. It is
        // answered with RESULT_OK and the bitmap under the extra "data".
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val thumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", thumbnail))
        TestSupport.idle()
    }

    /**
     * Decodes stored image bytes to read the width. The add test gives the tree and fruit photos
     * different widths (8 and 5), so a swap between the two columns would fail.
     */
    private fun width(bytes: ByteArray?) = BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size).width
    /**
     * Builds the expected stored value by parsing dd/MM/yyyy in the default locale and time zone;
     * "14/03/2015" gives the start of that day in epoch milliseconds.
     */
    private fun dayMillis(text: String) = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(text)!!.time
    private fun menuShown() = TestSupport.currentFragment(main) is MenuFragment

    @Test
    fun addTree_requiresTypeThenSavesTheFullForm() {
        start()
        click(R.id.btnAddTree)
        // Saving with an empty type must show the required-type toast instead of saving.
        click(R.id.btnSaveTree)
        assertEquals(str(R.string.required_tree_type), ShadowToast.getTextOfLatestToast())

        type(R.id.etAddTreeType, "Olive")
        type(R.id.etAddDescription, "By the well")
        type(R.id.etAddTreatments, "Copper in autumn")
        click(R.id.etAddTreePlantationDate)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so month 2 is March and the field must read
        // 14/03/2015.
        picker.updateDate(2015, 2, 14)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals("14/03/2015", text(R.id.etAddTreePlantationDate))
        photo(R.id.btnAddTreePhoto, 8, 6)
        photo(R.id.btnAddFruitPhoto, 5, 7)
        // The fix gets the current wall time and elapsed realtime, so it counts as recent when the
        // location button reads it.
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 37.39; longitude = -5.98; accuracy = 3f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        // The fix is delivered before the location button is pressed. The saved coordinates must
        // equal 37.39 and -5.98 exactly (delta 0.0).
        shadowOf(main.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        TestSupport.idle()
        click(R.id.btnGetLocation)
        saveAndWait(R.id.btnSaveTree, R.string.record_added_succesfully)

        val tree = rows().single()
        assertEquals(listOf("Olive", "By the well", "Copper in autumn"), listOf(tree.tree_type, tree.description, tree.treatments))
        assertEquals(dayMillis("14/03/2015"), tree.plantingDate)
        assertEquals(8, width(tree.tree_image))
        assertEquals(5, width(tree.fruit_image))
        assertEquals(37.39, tree.latitude!!, 0.0)
        assertEquals(-5.98, tree.longitude!!, 0.0)
        assertTrue(menuShown())
    }

    /** No GPS fix leaves both coordinates null; dateStringToLong gives null for empty and for unparseable text. */
    @Test
    fun addTree_withoutFixOrUsableDate_savesNulls() {
        start()
        // Runs once with an empty date and once with text that is not dd/MM/yyyy. Each save
        // returns to the menu, so every pass presses add again, and the two types differ by the
        // date suffix.
        for (date in listOf("", "3rd of May")) {
            click(R.id.btnAddTree)
            type(R.id.etAddTreeType, "Fig $date")
            type(R.id.etAddTreePlantationDate, date)
            saveAndWait(R.id.btnSaveTree, R.string.record_added_succesfully)
            assertTrue(menuShown())
        }
        val trees = rows()
        assertEquals(2, trees.size)
        for (tree in trees) {
            assertNull(tree.latitude)
            assertNull(tree.longitude)
            assertNull(tree.plantingDate)
        }
    }

    /** Shows the one dialog fragment [host] holds, checks its kind and presses [button] on it. */
    private fun answerDialog(host: Fragment, kind: Class<out DialogFragment>, button: Int) {
        // Requires exactly one DialogFragment among the screen's children, so a dialog left over
        // from the previous step makes single() fail.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertEquals(kind, dialog.javaClass)
        dialog.requireView().findViewById<View>(button).performClick()
        TestSupport.idle()
    }

    /** The camera/gallery chooser is showing (and is closed again); no dialog fragment remains. */
    private fun assertChooser(host: Fragment) {
        // Every earlier dialog fragment must be gone before the chooser shows. Dismissing the
        // chooser afterwards means the next latest-dialog lookup cannot find this one still open.
        assertTrue(host.childFragmentManager.fragments.none { it is DialogFragment })
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(chooser.isShowing)
        assertEquals(listOf(str(R.string.camera), str(R.string.gallery)),
            (0..1).map { chooser.listView.adapter.getItem(it).toString() })
        chooser.dismiss()
        TestSupport.idle()
    }

    /** The add screen after its scan button is pressed, with the two dialog flags as given; gives the screen. */
    private fun scanOnAddScreen(iaExplanation: Boolean, adsNecessary: Boolean): Fragment {
        start()
        prefs.saveIaExplanationShow(iaExplanation)
        prefs.saveAdsNecessaryShow(adsNecessary)
        click(R.id.btnAddTree)
        // Returns the add fragment found before scan is pressed, because the scan dialogs are
        // added as children of that fragment.
        return TestSupport.currentFragment(main).also { click(R.id.btnSearchTreeType) }
    }

    @Test
    fun plantNetDialogs_showInOrderAndDontShowAgainSkipsThem() {
        val add = scanOnAddScreen(iaExplanation = true, adsNecessary = true)
        answerDialog(add, IaScannerExplanationFragment::class.java, R.id.btnOk)
        // OK on the explanation leaves its flag true; don't show again on the ads dialog sets that
        // flag to false.
        answerDialog(add, AdsNecessaryFragment::class.java, R.id.btnDontShowAgain)
        assertChooser(add)
        assertTrue(prefs.iaExplanationShow)
        assertFalse(prefs.adsNecessaryShow)

        // The second scan still shows the explanation, since its flag is true, but skips the ads
        // dialog. Pressing don't show again here clears the explanation flag as well.
        click(R.id.btnSearchTreeType)
        answerDialog(add, IaScannerExplanationFragment::class.java, R.id.btnDontShowAgain)
        assertChooser(add)
        assertFalse(prefs.iaExplanationShow)

        // With both flags false, the third scan goes straight to the chooser.
        click(R.id.btnSearchTreeType)
        assertChooser(add)
    }

    @Test
    fun plantNetDialogs_backOnTheExplanationGoesOnToTheChooser() {
        val add = scanOnAddScreen(iaExplanation = true, adsNecessary = false)
        // Cancelling the explanation dialog, as back would, must still lead on to the chooser and
        // leave no dialog fragment behind.
        add.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireDialog().cancel()
        TestSupport.idle()
        assertChooser(add)
    }

    /** Location asked for by the add screen: a grant starts GPS updates, and closing the screen stops them. */
    @Test
    fun addTree_gpsStartsOnTheGrantAndStopsWhenTheScreenCloses() {
        // start() is not used, so no permission is granted and pressing add triggers a runtime
        // request. The test grants exactly what was asked and reports PERMISSION_GRANTED for each
        // entry to MainActivity.
        main = TestSupport.launchMain().get()
        val gps = shadowOf(main.getSystemService(LocationManager::class.java))
        click(R.id.btnAddTree)
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(main.application).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        TestSupport.idle()
        assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size)

        // Leaves the add screen, opens it again and leaves again. No GPS listener may remain
        // afterwards, so each close must remove what its screen registered.
        main.onBackPressedDispatcher.onBackPressed()
        TestSupport.idle()
        click(R.id.btnAddTree)
        main.onBackPressedDispatcher.onBackPressed()
        TestSupport.idle()
        assertTrue(menuShown())
        assertEquals(0, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size)
    }

    /** A tree saved straight into the table, opened from the list with its edit icon. */
    private fun openEdit(tree: Tree): EditTreeFragment {
        val dao = AppDatabase.getDatabase(main).treeDao()
        // Room rejects database work on the main thread, so the insert runs on a worker thread and
        // join waits for it.
        thread { dao.insertTree(tree) }.join()
        click(R.id.btnShowList)
        val list = main.findViewById<RecyclerView>(R.id.rvTrees)
        // Position 0 is bound only after the LiveData query has delivered and the RecyclerView has
        // laid out.
        TestSupport.settle({ list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivEdit).performClick()
        TestSupport.idle()
        return TestSupport.currentFragment(main) as EditTreeFragment
    }

    /**
     * Encodes a bitmap as PNG bytes, so it can be stored in an image column and decoded back to
     * the same width.
     */
    private fun png(w: Int, h: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Test
    fun editTree_opensFilledAndUpdatesTheSameRow() {
        start()
        // The tree image is 4 wide and the fruit image is null. Coordinates 37.5 and -6.25 must
        // show as the texts "37.5" and "-6.25", and the date as 14/03/2015.
        openEdit(Tree("Olive", "By the well", "Copper", png(4, 3), null, 37.5, -6.25, dayMillis("14/03/2015")))
        val id = rows().single().recordId
        assertEquals(listOf("Olive", "By the well", "Copper", "14/03/2015", "37.5", "-6.25"),
            listOf(R.id.etAddTreeType, R.id.etAddDescription, R.id.etAddTreatments, R.id.etAddTreePlantationDate,
                R.id.tvGotLatitude, R.id.tvGotLongitude).map { text(it) })
        assertNotNull(main.findViewById<ImageView>(R.id.image_tree_preview).drawable)

        type(R.id.etAddTreeType, "Wild olive")
        saveAndWait(R.id.btnEditTree, R.string.record_updated_succesfully)
        val tree = rows().single()
        // The same recordId shows the edit updated the row instead of inserting one. Untouched
        // fields, the image and the date must survive, and saving returns to the list screen.
        assertEquals(id, tree.recordId)
        assertEquals(listOf("Wild olive", "By the well", "Copper"), listOf(tree.tree_type, tree.description, tree.treatments))
        assertEquals(dayMillis("14/03/2015"), tree.plantingDate)
        assertEquals(4, width(tree.tree_image))
        assertEquals(37.5, tree.latitude!!, 0.0)
        assertTrue(TestSupport.currentFragment(main) is TreesFragment)
    }

    /** The edit screen's scan button runs the same dialog sequence through its helper classes. */
    @Test
    fun editTree_scanRunsTheDialogSequence() {
        start()
        val edit = openEdit(Tree("Pear", null, null, null, null, null, null))
        click(R.id.btnSearchTreeType)
        // The reverse of the add-screen answers: don't show again on the explanation and OK on the
        // ads dialog leave the flags false and true.
        answerDialog(edit, IaScannerExplanationFragment::class.java, R.id.btnDontShowAgain)
        answerDialog(edit, AdsNecessaryFragment::class.java, R.id.btnOk)
        assertChooser(edit)
        assertFalse(prefs.iaExplanationShow)
        assertTrue(prefs.adsNecessaryShow)
    }

    /**
     * At the allowed count the chooser asks MainActivity for an interstitial and the used count
     * starts again, so the next recognition stores 1; below the count no ad is asked for.
     */
    @Test
    fun recognitionCounter_resetsAtTheAllowedCountWithAnAd() {
        val web = startWebStandIn()
        try {
            start()
            prefs.saveIaExplanationShow(false)
            prefs.saveAdsNecessaryShow(false)
            // Sets the used count equal to the allowed count, so this scan reaches the limit.
            prefs.saveTimesOfRecognitionUsed(prefs.timesOfRecognition)
            click(R.id.btnAddTree)
            click(R.id.btnSearchTreeType)
            // The interstitial has already been started before the chooser is answered.
            assertEquals(InterstitialActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

            val chooser = ShadowDialog.getLatestDialog() as AlertDialog
            // Position 1 of the chooser is the gallery entry, following the order assertChooser
            // checks.
            chooser.listView.performItemClick(null, 1, 1)
            TestSupport.idle()
            val picked = Uri.parse("content://org.example.gallery/leaf.jpg")
            // Registers PNG bytes for the picked URI, so the app can open it through the content
            // resolver.
            shadowOf(main.contentResolver).registerInputStream(picked, ByteArrayInputStream(png(2, 2)))
            val request = shadowOf(main).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
            // Waits until the latest toast is no longer the identifying message, meaning the
            // recognition attempt has reported back. The used count must then have restarted at 1.
            TestSupport.settle({ ShadowToast.getTextOfLatestToast() != str(R.string.identifying_plant) })
            assertEquals(1, prefs.timesOfRecognitionUsed)

            // Clears the recorded starts, so the check below sees only what this scan starts. With
            // the count at 1, no interstitial may be requested.
            shadowOf(main).clearNextStartedActivities()
            click(R.id.btnSearchTreeType)
            assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
            assertNull(shadowOf(main).nextStartedActivity)
        } finally {
            web.stop()
            listOf("plantnet", "wikipedia", "wikidata").forEach { System.clearProperty("fruit_trees.$it.url") }
        }
    }
}
