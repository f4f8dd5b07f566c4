/*
 * Robolectric tests for the Firebase parts of the app. The first test navigates from the menu to
 * settings and back, then reads FirebaseAnalytics.loggedEvents as (name, bundle) pairs. It checks
 * that screen entry and exit events carry the screen name and whole seconds spent. The second test
 * checks that the manifest resolves the messaging action to MyFirebaseMessagingService and that
 * the service can be created.
 */
package com.zalrelio.fruit_trees.firebase

import android.content.Intent
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.zalrelio.fruit_trees.firebase"])
class FirebaseTest {
    @Test
    fun screenEntryAndExitAreLoggedWithSecondsSpent() {
        // The list is cleared before launching so only this test's events are compared.
        FirebaseAnalytics.loggedEvents.clear()
        val main = TestSupport.launchMain().get()
        val settings = main.findViewById<View>(R.id.btnSettings)
        settings.performClick()
        // The 5 here matches the 5 seconds expected in SettingsFragment's exit event below.
        TestSupport.idle(5)
        main.onBackPressed()
        TestSupport.idle()
        // The menu's entry was closed by the first exit, so leaving it again logs nothing.
        main.findViewById<View>(R.id.btnSettings).performClick()
        TestSupport.idle()
        // Each event is reduced to its name, screen_name and seconds_on_screen; entry events carry
        // no seconds, so that part is null.
        val logged = FirebaseAnalytics.loggedEvents.map {
            Triple(it.first, it.second?.getString("screen_name"), it.second?.get("seconds_on_screen"))
        }
        assertEquals(
            listOf(
                Triple("screen_entry", "MenuFragment", null),
                Triple("screen_time_exit", "MenuFragment", 0L),
                Triple("screen_entry", "SettingsFragment", null),
                Triple("screen_time_exit", "SettingsFragment", 5L),
                Triple("screen_entry", "SettingsFragment", null)
            ),
            logged
        )
    }

    @Test
    fun messagingServiceIsDeclaredAndStarts() {
        val app = RuntimeEnvironment.getApplication()
        // The action is resolved only within the app's own package, so the match must come from
        // its manifest.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.resolveService(intent, 0)!!.serviceInfo.name
        assertEquals(MyFirebaseMessagingService::class.java.name, name)
        assertNotNull(Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().get())
    }
}
