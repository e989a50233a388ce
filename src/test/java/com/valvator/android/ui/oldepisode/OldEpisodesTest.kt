/*
 * Tests the old-episodes flow: the tab lists programmes, a programme opens its episodes, and an
 * episode starts one of two player activities, each given the episode's position.
 * ProgramRepository.pages is the static list the player activities read. The first test checks
 * that opening the episodes filled it. The second sets it directly and opens a player with a built
 * intent.
 */
package com.valvator.android.ui.oldepisode

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.valvator.android.AppHost
import com.valvator.android.AppRun
import com.valvator.android.R
import com.valvator.android.api.data.response.Data
import com.valvator.android.ui.home.HomeActivity
import com.valvator.android.ui.home.OldEpisodesFragment
import episodes.ProgramRepository
import extras.ExtraKey.EPISODE_NAME
import extras.ExtraKey.ITEM_POSITION
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldEpisodesTest {
    @get:Rule
    val host = AppHost()

    private fun List<View>.texts(id: Int) = map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun listsProgrammesAndStartsTheirEpisodes() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_old_episodes
        // Finds the first fragment of the given type and lists the child views of its
        // RecyclerView. It returns an empty list while that fragment or its view is absent, so
        // idleUntil can poll before the fragment exists.
        fun rows(type: Class<*>) = (home.supportFragmentManager.fragments.firstOrNull(type::isInstance)?.view as? RecyclerView)
            ?.let { l -> (0 until l.childCount).map(l::getChildAt) }.orEmpty()
        assertTrue(AppRun.idleUntil { rows(OldEpisodesFragment::class.java).size == 3 })
        val programs = rows(OldEpisodesFragment::class.java)
        assertEquals(listOf("Morning Bulletin", "Coastal Kitchen", "Heritage Stories"), programs.texts(R.id.program_name))
        // Each programme row shows its episode count in program_time.
        assertEquals(listOf("3 episodes", "2 episodes", "2 episodes"), programs.texts(R.id.program_time))

        programs[0].performClick()
        assertTrue(AppRun.idleUntil { rows(OldEpisodeProgramsFragment::class.java).size == 3 })
        val episodes = rows(OldEpisodeProgramsFragment::class.java)
        val names = listOf("Harbour expansion opens", "Storm season outlook", "New year in the city")
        assertEquals(names, episodes.texts(R.id.program_name))
        // Clicks an episode row and takes the activity it started, checking the target class and
        // that ITEM_POSITION equals the row. The default -1 applies when the extra is absent,
        // which fails that check.
        fun start(row: Int, type: Class<*>) = episodes[row].performClick().let { shadowOf(home).nextStartedActivity }
            .also { assertEquals(type.name, it.component?.className); assertEquals(row, it.getIntExtra(ITEM_POSITION.toString(), -1)) }
        val youtube = start(1, YoutubePlayerActivity::class.java)
        assertEquals(names[1], youtube.getStringExtra(EPISODE_NAME.toString()))
        // Opening the episodes also stored them in ProgramRepository.pages, in list order.
        assertEquals(names, ProgramRepository.pages.map { it.episode_name })
        start(2, OldEpisodeProgramPlayerActivity::class.java)
    }

    @Test
    fun playsFileEpisodeAndCloses() {
        ProgramRepository.pages = Gson().fromJson("""[{"episode_name":"A","episode_files":[{"src":"http://h/a"}]},
            {"episode_name":"B","episode_files":[{"src":"http://h/b1"},{"src":"http://h/b2"}]}]""", Array<Data>::class.java).toList()
        val intent = Intent(RuntimeEnvironment.getApplication(), OldEpisodeProgramPlayerActivity::class.java)
            .putExtra(ITEM_POSITION.toString(), 1)
        fun open() = Robolectric.buildActivity(OldEpisodeProgramPlayerActivity::class.java, intent).setup().get()
        val player = open()
        val toolbar = player.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("B", toolbar.title)
        val video = player.supportFragmentManager.findFragmentByTag("OldEpisodeProgramPlayerFragment")!!.view as VideoView
        assertEquals("http://h/b1", shadowOf(video).videoURIString)
        (0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<ImageButton>().single().performClick()
        // The toolbar's single ImageButton, clicked above, finishes the player. A second instance
        // is then checked to finish on back.
        assertTrue(player.isFinishing)
        assertTrue(open().apply { onBackPressed() }.isFinishing)
    }
}
