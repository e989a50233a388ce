/*
 * Inflates youtube_player without a parent, finds the episode-name TextView, the YouTubePlayerView
 * and the RecyclerView by id, and exposes them with the root as fields. Because the constructor is
 * private, inflate is the only way to build one. If the layout lacks one of the ids, the null
 * fails at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.valvator.android.R

/**
 * Views of layout youtube_player.
 */
class YoutubePlayerBinding private constructor(
    val root: View,
    val tvEpisodeName: TextView,
    val youtubePlayerView: YouTubePlayerView,
    val rvYoutubeOldEpisodePrograms: RecyclerView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): YoutubePlayerBinding {
            val root = inflater.inflate(R.layout.youtube_player, null, false)
            return YoutubePlayerBinding(
                root,
                root.findViewById(R.id.tv_episode_name),
                root.findViewById(R.id.youtube_player_view),
                root.findViewById(R.id.rv_youtube_old_episode_programs)
            )
        }
    }
}
