/*
 * Stores an integer id and a title string and has no other logic.
 */
package com.valvator.android.api.data.common

class CommonBottomDialogModel(
    val id: Int,
    val title: String
) {

}
