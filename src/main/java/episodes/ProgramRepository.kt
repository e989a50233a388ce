package episodes

import com.valvator.android.api.data.response.Data

/**
 * The episodes of the programme last opened, which the players show.
 */
object ProgramRepository {
    var pages: List<Data> = listOf()
}
