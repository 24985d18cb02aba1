/*
 * Renders the HTML string from its arguments in a WebView built in code.
 */
package com.selveno.livescores.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows the HTML that it gets under the argument "webViewData".
 */
public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // A missing arguments bundle or a missing key gives null, which the next line turns into
        // an empty page.
        String html = getArguments() != null ? getArguments().getString("webViewData") : null;
        // With a null base URL the page loads as about:blank, so relative links in the HTML do not
        // resolve to any server.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
        return webView;
    }
}
