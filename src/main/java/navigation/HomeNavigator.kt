package navigation

/**
 * The places HomeActivity opens over its tabs.
 */
interface HomeNavigator {

    fun openOldEpisodePrograms(clubName: String, eventDate: String)

    fun openMediaAcademy()

    fun openFeedbackList()

    fun openAbout()
}
