package com.valvator.android.ui

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.valvator.android.R
import com.valvator.android.app.AppController
import com.valvator.android.util.SafariContants
import org.json.JSONObject

/**
 * Loads a list from the API through the app's request queue; a failed load shows an empty list
 * and a toast, as the schedule does.
 */
fun <T> Fragment.loadList(view: View, path: String, parse: (JSONObject) -> List<T>, show: (List<T>) -> Unit) {
    val request = JsonObjectRequest(Request.Method.GET, SafariContants.BASE_URL + path, null,
        { response -> show(parse(response)) },
        {
            show(listOf())
            Toast.makeText(view.context, R.string.unable_to_connect, Toast.LENGTH_SHORT).show()
        })
    AppController.getInstance().addToRequestQueue(request, "json_obj_req")
}
