/*
 * Robolectric UI tests that drive MainActivity through its settings screen and the about dialog.
 * They click real views, then read back SharedPreferences, the navigation controller's current
 * destination and the intents the shadow activity records. Both tests share the click and
 * destination helpers. about() presses the about button on the settings screen, so that screen
 * must already be showing. The second test registers view handlers in the shadow package manager,
 * so the dialog's links resolve either to a store scheme or to a web page.
 */
package com.zalrelio.fruit_trees.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.CompoundButton
import androidx.navigation.fragment.NavHostFragment
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import com.zalrelio.fruit_trees.ui.fragments.AboutUsFragment
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsAboutTest {
    /**
     * Idles the main looper after the click, so navigation and dialog work posted by the click
     * handler has run before the caller asserts.
     */
    private fun click(a: MainActivity, id: Int) {
        a.findViewById<View>(id).performClick()
        TestSupport.idle()
    }

    private fun destination(a: MainActivity) = TestSupport.navController(a).currentDestination?.id

    /**
     * The settings screen must be current. single() fails if the nav host holds zero or several
     * about fragments, and the returned fragment's dialog must already be showing.
     */
    private fun about(a: MainActivity): AboutUsFragment {
        click(a, R.id.btnAbout)
        assertEquals(R.id.AboutUsFragment, destination(a))
        val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        return host.childFragmentManager.fragments.filterIsInstance<AboutUsFragment>().single()
            .also { assertTrue(it.dialog!!.isShowing) }
    }

    @Test
    fun settingsAreStoredAndShownAgainAndOpenPolicyAboutAndHelp() {
        val a = TestSupport.launchMain().get()
        click(a, R.id.btnSettings)
        click(a, R.id.switch_skip_splash)
        click(a, R.id.radioDateYYYYMMDD)
        val prefs = SharedPreferencesManager(a)
        // Comparing pairs checks both stored values in one assertion: the switch click stores
        // true, and the radio click stores the format key.
        assertEquals(true to "format_yyyymmdd", prefs.skipSplash to prefs.selectedDateFormat)

        click(a, R.id.btnReturn)
        assertEquals(R.id.MenuFragment, destination(a))
        click(a, R.id.btnSettings)
        assertTrue(a.findViewById<CompoundButton>(R.id.switch_skip_splash).isChecked)
        assertTrue(a.findViewById<CompoundButton>(R.id.radioDateYYYYMMDD).isChecked)

        click(a, R.id.btnPrivacyPolicy)
        // nextStartedActivity consumes the recorded intent. The policy link must be an ACTION_VIEW
        // intent whose data uses the https scheme.
        val policy = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https", policy.action to policy.data?.scheme)

        click(a, R.id.ivHelpSettings)
        val help = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(a.getString(R.string.settings_help_title), help.title)
        about(a)
    }

    @Test
    fun aboutOpensEachAppInTheStoreOrItsWebPageAndReturnsToSettings() {
        val a = TestSupport.launchMain().get()
        // With checkActivities on, starting an intent that no registered activity handles throws.
        // The handlers registered below therefore decide which kind of link the app can open.
        shadowOf(a.application).checkActivities(true)
        val pm = shadowOf(a.packageManager)
        // Registers an activity whose filter accepts ACTION_VIEW with the given scheme, so intents
        // with that scheme resolve to it.
        fun handler(scheme: String) = ComponentName("com.example.$scheme", "Viewer").also {
            pm.addActivityIfNotPresent(it)
            pm.addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme)
            })
        }
        val store = handler("market")
        handler("https")
        click(a, R.id.btnSettings)
        val dialog = about(a).dialog!!
        fun open(id: Int): String {
            dialog.findViewById<View>(id).performClick()
            TestSupport.idle()
            return shadowOf(a).nextStartedActivity.data.toString()
        }
        assertEquals(listOf("timecalculator", "myeventsreminder", "Note2Go").map { "market://details?id=com.zalrelio.$it" },
            listOf(R.id.llFirstApp, R.id.llSecondApp, R.id.llThirdApp).map(::open))
        // With the market handler removed, only the https handler is left. Opening the second app
        // must then fall back to its web page.
        pm.removeActivity(store)
        assertEquals("https://play.google.com/store/apps/details?id=com.zalrelio.myeventsreminder", open(R.id.llSecondApp))

        dialog.findViewById<View>(R.id.btnReturn).performClick()
        TestSupport.idle()
        assertEquals(R.id.SettingsFragment, destination(a))
    }
}
