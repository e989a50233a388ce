/*
 * A launcher run as a test rather than a check. It starts the local API server, resets the process
 * lifecycle, builds the activity through its full setup, idles the main looper and then dumps the
 * screen. The activity name comes from the activity system property, with HomeActivity as the
 * default.
 */
package com.valvator.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvator.android.ui.home.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start here: runs the API stand-in, launches HomeActivity (or the activity named by
 * -Dactivity) under Robolectric, prints the texts the screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val standIn = AppRun.startStandIn()
        AppRun.startHost()
        val name = System.getProperty("activity") ?: HomeActivity::class.java.name
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get()
        // With the default condition it never returns early, so the looper runs all fifty rounds,
        // about five seconds, before the screen is read.
        AppRun.idleUntil()
        val root = activity.window.decorView
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screenshot.png")
        standIn.stop()
    }

    private fun printTexts(view: View) {
        // Only shown, non-empty TextViews are printed, visiting children depth first in order.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
