package navigation

/**
 * The places HomeActivity opens over its tabs.
 */
interface HomeNavigator {

    fun openOldEpisodePrograms(programId: String, programName: String)

    fun openMediaAcademy()

    fun openFeedbackList()

    fun openAbout()
}
