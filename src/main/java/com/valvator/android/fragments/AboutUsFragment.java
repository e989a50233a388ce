/*
 * Shows the about-us text from string resources inside a WebView, wrapped in a minimal HTML page
 * with a light background and justified paragraphs.
 */
package com.valvator.android.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valvator.android.R;

public class AboutUsFragment extends Fragment {

    private View rootView;
    private WebView aboutus;

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.aboutus, container, false);
        aboutus = rootView.findViewById(R.id.aboutustext);
        // The resource string is placed into the markup as is, so any HTML tags it contains are
        // rendered rather than shown.
        String data ="<html><body bgcolor=\"#f7f7f7\" align=\"justify\"><p align=\"justify\">"  +getString(R.string.aboutus)  +
                "</p> </body></html>";
        // With a null base URL and a null history URL, the page loads as inline data decoded as
        // UTF-8.
        aboutus.loadDataWithBaseURL(null,data,"text/html","utf-8",null);
        return rootView;
    }
}
