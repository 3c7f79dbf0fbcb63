/*
 * Builds a WebView in code instead of inflating a layout, and loads the url argument into it.
 */
package com.syrera.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrera.app.base.BaseFragment;

/**
 * Shows the web page given as argument "url"; links open in the same view.
 */
public class BrowserFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        // The fragment must be created with arguments that hold the key url.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
