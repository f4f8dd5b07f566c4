package com.zalrelio.fruit_trees.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.ui.activities.InterstitialActivity
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PlantNetIdentifyTest {
    private lateinit var activity: MainActivity
    /**
     * Read from the test resources for each test instance; the !! fails the test at construction
     * if the file is absent.
     */
    private val pear = javaClass.getResourceAsStream("/webstub/plantnet/pear_1.png")!!.readBytes()

    /** Add screen → PlantNet button → gallery; the picker answers with a file holding [image]. */
    private fun identifyFromGallery(image: ByteArray, atAllowedCount: Boolean = false) {
        WebStandInForTests.standIn
        activity = TestSupport.launchMain().get()
        SharedPreferencesManager(activity).apply {
            saveIaExplanationShow(false)
            saveAdsNecessaryShow(false)
            // With atAllowedCount the used count starts equal to timesOfRecognition, as read from
            // this same manager; otherwise it starts at 0.
            saveTimesOfRecognitionUsed(if (atAllowedCount) timesOfRecognition else 0)
        }
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        activity.findViewById<View>(R.id.btnAddTree).performClick()
        TestSupport.idle()
        activity.findViewById<View>(R.id.btnSearchTreeType).performClick()
        TestSupport.idle()

        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        // The chooser's second row, index 1, must be the gallery entry before the test taps it.
        assertEquals(activity.getString(R.string.gallery), chooser.listView.adapter.getItem(1).toString())
        chooser.listView.performItemClick(null, 1, 1L)
        TestSupport.idle()

        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The picked image is written to the cache directory and handed back as a file Uri with
        // RESULT_OK, through the same intent the app started.
        val picked = File(activity.cacheDir, "picked.png").apply { writeBytes(image) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
    }

    private fun typeField() = activity.findViewById<EditText>(R.id.etAddTreeType)

    private fun usedCount() = SharedPreferencesManager(activity).timesOfRecognitionUsed

    /**
     * generateSequence without a seed keeps calling nextStartedActivity until it gives null. Each
     * call takes an intent off Robolectric's queue, so a second call sees only activities started
     * after the first.
     */
    private fun startedActivities() =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()

    @Test
    fun aGalleryPhotoOfAPearFillsTheTypeAndShowsTheResult() {
        identifyFromGallery(pear)
        TestSupport.settle({ typeField().text.isNotEmpty() })

        assertEquals("Pear", typeField().text.toString())
        val result = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(result.isShowing)
        assertEquals(activity.getString(R.string.identified_plant),
            result.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(activity.getString(R.string.plant_result_message, "Pyrus communis", "Pear", 100),
            result.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The count started at 0, so one identification leaves it at 1.
        assertEquals(1, usedCount())
        assertTrue(InterstitialActivity::class.java.name !in startedActivities())
    }

    @Test
    fun anUnknownPhotoShowsTheNoSpeciesToast() {
        val magenta = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 32) for (y in 0 until 32) magenta.setRGB(x, y, 0xFF00FF)
        identifyFromGallery(ByteArrayOutputStream().also { ImageIO.write(magenta, "png", it) }.toByteArray())
        val expected = activity.getString(R.string.no_species_identified)
        TestSupport.settle({ ShadowToast.getTextOfLatestToast() == expected })

        assertEquals(expected, ShadowToast.getTextOfLatestToast())
        assertEquals("", typeField().text.toString())
    }

    @Test
    fun leavingBeforeTheAnswerShowsNothing() {
        val crashes = TestSupport.crashes {
            identifyFromGallery(pear)
            val add = TestSupport.currentFragment(activity)
            activity.onBackPressedDispatcher.onBackPressed()
            add.parentFragmentManager.executePendingTransactions()
            // The condition is never true, so settle cannot end early, which gives a late answer
            // time to arrive after the fragment is gone.
            TestSupport.settle({ false }, 1000)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(TestSupport.currentFragment(activity) is MenuFragment)
    }

    @Test
    fun reachingTheAllowedCountAsksForAnInterstitialAndRestartsTheCount() {
        identifyFromGallery(pear, atAllowedCount = true)
        TestSupport.settle({ typeField().text.isNotEmpty() })

        assertTrue(InterstitialActivity::class.java.name in startedActivities())
        // The count started at timesOfRecognition and reads 1 afterwards, not one more than
        // before. Reaching the limit therefore restarts the count, and this identification is
        // counted in the new round.
        assertEquals(1, usedCount())
    }
}
