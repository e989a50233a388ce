/*
 * Each tap on the send button reads the three text fields and POSTs them as form parameters to
 * feedback.json at the API base URL, through the app's request queue. Success finishes the host
 * activity. Failure shows a toast and leaves the fields as typed, so the user can send again.
 */
package q8

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.valvator.android.R
import com.valvator.android.app.AppController
import com.valvator.android.util.SafariContants

/**
 * Sends the viewer's name, e-mail and comment as a new feedback comment; the screen closes once
 * it is sent.
 */
class WriteFeedbackFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_write_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.feedback_send).setOnClickListener {
            // Values are read when the button is tapped, so empty fields are sent as empty
            // strings.
            val params = mapOf(
                "comment_name" to view.findViewById<EditText>(R.id.feedback_name).text.toString(),
                "comment_email" to view.findViewById<EditText>(R.id.feedback_email).text.toString(),
                "comment_details" to view.findViewById<EditText>(R.id.feedback_comment).text.toString()
            )
            val request = object : StringRequest(Request.Method.POST, SafariContants.BASE_URL + "feedback.json",
                { activity?.finish() },
                { Toast.makeText(activity, R.string.feedback_not_sent, Toast.LENGTH_SHORT).show() }) {
                // Volley calls getParams to build the POST body, so overriding it is how the map
                // gets sent form-encoded.
                override fun getParams() = params
            }
            AppController.getInstance().addToRequestQueue(request, "json_obj_req")
        }
    }

    companion object {
        fun newInstance() = WriteFeedbackFragment()
    }
}
