/*
 * Tests YoutubePlayerActivity: its episode list, switching episodes by tapping rows, relative and
 * absolute dates, thumbnails, the keep-screen-on flag, and Parcelable round trips of Data. Tests
 * fill ProgramRepository.pages with episodes built by the episode helper, then open the activity
 * with an episode name and position 0. The list the activity shows comes from that static.
 */
package com.valvator.android.ui.oldepisode

import android.content.Intent
import android.os.Parcel
import android.text.format.DateUtils.DAY_IN_MILLIS
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.valvator.android.AppHost
import com.valvator.android.AppRun
import com.valvator.android.R
import com.valvator.android.api.data.response.Data
import com.valvator.android.api.data.response.EpisodeFile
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class YoutubePlayerTest {
    @get:Rule
    val host = AppHost()

    // on YouTube if url is set, else from files whose third has the image
    private fun episode(name: String, date: String, url: String?) = Gson().run {
        // episode builds Data by writing a map to a Gson JSON tree and reading it back, so the map
        // keys must match Data's JSON field names.
        val img = host.standIn.baseUrl() + "images/a.png"
        fromJson(toJsonTree(mapOf("episode_name" to name, "episode_date" to date, "external_url" to url,
            "episode_img" to (if (url != null) img else ""), "episode_files" to
            (if (url != null) listOf() else listOf("", "", img)).map { mapOf("image" to it) })), Data::class.java)
    }

    private fun open(name: String?) = Robolectric.buildActivity(YoutubePlayerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), YoutubePlayerActivity::class.java)
            .putExtra(EPISODE_NAME.toString(), name).putExtra(ITEM_POSITION.toString(), 0)).setup()

    private fun rows(a: YoutubePlayerActivity) =
        a.findViewById<RecyclerView>(R.id.rv_youtube_old_episode_programs).let { l -> (0 until l.childCount).map(l::getChildAt) }
    private fun texts(a: YoutubePlayerActivity, id: Int) = rows(a).map { it.findViewById<TextView>(id).text.toString() }
    /**
     * Returns the result of idleUntil, which is true once every row's thumbnail has a drawable.
     */
    private fun thumbnailsShown(a: YoutubePlayerActivity) =
        AppRun.idleUntil { rows(a).all { it.findViewById<ImageView>(R.id.program_thumbnail).drawable != null } }

    @Test
    fun showsEpisodesAndSwitchesBetweenThem() {
        ProgramRepository.pages = listOf(
            episode("Harbour", "2025-01-05 10:00:00", "https://youtu.be/Qm3vT8kLp2a"),
            episode("Storm", "2024-12-31 10:00:00", "https://youtu.be/Zr7Hc0wNe5b"), episode("Fair", "2024-12-20 10:00:00", null))
        val controller = open("Harbour")
        val player = controller.get()
        val title = player.findViewById<TextView>(R.id.tv_episode_name)
        assertEquals("Harbour", title.text)
        assertTrue(thumbnailsShown(player))
        assertEquals(listOf("Harbour", "Storm", "Fair"), texts(player, R.id.program_name))
        // Dates beyond the relative range show as day, short month and year.
        assertEquals(listOf("5 Jan 2025", "31 Dec 2024", "20 Dec 2024"), texts(player, R.id.program_time))
        rows(player)[1].performClick()
        assertEquals("Storm", title.text)
        rows(player)[2].performClick() // a file episode has no video id
        assertEquals("Fair", title.text)
        rows(player)[0].performClick()
        assertEquals("Harbour", title.text)
        // extractVideoId keeps the v parameter of a watch URL and drops the t parameter that
        // follows it.
        assertEquals("Qm3vT8kLp2a", player.extractVideoId("https://www.youtube.com/watch?v=Qm3vT8kLp2a&t=42s"))
        assertEquals(player.getString(R.string.casting_not_supported), player.findViewById<TextView>(R.id.snackbar_text).text)
        // The window keeps the screen on while the player is up. After back, pause and stop the
        // flag is cleared.
        assertTrue(player.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0)
        player.onBackPressedDispatcher.onBackPressed()
        assertTrue(player.isFinishing)
        controller.pause().stop()
        assertEquals(0, player.window.attributes.flags and FLAG_KEEP_SCREEN_ON)

        // Opening without an episode name makes setup throw NullPointerException.
        assertThrows(NullPointerException::class.java) { open(null) }
    }

    @Test
    fun datesByAgeAndThumbnailOfFileEpisodes() {
        RuntimeEnvironment.setQualifiers("+h640dp") // room for all four rows
        val now = System.currentTimeMillis()
        // Formats the moment the given number of days before now, using by default the same
        // pattern the episodes carry.
        fun stamp(days: Int, p: String = "yyyy-MM-dd HH:mm:ss") = SimpleDateFormat(p, Locale.US).format(Date(now - days * DAY_IN_MILLIS))
        ProgramRepository.pages = listOf(episode("a", stamp(6), null),
            episode("b", stamp(8), "https://youtu.be/Qm3vT8kLp2a"), episode("c", stamp(34), null), episode("d", stamp(36), null))
        val player = open("a").get()
        // Ages map to labels as follows: 6 days shows in days, 8 days as 1 week and 34 days as 4
        // weeks, so weeks are whole weeks rounded down. At 36 days the label is the plain date.
        assertEquals(listOf("6 days ago", "1 week ago", "4 weeks ago", stamp(36, "d MMM yyyy")),
            texts(player, R.id.program_time))
        assertTrue(thumbnailsShown(player))
    }

    @Test
    fun dataComesBackFromParcel() {
        val data = Data("d", listOf(EpisodeFile("i1", "l1", "r1", "s1", "t1"), EpisodeFile("i2", "l2", "r2", "s2", "t2")),
            "id", "n", "2", "u", "pd", "11", "pi", "pn", "ei")
        // The parcel is rewound to position 0 after writing, so createFromParcel reads from the
        // start.
        val parcel = Parcel.obtain().apply { data.writeToParcel(this, 0); setDataPosition(0) }
        // Equality checks that every field, including the nested EpisodeFile list, survives the
        // round trip.
        assertEquals(data, Data.CREATOR.createFromParcel(parcel))
    }
}
