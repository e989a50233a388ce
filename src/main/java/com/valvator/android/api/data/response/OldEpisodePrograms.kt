/*
 * Wraps a list of Data episode records together with a success string.
 */
package com.valvator.android.api.data.response

data class OldEpisodePrograms(
    val data: List<Data>,
    val success: String
)
