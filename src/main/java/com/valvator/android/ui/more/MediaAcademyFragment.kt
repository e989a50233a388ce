/*
 * Wraps the media_academy_text string in a small HTML page with a light grey background and a
 * justified paragraph, and loads it into the aboutus layout's WebView.
 */
package com.valvator.android.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.valvator.android.R

/**
 * A page like About, with the Media Academy's own text.
 */
class MediaAcademyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.aboutus, container, false)
        val data = "<html><body bgcolor=\"#f7f7f7\"><p align=\"justify\">" + getString(R.string.media_academy_text) + "</p></body></html>"
        // The string is joined in unescaped, so any markup inside it renders as HTML.
        rootView.findViewById<WebView>(R.id.aboutustext).loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
        return rootView
    }

    companion object {
        fun newInstance() = MediaAcademyFragment()
    }
}
