/*
 * Builds a bare WebView in code as the whole content view and loads JVRHelper.policy_url, read
 * when the activity is created.
 */
package com.cylemex.bob.removlogog.video.exit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the policy page. */
public class PolicyWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(JVRHelper.policy_url);
    }
}
