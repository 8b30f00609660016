package net.dalrevio.utils

import android.content.Context
import android.net.http.HttpResponseCache
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.URL

object NetUtils {

    private const val ORIGIN = "https://wallpapers.example"

    /**
     * Installs an HTTP cache in the app's cache folder for the requests below.
     */
    fun init(context: Context) {
        HttpResponseCache.install(File(context.cacheDir, "http"), 10L * 1024 * 1024)
    }

    /**
     * Fetches url on the calling thread (App permits network on the main thread) and hands the
     * parsed object to callback, or null when the request or the parsing fails. The system property
     * wallpapers.server, when set, replaces the origin https://wallpapers.example.
     */
    fun getAsObject(url: String, callback: (JsonObject?) -> Unit) {
        val server = System.getProperty("wallpapers.server")
        val target = if (server != null && url.startsWith(ORIGIN)) server + url.substring(ORIGIN.length) else url
        val response = try {
            JsonParser.parseString(URL(target).readText()).asJsonObject
        } catch (e: Exception) {
            null
        }
        callback(response)
    }
}
