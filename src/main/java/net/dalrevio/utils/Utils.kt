package net.dalrevio.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AlertDialog
import net.dalrevio.activity.App
import java.io.File

object Utils {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Asks whether to watch a reward ad; yes shows it and runs callback once the reward is earned,
     * no closes the dialog and hides progressBar.
     */
    fun dialogUnlock(activity: Activity, message: String, progressBar: View, callback: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                AdsUtils.showReward(activity, callback)
            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
                progressBar.visibility = View.GONE
            }
            .show()
    }

    /**
     * Writes bytes as fileName in the device's Pictures folder and toasts where it went, or that it
     * failed.
     */
    @Suppress("DEPRECATION")
    fun saveImage(context: Context, bytes: ByteArray, fileName: String) {
        try {
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            folder.mkdirs()
            val file = File(folder, fileName)
            file.writeBytes(bytes)
            App.toast("Saved to ${file.path}")
        } catch (e: Exception) {
            App.toast("Download failed")
        }
    }
}
