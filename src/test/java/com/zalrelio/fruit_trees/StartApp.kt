package com.zalrelio.fruit_trees

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import com.zalrelio.fruit_trees.ui.activities.SplashActivity
import com.zalrelio.fruit_trees.webstub.WebStandIn
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's start (README): runs the app in Robolectric from its launcher, SplashActivity, with the
 * web stand-in serving PlantNet, Wikipedia and Wikidata; waits out the splash, prints the texts of
 * the menu and writes target/start-menu.png. Not a test: Surefire does not pick these classes up.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val web = startWebStandIn()
        val result = JUnitCore.runClasses(StartRun::class.java)
        web.stop()
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Starts the web stand-in on a free loopback port and points the app's three base URLs at it. */
fun startWebStandIn(): WebStandIn {
    val web = WebStandIn.start(0)
    val root = "http://127.0.0.1:${web.port()}/"
    System.setProperty("fruit_trees.plantnet.url", root + "plantnet/v2/")
    System.setProperty("fruit_trees.wikipedia.url", root + "wikipedia/")
    System.setProperty("fruit_trees.wikidata.url", root + "wikidata/")
    return web
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartRun {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val root = main.get().window.decorView
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("buildDir", "target"), "start-menu.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
