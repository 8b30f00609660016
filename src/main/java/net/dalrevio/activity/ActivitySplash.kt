/*
 * Runs the launch screen. When a network is reported available, it fetches a settings object and
 * copies its ad identifiers and interval bounds into AdsUtils fields. It then fetches a second
 * response that decides whether to open MainActivity or show an update dialog. The two requests
 * are chained: checkUpdate runs only from the first request's callback, after all the AdsUtils
 * assignments. With no network, a non-cancelable dialog offers a retry or an exit, and each path
 * that reaches MainActivity also finishes this activity.
 */
package net.dalrevio.activity

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import net.dalrevio.BuildConfig
import net.dalrevio.R
import net.dalrevio.base.BaseActivity
import net.dalrevio.databinding.ActivitySplashBinding
import net.dalrevio.utils.AdsUtils
import net.dalrevio.utils.NetUtils
import net.dalrevio.utils.Utils

class ActivitySplash : BaseActivity<ActivitySplashBinding>(){

    /* Update Dialog */
    private var updateMessage:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the load chain on every creation, recreation included, since savedInstanceState
        // is never checked.
        getData()
    }

    /* Load Online Ads Settings */
    private fun getData(){
        // Only a positive network check sends the request; otherwise the no-connection dialog is
        // the only way to retry.
        if (Utils.isNetworkAvailable(this)){
            binding.loadingData.visibility = View.VISIBLE
            val url = "https://wallpapers.example/?app_id=net.dalrevio.sharingan_live_wallpaper_repack&fungsi=setting"
            // Values come from the nested adsonlineconfig object of the response and overwrite any
            // AdsUtils values set by an earlier call.
            NetUtils.getAsObject(url) { response: JsonObject? ->
                val setting = response!!["adsonlineconfig"].asJsonObject
                /* Switch Ads */
                AdsUtils.SWITCH_ADS = setting["ADS_PRIORITY_NO_1"].asString
                /* Admob Ads */
                AdsUtils.ADMOB_BANNER = setting["ADMOB_BANNER"].asString
                // Two source keys differ from their field names: ADMOB_INTERSTITIALS feeds
                // ADMOB_INTERSTITIAL and ADMOB_APP_OPEN feeds ADMOB_OPEN.
                AdsUtils.ADMOB_INTERSTITIAL = setting["ADMOB_INTERSTITIALS"].asString
                AdsUtils.ADMOB_OPEN = setting["ADMOB_APP_OPEN"].asString
                AdsUtils.ADMOB_NATIVE = setting["ADMOB_NATIVE"].asString
                AdsUtils.ADMOB_REWARD = setting["ADMOB_REWARD"].asString
                AdsUtils.NATIVE_ADS = setting["NATIVE_ADS"].asString
                /* Ads Interval */
                AdsUtils.NATIVE_LIST_START = setting["NATIVE_LIST_START"].asInt
                // Bounds arrive as START/END integer pairs for the list, details and category
                // native slots and for interstitials.
                AdsUtils.NATIVE_LIST_END = setting["NATIVE_LIST_END"].asInt
                AdsUtils.NATIVE_DETAILS_START = setting["NATIVE_DETAILS_START"].asInt
                AdsUtils.NATIVE_DETAILS_END = setting["NATIVE_DETAILS_END"].asInt
                AdsUtils.NATIVE_CATEGORY_START = setting["NATIVE_CATEGORY_START"].asInt
                AdsUtils.NATIVE_CATEGORY_END = setting["NATIVE_CATEGORY_END"].asInt
                AdsUtils.INTERSTITIAL_RANDOM_START = setting["INTERSTITIAL_RANDOM_START"].asInt
                AdsUtils.INTERSTITIAL_RANDOM_END = setting["INTERSTITIAL_RANDOM_END"].asInt
                /* Unity Ads */
                AdsUtils.UNITY_GAME_ID = setting["UNITY_GAME_ID"].asString
                AdsUtils.UNITY_BANNER_ID = setting["UNITY_BANNER_ID"].asString
                AdsUtils.UNITY_INTER_ID = setting["UNITY_INTER_ID"].asString
                AdsUtils.UNITY_REWARD_ID = setting["UNITY_REWARD_ID"].asString
                // The loading indicator is hidden only after every field has been assigned, just
                // before the update check begins.
                binding.loadingData.visibility = View.GONE
                checkUpdate()
            }
        }else{
            showNoConnectionDialog()
        }
    }

    /* Method Check Update */
    private fun checkUpdate() {
        binding.updateCheck.visibility = View.VISIBLE
        val urlUpdate = "https://wallpapers.example/?app_id=net.dalrevio.sharingan_live_wallpaper_repack&fungsi=notif"
        // The checkUpdate flag picks the route: false opens MainActivity at once, true compares
        // the server's versionName and appPackageName with this build.
        NetUtils.getAsObject(urlUpdate) { response: JsonObject? ->
            val dataUpdate = response!!
            if (dataUpdate["checkUpdate"].asBoolean){
                // Goes straight to MainActivity only when the server reports this version name and
                // this package name; any other pair opens the update dialog.
                if (dataUpdate["versionName"].asString == BuildConfig.VERSION_NAME && dataUpdate["appPackageName"].asString == BuildConfig.APPLICATION_ID){
                    binding.updateCheck.visibility = View.GONE
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }else {
                    binding.updateCheck.visibility = View.GONE
                    // A dialog type of 0 shows the optional message with a No, Thanks button; any
                    // other value, such as 2, shows the forced message with Update Now as the only
                    // button.
                    showUpdateDialog(dataUpdate["appPackageName"].asString, dataUpdate["updateDialogType"].asInt)
                }
            }else{
                binding.updateCheck.visibility = View.GONE
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }

    /* Method No Connection Dialog */
    private fun showNoConnectionDialog(){
        // Hides loadingView while the dialog is up; Reconnect makes it visible again before
        // retrying.
        binding.loadingView.visibility = View.GONE
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.no_connection_title))
        builder.setMessage(getString(R.string.no_connection_message))
            .setCancelable(false)
            .setPositiveButton("Reconnect", DialogInterface.OnClickListener { dialog, id ->
                binding.loadingView.visibility = View.VISIBLE
                // getData checks the network again, so a device that is still offline gets this
                // same dialog again.
                getData()
                dialog.dismiss()
            })
            .setNeutralButton("Exit", DialogInterface.OnClickListener { dialog, id ->
                dialog.dismiss()
                // Finishes this activity and those below it in the task that share its affinity,
                // closing the app's screens.
                finishAffinity()
            })
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    /* Method Update Dialog */
    private fun showUpdateDialog(appPackageName:String, dialogType:Int){
        binding.loadingView.visibility = View.GONE
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        // The chosen text is kept in the updateMessage field and then set on the builder.
        updateMessage = if (dialogType == 0){
            getString(R.string.update_message)
        }else{
            getString(R.string.force_update_message)
        }
        builder.setTitle(getString(R.string.update_title))
        builder.setMessage(updateMessage)
            .setCancelable(false)
            .setPositiveButton("Update Now", DialogInterface.OnClickListener { dialog, id ->
                val playstore = Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=${appPackageName}"))
                // Tries the market scheme first; if no activity handles it,
                // ActivityNotFoundException falls back to the web store page for the same package
                // id.
                try {
                    startActivity(playstore)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}")))
                }
                // The dialog is dismissed after either launch, and this activity is not finished
                // here.
                dialog.dismiss()
            })

        // A neutral button exists only for type 0; with the dialog non-cancelable, other types
        // leave no way to go on to MainActivity.
        if (dialogType == 0){
            builder.setNeutralButton("No, Thanks", DialogInterface.OnClickListener { dialog, id ->
                dialog.dismiss()
                binding.loadingView.visibility = View.VISIBLE
                // Declining continues exactly as an up-to-date install would, finishing the splash
                // after starting MainActivity.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            })
        }

        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }
}
