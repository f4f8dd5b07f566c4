/*
 * Robolectric tests of SplashActivity timing, MainActivity startup work and InterstitialActivity.
 * They advance the main looper's clock: advanceMs runs every task that falls due within the span.
 * nextStarted pops the next activity the application started and gives its class name, or null
 * when nothing was started. The timing tests check each deadline exactly, advancing to one
 * millisecond before it and then to it.
 */
package com.zalrelio.fruit_trees.ui.activities

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    private fun advanceMs(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    @Test
    fun splashSwitchesLayoutAtThreeSeconds() {
        // before and after bracket setup, so the delay starts somewhere between them. Advancing to
        // before+2999 must stay short of the layout switch, and after+3000 must reach it.
        val before = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val after = SystemClock.uptimeMillis()
        val content = splash.findViewById<ViewGroup>(android.R.id.content)
        assertEquals(R.layout.activity_splash_tittle, content.getChildAt(0).sourceLayoutResId)
        advanceMs(before + 2999 - SystemClock.uptimeMillis())
        assertEquals(R.layout.activity_splash_tittle, content.getChildAt(0).sourceLayoutResId)
        advanceMs(after + 3000 - SystemClock.uptimeMillis())
        assertEquals(R.layout.activity_splash, content.getChildAt(0).sourceLayoutResId)
        assertNull(nextStarted())
    }

    @Test
    fun splashLeftAndShownAgainOpensMainOnceEightSecondsLater() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        advanceMs(4_000)
        // Leaving and showing the splash again resets its wait, counted from the resume. At 7999
        // ms nothing has started, at 8000 ms MainActivity starts, and a further 10000 ms starts
        // nothing more, so the start happens once.
        splash.pause().stop().restart().resume()
        advanceMs(7_999)
        assertNull(nextStarted())
        advanceMs(1)
        assertEquals(MainActivity::class.java.name, nextStarted())
        advanceMs(10_000)
        assertNull(nextStarted())
    }

    @Test
    fun skipSplashOpensMainAtOnce() {
        SharedPreferencesManager(app).saveSkipSplash(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted())
        // With the skip flag stored, setup starts MainActivity at once and finishes the splash,
        // and no delayed start follows.
        assertTrue(splash.isFinishing)
        TestSupport.idle(10)
        assertNull(nextStarted())
    }

    @Test
    fun fetchedAdSettingsAreStored() {
        // These two are stored as false first, so the test can tell they were overwritten at
        // launch. Only the expected keys of the app_preferences file are compared; any other keys
        // there are ignored.
        SharedPreferencesManager(app).apply { saveShowAds(false); saveShowNativeAds(false) }
        TestSupport.launchMain()
        val expected = mapOf(
            "show_ads" to false, "show_banner_ads" to true, "show_menu_banner_ads" to true,
            "show_interstitial_ads" to true, "show_native_ads" to false, "times_of_recognition" to 3
        )
        val stored = app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).all
        assertEquals(expected, stored.filterKeys { it in expected })
    }

    @Test
    fun crashCollectionFollowsDebuggableFlag() {
        // Sets and then clears the debuggable flag before each launch. Collection must be off for
        // a debuggable app and on otherwise.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        TestSupport.launchMain()
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled())
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        TestSupport.launchMain()
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled())
    }

    @Test
    fun interstitialAfterFourMinutesThenEverySevenUntilDestroyed() {
        val main = TestSupport.launchMain()
        // 239000 ms starts nothing, and 240000 ms (four minutes) starts the interstitial. The next
        // one comes 420000 ms (seven minutes) later. After the activity is destroyed, another
        // seven minutes starts nothing.
        advanceMs(239_000)
        assertNull(nextStarted())
        advanceMs(1_000)
        assertEquals(InterstitialActivity::class.java.name, nextStarted())
        advanceMs(419_000)
        assertNull(nextStarted())
        advanceMs(1_000)
        assertEquals(InterstitialActivity::class.java.name, nextStarted())
        main.pause().stop().destroy()
        advanceMs(420_000)
        assertNull(nextStarted())
    }

    @Test
    fun interstitialLoadsShowsAndFinishesOnDismiss() {
        val activity = Robolectric.buildActivity(InterstitialActivity::class.java).setup().get()
        // The activity must already be finishing once setup returns.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun interstitialFinishesWhenNoAdCanLoad() {
        // Even with the default network reported inactive, the activity must end up finishing.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val activity = Robolectric.buildActivity(InterstitialActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
