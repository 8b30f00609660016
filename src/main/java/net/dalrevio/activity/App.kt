/*
 * Sets up process-wide state when the application starts. It stores itself and a FavouriteTable
 * repository in companion fields and initialises the network helper, the downloader and GDPR
 * consent. It starts the ads SDK only when AdsUtils.isAdmob() is true. Both companion fields are
 * lateinit, so they can be read only after onCreate has run, and toast depends on instance.
 */
package net.dalrevio.activity

import android.app.Application
import android.os.StrictMode
import android.util.Log
import android.widget.Toast
import com.downloader.PRDownloader
import com.google.android.gms.ads.MobileAds
import com.michaelflisar.gdprdialog.GDPR
import net.dalrevio.database.FavouriteTable
import net.dalrevio.utils.AdsUtils
import net.dalrevio.utils.NetUtils

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // A permit-all thread policy means StrictMode applies no penalty to disk or network work
        // on the main thread.
        val policy: StrictMode.ThreadPolicy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        NetUtils.init(this)
        /* Download Library */
        PRDownloader.initialize(this)
        /* Database */
        database = FavouriteTable.getRepo(this)
        /* Initialize Admob Ads */
        if (AdsUtils.isAdmob()){
            MobileAds.initialize(this)
        }
        /* Consent */
        GDPR.getInstance().init(this)
    }

    companion object{
        lateinit var instance: App
        lateinit var database: FavouriteTable
        fun log(any: Any){
            Log.e("dalrevio : ", " $any")
        }
        fun toast(any: Any){
            Toast.makeText(instance.applicationContext, " $any", Toast.LENGTH_SHORT).show()
        }
    }
}
