package com.solsatra.ingamebrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.GloftANPH.FrameworkApplication;

/**
 * A browser over the game: a full-screen WebView on the given page. Back closes it.
 */
public class InGameBrowser extends Activity {

	public static void showInGameBrowserWithUrl(String url) {
		Intent intent = new Intent(FrameworkApplication.getContext(), InGameBrowser.class);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FrameworkApplication.getContext().startActivity(intent);
	}

	public static void showCRMSurvey(String url) {
		showInGameBrowserWithUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view, not in another browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		setContentView(webView);
	}
}
