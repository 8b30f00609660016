/*
 * Applies the stored bitmap to the lock screen alone, and 2000 ms later shows lock_screen_set and
 * hides the activity's progress bar. On an IOException, it logs the error, shows msg_failed and
 * hides the bar immediately.
 */
package net.dalrevio.activity

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View

import java.io.IOException

import net.dalrevio.R

class LockScreenWallpaperSetter(private val wallpaperManager: WallpaperManager,
                                private val bmImg: Bitmap,
                                private val activity: ActivitySetWallpaper) : Function0<Unit> {

    override fun invoke() {
        try {
            // With a null hint the whole bitmap is used, true permits backup, and FLAG_LOCK
            // targets only the lock screen.
            wallpaperManager.setBitmap(bmImg, null, true, WallpaperManager.FLAG_LOCK)
            val handler = Handler(Looper.myLooper()!!)
            handler.postDelayed({
                App.toast(activity.getString(R.string.lock_screen_set))
                activity.binding.progressBar.visibility = View.GONE
            }, 2000)
        } catch (e: IOException) {
            e.printStackTrace()
            App.toast(activity.getString(R.string.msg_failed))
            activity.binding.progressBar.visibility = View.GONE
        }
    }
}
