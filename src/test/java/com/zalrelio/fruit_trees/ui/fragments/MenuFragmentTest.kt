/*
 * Robolectric tests of the menu screen, which TestSupport launches. Each menu button must lead to
 * its navigation destination, the date label must follow the saved date-format setting, and the
 * banner and native ads must appear only when their saved flags are on. Settings are written
 * through SharedPreferencesManager before each launch, so each launch reads the values just
 * written.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {
    private val prefs = SharedPreferencesManager(RuntimeEnvironment.getApplication())

    @Test
    fun eachButtonReachesItsScreen() {
        val main = TestSupport.launchMain().get()
        val nav = TestSupport.navController(main)
        // Two buttons, btnAddTree and btnScan, both lead to AddFragment, so the map's keys are
        // distinct buttons while its values repeat.
        mapOf(
            R.id.btnAddTree to R.id.AddFragment, R.id.btnShowList to R.id.ListFragment,
            R.id.btnShowMap to R.id.MapFragment, R.id.btnPlantationData to R.id.DataFragment,
            R.id.btnBackupCopy to R.id.BackupCopyFragment, R.id.btnSettings to R.id.SettingsFragment,
            R.id.btnWikiTree to R.id.WikiFragment, R.id.btnScan to R.id.AddFragment
        ).forEach { (button, screen) ->
            main.findViewById<View>(button).performClick()
            TestSupport.idle()
            assertEquals(screen, nav.currentDestination?.id)
            // Popping back puts the menu in front again, so the next findViewById finds the next
            // button on the menu and not on the screen just opened.
            nav.popBackStack()
            TestSupport.idle()
        }
    }

    @Test
    fun dateShownInChosenFormat() {
        // The "other" key stands for an unknown setting and expects the day-first pattern, the
        // same as format_ddmmyyyy.
        mapOf(
            "format_ddmmyyyy" to "dd/MM/yyyy", "format_mmddyyyy" to "MM/dd/yyyy",
            "format_yyyymmdd" to "yyyy/MM/dd", "other" to "dd/MM/yyyy"
        ).forEach { (format, pattern) ->
            prefs.saveSelectedDateFormat(format)
            val main = TestSupport.launchMain().get()
            val expected = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
            assertEquals(expected, main.findViewById<TextView>(R.id.tvCurrentDate).text.toString())
        }
    }

    @Test
    fun bannerAndNativeAdFollowTheirFlags() {
        for (on in listOf(true, false)) {
            prefs.saveShowMenuBannerAds(on)
            prefs.saveShowNativeAds(on)
            val main = TestSupport.launchMain().get()
            // The checks wait on TestSupport.idle(1) because the stub AdLoader hands over its
            // native ad only in a later post to the main looper.
            TestSupport.idle(1)
            val menu = TestSupport.currentFragment(main)
            // adView is a private field of MenuFragment, read by reflection; it is expected to be
            // set only when banner ads are on.
            val banner = MenuFragment::class.java.getDeclaredField("adView").apply { isAccessible = true }
            assertEquals(on, banner.get(menu) != null)
            assertEquals(on, hasNativeAd(main.findViewById(R.id.compose_view)))
        }
    }

    private fun hasNativeAd(view: View): Boolean =
        view is NativeAdView || view is ViewGroup && (0 until view.childCount).any { hasNativeAd(view.getChildAt(it)) }
}
