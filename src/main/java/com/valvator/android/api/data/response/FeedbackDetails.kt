/*
 * One comment record whose date, text, email, id, name and status are all non-null strings.
 */
package com.valvator.android.api.data.response

data class FeedbackDetails(
    val comment_date: String,
    val comment_details: String,
    val comment_email: String,
    val comment_id: String,
    val comment_name: String,
    val comment_status: String
)
