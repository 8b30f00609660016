/*
 * Drives the app from launch to its main screen against a local WallpaperServer. MainActivity is
 * built from the splash's next intent, so it starts as the splash asked. waitFor idles the main
 * looper until an ImageView holds a drawable. show walks the view tree, prints a summary and
 * renders the decor view.
 */
package net.dalrevio

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import java.io.File
import net.dalrevio.activity.ActivitySplash
import net.dalrevio.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start, not a test: runs the app in Robolectric as Android launches it (App from the manifest,
 * then the launcher ActivitySplash) against the server stand-in and its sample data, follows it to
 * MainActivity, prints what each screen shows and writes its PNG under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = startServer()
        println("Server stand-in at ${server.origin()}")
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        show("splash", splash)
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Fails after 15 seconds if no image has loaded.
        waitFor("wallpapers") { images(main.window.decorView).count { it.drawable != null } > 0 }
        show("main", main)
        server.stop()
    }

    /**
     * Counts hidden ImageViews too, unlike texts, which skips any view that is not VISIBLE
     * together with its children.
     */
    private fun images(view: View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // A ProgressBar has no text, so it is reported as a marker.
        view is ProgressBar -> listOf("(spinner)")
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: shows ${texts(root)}, images shown ${images(root).count { it.drawable != null }}")
        // Needs a laid-out root, because createBitmap throws on a zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Real pixels come from the NATIVE graphics mode set on the class.
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality argument 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.path}")
    }
}
