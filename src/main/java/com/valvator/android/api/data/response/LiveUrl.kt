/*
 * Pairs a success string with a single data string, and both are non-null.
 */
package com.valvator.android.api.data.response

data class LiveUrl(
    val success: String,
    val data: String
)
