/*
 * Loads any link the policy page navigates to in the same WebView and returns true, so the system
 * does not open it in another app.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PolicyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
