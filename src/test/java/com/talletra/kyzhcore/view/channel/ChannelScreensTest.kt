/*
 * Robolectric tests that drive the game and news screens against a local Python server on the port
 * of api_base_url. Each test starts the server first. waitFor advances the main looper until a
 * condition holds, and item scrolls a list until the row at a position is bound. The game tests
 * check row text, level styling, search, paging, opening the detail screen and the share entries.
 * The news test checks paging until the server runs out of items, and then refreshing.
 */
package com.talletra.kyzhcore.view.channel

import android.content.*
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.talletra.kyzhcore.R.id.*
import com.talletra.kyzhcore.view.manager.GameDetailActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.*
import java.net.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChannelScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startApiServer() {
        val url = URL(app.getString(com.talletra.kyzhcore.R.string.api_base_url))
        // The server process is killed only by this shutdown hook, when the JVM exits.
        ProcessBuilder("python3", "stubs/api_server.py", "${url.port}").start().also { Runtime.getRuntime().addShutdownHook(Thread(it::destroy)) }
        waitFor { runCatching { Socket(url.host, url.port).close() }.isSuccess }
    }

    /**
     * Runs up to 200 rounds. Each round advances the main looper by 50 ms of fake time and sleeps
     * 20 ms of real time so the server can answer. That allows about 4 s of real waiting before
     * the test fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        fail()
    }

    private fun View.item(list: Int, position: Int): View = findViewById<RecyclerView>(list).run {
        scrollToPosition(position)
        // The holder for the position exists only after a layout pass on the main looper, hence
        // the wait.
        waitFor { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Starts the share-game screen with a type, 101 by default, and returns its decor view once
     * the first page of 10 games is shown.
     */
    private fun openGames(type: String = "101") = buildActivity(ShareGameActivity::class.java, Intent().putExtra("title", "Games")
        .putExtra("type", type)).setup().get().window.decorView.apply { waitFor { games.data.size == 10 } }

    private val View.games get() = findViewById<RecyclerView>(rvGame).adapter as ChannelGameAdapter

    @Test
    fun gameListSearchesAndLoadsMore() {
        val screen = openGames()
        fun level(row: Int) = screen.item(rvGame, row).findViewById<View>(tvLevel)
        // The row text follows the binding's format: num, a dot, the name, a newline, then the
        // summary.
        assertEquals("1. Star 1\nGame 1", screen.item(rvGame, 0).findViewById<TextView>(tvGame).text)
        assertEquals(View.GONE, level(1).visibility)
        assertEquals(0xFF888888.toInt(), level(2).backgroundTintList!!.defaultColor)
        screen.findViewById<EditText>(etSearch).setText("Star")
        waitFor { screen.games.data.all { "Star" in it.name!! } }
        // Bringing row 10, just past the first page, into view triggers loading more.
        screen.item(rvGame, 10)
        waitFor { screen.games.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        // Twelve matches are expected in all, Star 1 to Star 23 by odd numbers, after which
        // load-more reports End.
        assertEquals((1..12).map { "Star ${2 * it - 1}" }, screen.games.data.map { it.name })
    }

    @Test
    fun rowsOpenTheDetailAndShareTheGame() {
        val screen = openGames()
        fun tap(row: Int, entry: Int) = screen.item(rvGame, row).item(rvShare, entry).performClick()
        // Tapping the second row must start GameDetailActivity, whose title, read from the gameId
        // extra, is "2".
        screen.item(rvGame, 1).performClick()
        assertEquals("2", buildActivity(GameDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().title)
        // In row 2 the first share entry only shows a custom toast. In row 0 the same entry copies
        // a link ending in /game/1, and the second entry saves one image to the media store.
        tap(2, 0)
        assertTrue(showedCustomToast("正在分包中···", android.R.id.message))
        tap(0, 0)
        assertTrue(app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.endsWith("/game/1"))
        tap(0, 1)
        assertTrue(showedToast("保存成功"))
        assertEquals(1, shadowOf(app.contentResolver).insertStatements.size)
        // Registering the WeChat package and rebinding the rows lets the share entries see WeChat
        // as installed.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.tencent.mm" })
        screen.games.notifyDataSetChanged()
        for ((entry, target) in listOf(2 to "ShareImgUI", 3 to "JumpActivity", 4 to "ShareToTimeLineUI")) {
            tap(0, entry)
            // Each entry must open its fixed screen, with the game's name and summary at the start
            // of the shared text.
            assertTrue(shadowOf(app).nextStartedActivity.run { component!!.className.endsWith(target) && getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Star 1\nGame 1\n") })
        }
        // With type 102, tapping a row is expected to start no activity at all.
        openGames("102").item(rvGame, 1).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun newsLoadsMoreUntilTheServerHasNoMoreAndRefreshes() {
        val screen = buildActivity(ChannelNewsActivity::class.java).setup().get().window.decorView
        val layout = screen.findViewById<SmartRefreshLayout>(refreshLayout)
        val adapter = screen.findViewById<RecyclerView>(rvNews).adapter as ChannelNewsAdapter
        // pull asserts that the gesture started, then waits until the layout is idle again.
        fun pull(gesture: () -> Boolean) = assertTrue(gesture()).also { waitFor { layout.state == RefreshState.None } }
        waitFor { adapter.data.size == 10 }
        pull(layout::autoLoadMore)
        pull(layout::autoLoadMore)
        // The first load-more adds News 11 and 12. The second gets an empty page, after which
        // autoLoadMore is refused.
        assertEquals((1..12).map { "News $it" }, adapter.data.map { it.title })
        assertFalse(layout.autoLoadMore())
        pull(layout::autoRefresh)
        // Refresh goes back to page 1 and replaces the list with its 10 items.
        assertEquals(10, adapter.data.size)
    }
}
