/*
 * Pairs a list of feedback comment records with a success string.
 */
package com.valvator.android.api.data.response

data class Feedback(
    val data: List<FeedbackDetails>,
    val success: String
)
