/*
 * Fetches the server's wallpaper list, groups it by category and shows one pager page per
 * category, with a tab titled by that category. onCreate sets up the banner and, once native ads
 * have loaded or straight away when they are off, calls getData. getData parses the response's
 * "wallpaper" array and installs PageAdapter and the tab mediator together, so that tabs and pages
 * share one category order. Each page builds its own AdapterWallpaper grid, and a tap on a
 * wallpaper goes to openDetails. openDetails runs the counted interstitial step and then starts
 * ActivityDetails.
 */
package net.dalrevio.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.JsonObject
import net.dalrevio.adapter.AdapterWallpaper
import net.dalrevio.base.BaseActivity
import net.dalrevio.databinding.ActivityMainBinding
import net.dalrevio.model.ModelWallpaper
import net.dalrevio.utils.AdsUtils
import net.dalrevio.utils.NetUtils

/**
 * One tab per category of the server's wallpaper list, each a grid of that category's wallpapers.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        AdsUtils.init(this)
        AdsUtils.loadBanner(this, binding.adsView)
        // Native ads load first so the grids can place them; the list loads either way.
        if (AdsUtils.enableNative()) {
            AdsUtils.loadNative(this, AdsUtils.ADMOB_NATIVE) { getData() }
        } else {
            getData()
        }
    }

    private fun getData() {
        // NetUtils replaces this origin with the wallpapers.server system property when that
        // property is set.
        val url = "https://wallpapers.example/?app_id=net.dalrevio.sharingan_live_wallpaper_repack&fungsi=wallpaper"
        NetUtils.getAsObject(url) { response: JsonObject? ->
            val wallpapers = Gson().fromJson(response!!["wallpaper"], Array<ModelWallpaper>::class.java)
            // groupBy keeps the categories in first-seen order.
            val categories = wallpapers.groupBy { it.category_name }
            // The pages follow categories.values in the same order as categories.keys, so page i
            // and tab i name the same category. For example, City, Nature, City gives two pages,
            // and page 0 holds both City items.
            binding.viewpager.adapter = PageAdapter(categories.values.toList())
            // attach needs the pager's adapter to be set already, which is why it comes after the
            // line above.
            TabLayoutMediator(binding.viewPagerTab, binding.viewpager) { tab, position ->
                tab.text = categories.keys.elementAt(position)
            }.attach()
        }
    }

    private fun openDetails(wallpapers: List<ModelWallpaper>, model: ModelWallpaper) {
        AdsUtils.showInterstitialWithCount(this) {
            val go = Intent(this, ActivityDetails::class.java)
            // This passes the plain category list, without the grid's native placeholders, and the
            // id lets ActivityDetails choose the page it opens on.
            go.putParcelableArrayListExtra("details", ArrayList(wallpapers))
            go.putExtra("id", model.id)
            startActivity(go)
        }
    }

    /** A page per category: a grid whose native-ad rows span its width. */
    private inner class PageAdapter(private val categories: List<List<ModelWallpaper>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each page is a bare RecyclerView. It must fill the whole page, because ViewPager2
            // rejects pages that do not match its size.
            val grid = RecyclerView(this@MainActivity)
            grid.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(grid) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val wallpapers = categories[position]
            // A new adapter is made on every bind, so each rebind draws a fresh native gap and
            // fresh ads for that page.
            val adapter = AdapterWallpaper(this@MainActivity, wallpapers) { openDetails(wallpapers, it) }
            val layoutManager = GridLayoutManager(this@MainActivity, 2)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Native rows take both columns and so span the grid's width, while wallpapers
                // take one of the two columns.
                override fun getSpanSize(position: Int): Int = if (adapter.isNative(position)) 2 else 1
            }
            val grid = holder.itemView as RecyclerView
            grid.layoutManager = layoutManager
            grid.adapter = adapter
        }
    }
}
