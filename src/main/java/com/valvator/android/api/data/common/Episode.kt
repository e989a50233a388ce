/*
 * Immutable record of program fields held as strings, where only program_desc may be null.
 */
package com.valvator.android.api.data.common

data class Episode(

    val program_id: String,

    val program_name: String,

    val program_desc: String?,

    val program_img: String,

    val episode_count: String

)
