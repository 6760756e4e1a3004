/*
 * Runs one Robolectric session. The stub server starts with the test object and its URL is saved
 * as the server setting. The splash is then shown, its next started intent opens DrawerActivity,
 * and the drawer is opened. The main looper is idled between steps, and show saves each screen's
 * pixels and visible texts. stop shuts down the server process and Koin after the test.
 */
package com.bean.edu.toefl.words

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import android.content.SharedPreferences
import com.bean.edu.toefl.words.ui.activity.main.DrawerActivity
import com.bean.edu.toefl.words.ui.activity.splash.SplashActivity
import com.bean.edu.toefl.words.utils.KEY_SERVER_URL
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): opens the app as a user does, with stubs/server standing in for the remote hosts,
 * writes target/screens/<name>.png and prints the texts each screen shows. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    private val server = StubServerProcess()

    @After
    fun stop() {
        server.close()
        stopKoin()
    }

    @Test
    fun start() {
        // commit writes synchronously, so the URL is in place before SplashActivity is built.
        KoinContextHandler.get().get<SharedPreferences>().edit()
            .putString(KEY_SERVER_URL, server.url).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().visible().get()
        show(splash, "splash")
        idle(Duration.ofSeconds(3))
        // Robolectric records the splash's start request on its shadow instead of launching it.
        // Passing that intent on keeps its extras.
        val intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(DrawerActivity::class.java, intent).setup().visible().get()
        idle(Duration.ofSeconds(1))
        show(main, "main")
        // No animation, so the drawer is fully open for the next snapshot.
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        idle(Duration.ofSeconds(1))
        show(main, "drawer")
    }

    private fun idle(time: Duration) {
        // 3 seconds give 30 slices of 100 ms of looper time. Each slice is followed by 10 ms of
        // real sleep so work on other threads can post back. A duration under 100 ms runs no
        // slice.
        repeat(time.toMillis().toInt() / 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun show(activity: Activity, name: String) {
        val decor = activity.window.decorView
        // The bitmap takes the decor's laid-out size, so the activity must already be visible and
        // laid out. A zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${activity.javaClass.simpleName}) -> $file")
        println(texts(decor).joinToString("\n") { "  $it" })
    }

    /**
     * Walks depth-first in child order. A view that is not shown drops out with its whole subtree,
     * and blank texts are skipped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
