package com.zalrelio.fruit_trees

import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.zalrelio.fruit_trees.database.AppDatabase
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Collections

/** Shared by the tests: the app's start, its navigation, and a fresh database per test. */
object TestSupport {
    /** AppDatabase keeps one instance per JVM; each Robolectric test has new files, so forget it. */
    fun resetDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    fun idle(seconds: Long = 0) {
        if (seconds > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs background work (Room, coroutines on IO) to its end, then the main looper. */
    fun settle(condition: () -> Boolean = { true }, timeoutMs: Long = 5000) {
        val end = System.currentTimeMillis() + timeoutMs
        do {
            idle()
            if (condition()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        idle()
    }

    /** MainActivity as the splash opens it, showing the menu. */
    fun launchMain(): ActivityController<MainActivity> {
        resetDatabase()
        // The view model factory is a JVM-wide singleton holding the first test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // FileProvider caches its roots per JVM; each Robolectric test has new folders.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller
    }

    /** Runs [block]; gives what reached the uncaught-exception handler meanwhile, which would crash the app. */
    fun crashes(block: () -> Unit): List<Throwable> {
        val caught = Collections.synchronizedList(mutableListOf<Throwable>())
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> caught += e }
        try { block() } finally { Thread.setDefaultUncaughtExceptionHandler(before) }
        return caught
    }

    fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment).navController

    fun currentFragment(activity: MainActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
}
