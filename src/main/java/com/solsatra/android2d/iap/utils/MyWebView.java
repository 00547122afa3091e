package com.solsatra.android2d.iap.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.solsatra.android.GloftANPH.R;

import app.shop.billing.BillingBase;

import java.util.HashMap;

/**
 * The page of a web billing (PayPal, WorldPay, Amazon Pay): the billing opens it on its URL with its request
 * headers; PurchaseWebViewClient follows the pages and WebResultChecker reads the result from the last one.
 */
public class MyWebView extends Activity {
	public static BillingBase billing;
	public static HashMap<String, String> requestParams;

	public WebView webView;
	public boolean resultHandled = false;
	public boolean pageLoading = false;
	public String smsNumber;
	public String smsBody;

	@SuppressWarnings("unchecked")
	public static void startWebView(BillingBase b, String url, HashMap headers) {
		billing = b;
		requestParams = headers;
		Activity activity = (Activity) SUtils.getContext();
		activity.startActivity(new Intent(activity, MyWebView.class).putExtra("url", url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iap_webview);
		webView = (WebView) findViewById(2131558557);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PurchaseWebViewClient(this, this));
		webView.loadUrl(getIntent().getStringExtra("url"), requestParams);
	}

	// a page has finished loading: look for the result in it
	public void onPageLoaded() {
		runOnUiThread(new WebResultChecker(this));
	}

	public void closeView() {
		finish();
	}

	public String getErrorCode() {
		return urlParam("error");
	}

	public String getPurchaseId() {
		return urlParam("id");
	}

	public String getPurchaseInfo() {
		return urlParam(SUtils.getStringRS(R.string.k_crmParamTransactionId));
	}

	private String urlParam(String name) {
		String url = webView.getUrl();
		return url == null ? null : Uri.parse(url).getQueryParameter(name);
	}

	public void sendSms() {
		SmsManager.getDefault().sendTextMessage(smsNumber, null, smsBody, null, null);
	}
}
