/*
 * Creates a bare WebView as the whole screen and loads the URL string from the starting intent's
 * extras, which onCreate reads once.
 */
package com.ixvevio.jfsq;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * In-app browser: shows the page at the extra c_cur_url.
 */
public class webmain extends Activity {
    WebView c_webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c_webview = new WebView(this);
        setContentView(c_webview);
        c_webview.loadUrl(getIntent().getExtras().getString("c_cur_url"));
    }
}
