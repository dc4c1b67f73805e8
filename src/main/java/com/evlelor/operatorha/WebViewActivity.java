/*
 * Loads whatever URL string arrives in the launching intent's link extra into the layout's WebView
 * as soon as the screen is created.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of a push message's link.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
