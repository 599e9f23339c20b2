/*
 * Shows the privacy policy page in a WebView under the shared toolbar. The title is set, the done
 * button is hidden, and the back button goes through the OnBackPressedDispatcher. A chrome client
 * toggles the progress spinner as the page loads. JavaScript is enabled before the page is
 * requested. PolicyWebViewClient is attached after loadUrl, so links followed from the page stay
 * in this WebView.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ViewIds;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

public final class PrivacyPolicyActivity extends AppCompatActivity {

    /**
     * Routing through the dispatcher makes the toolbar back button act like the system back
     * button, running any registered callbacks or else finishing.
     */
    public static final void onBackClicked(PrivacyPolicyActivity activity, View it) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and WebView lookups that follow.
        setContentView(R.layout.activity_privacy_policy);
        ((TextView) findViewById(ViewIds.tv_toolbar_title)).setText(getResources().getString(R.string.PrivacyPolicy));
        ((RelativeLayout) findViewById(ViewIds.toolbar_done)).setVisibility(View.GONE);

        ((RelativeLayout) findViewById(ViewIds.rel_back)).setOnClickListener(it -> onBackClicked(this, it));
        WebView webView = (WebView) findViewById(ViewIds.web_privacy);
        if (webView != null) {
            // Progress reports arrive repeatedly, so the spinner is shown only when it is
            // currently GONE.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    // The spinner is shown while loading is under 100 percent and is hidden
                    // when loading is done.
                    if (newProgress < 100 && ((ProgressBar) findViewById(ViewIds.progress_policy)).getVisibility() == View.GONE) {
                        ((ProgressBar) findViewById(ViewIds.progress_policy)).setVisibility(View.VISIBLE);
                    } else if (newProgress >= 100) {
                        ((ProgressBar) findViewById(ViewIds.progress_policy)).setVisibility(View.GONE);
                    }
                }
            });
        }
        WebView webView2 = (WebView) findViewById(ViewIds.web_privacy);
        WebSettings settings = webView2.getSettings();
        // Set before the URL is loaded, so the page's scripts run from the first load.
        settings.setJavaScriptEnabled(true);
        WebView webView3 = (WebView) findViewById(ViewIds.web_privacy);
        if (webView3 != null) {
            webView3.loadUrl("https://sites.google.com/view/sample-studio/home");
        }
        ((WebView) findViewById(ViewIds.web_privacy)).setWebViewClient(new PolicyWebViewClient());
    }
}
