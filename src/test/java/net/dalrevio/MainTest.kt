/*
 * Opens MainActivity against the local server and checks the tabs, the first page's grid, the
 * details intent that a tap sends, and where native rows land. grid() reaches into ViewPager2's
 * inner RecyclerView to find a page's grid. It then waits until that grid holds its first item,
 * because pages and their rows appear only after layout passes.
 */
package net.dalrevio

import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import example.wallpapers.WallpaperServer
import net.dalrevio.activity.ActivityDetails
import net.dalrevio.activity.MainActivity
import net.dalrevio.adapter.AdapterWallpaper
import net.dalrevio.model.ModelWallpaper
import net.dalrevio.utils.AdsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private lateinit var server: WallpaperServer

    @Before
    fun start() {
        resetAds()
        server = startServer()
    }

    @After
    fun stop() = server.stop()

    /** The grid of the page at position, once the pager has laid it out. */
    private fun grid(main: MainActivity, position: Int): RecyclerView {
        // ViewPager2 keeps its pages in a RecyclerView that is its first child.
        val pages = main.binding.viewpager.getChildAt(0) as RecyclerView
        var grid: RecyclerView? = null
        waitFor("page $position") {
            // This is null until the pager has laid out that page, so the poll retries.
            grid = pages.findViewHolderForAdapterPosition(position)?.itemView as RecyclerView?
            grid?.findViewHolderForAdapterPosition(0) != null
        }
        return grid!!
    }

    @Test
    fun tabsPerCategoryAndTapOpensDetails() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.binding.viewPagerTab
        assertEquals(2, tabs.tabCount)
        // The tabs follow the order in which the server's list first names each category.
        assertEquals(listOf("City", "Nature"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val grid = grid(main, 0)
        val city = (grid.adapter as AdapterWallpaper).list
        assertEquals(listOf("City"), city.map { it.category_name }.distinct())
        // Three City wallpapers and no native placeholders, because no native ad was added in this
        // test.
        assertEquals(3, city.size)

        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("details") { shadowOf(main).peekNextStartedActivity() != null }
        val details = shadowOf(main).nextStartedActivity
        assertEquals(ActivityDetails::class.java.name, details.component!!.className)
        // The intent carries the plain category list, which equals the adapter's list here only
        // because that list has no placeholders.
        assertEquals(city, details.getParcelableArrayListExtra<ModelWallpaper>("details"))
        assertEquals(city[1].id, details.getStringExtra("id"))
    }

    @Test
    fun nativeRowsStandBeforeEveryMultipleOfTheGap() {
        AdsUtils.NATIVE_ADS = "on"
        AdsUtils.listNative.add(object : NativeAd() {})
        AdsUtils.NATIVE_LIST_START = 2
        // A gap fixed at 2, with native ads on and one fake ad, makes the placement deterministic.
        AdsUtils.NATIVE_LIST_END = 2
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = (grid(main, 0).adapter as AdapterWallpaper).list
        // Three City items with gap 2 give a, b, ad, c: the only placeholder stands before index
        // 2.
        assertEquals(listOf(false, false, true, false), list.map { it.id == "native_ads" })
    }
}
