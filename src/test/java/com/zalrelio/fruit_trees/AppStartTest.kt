/*
 * Checks a cold start in Robolectric: the splash starts MainActivity, which lands on the menu
 * destination with its add and settings buttons visible.
 */
package com.zalrelio.fruit_trees

import android.os.Looper
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import com.zalrelio.fruit_trees.ui.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsFromSplashToMenu() {
        // Drops the database singleton cached by an earlier test, whose files this sandbox no
        // longer has.
        TestSupport.resetDatabase()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Advances the main looper clock by 8 seconds so that delayed posts within that window run
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        val next = shadowOf(splash.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        // Reuses the captured intent, so MainActivity starts as the splash launched it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        TestSupport.idle()
        assertEquals(R.id.MenuFragment, TestSupport.navController(main.get()).currentDestination?.id)
        assertTrue(main.get().findViewById<android.view.View>(R.id.btnAddTree).isShown)
        assertTrue(main.get().findViewById<android.view.View>(R.id.btnSettings).isShown)
    }
}
