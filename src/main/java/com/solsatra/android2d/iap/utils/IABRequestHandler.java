package com.solsatra.android2d.iap.utils;

import android.os.Bundle;

import app.shop.feed.ResponseListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

/**
 * Sends a GET to url + params with the headers given as JSON, on a worker thread, and hands the
 * listener a Bundle: "a4" body, "a5" 1 for HTTP 200 and 2 otherwise, "a6" the HTTP status, "a7"
 * the reply headers as JSON.
 */
public class IABRequestHandler {
	private static IABRequestHandler instance = null;

	public String nounce = "";

	public static IABRequestHandler getInstance() {
		if (instance == null) {
			instance = new IABRequestHandler();
		}
		return instance;
	}

	public void setNounce(String value) {
		nounce = value;
	}

	public void sendRequest(String url, String params, String headersJson, ResponseListener listener) {
		Bundle request = new Bundle();
		request.putString("url", url + params);
		request.putString("headers", headersJson);
		new IABResponseTask(this, listener).execute(request);
	}

	Bundle handleRequest(Bundle request) {
		Bundle result = new Bundle();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getString("url")).openConnection();
			if (conn instanceof HttpsURLConnection) {
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, new TrustManager[] { new TrustAllTrustManager(this) }, null);
				((HttpsURLConnection) conn).setSSLSocketFactory(context.getSocketFactory());
			}
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			JSONObject headers = new JSONObject(request.getString("headers"));
			for (Iterator<String> keys = headers.keys(); keys.hasNext();) {
				String key = keys.next();
				conn.setRequestProperty(key, headers.getString(key));
			}
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			byte[] reply = new byte[0];
			if (in != null) {
				reply = SUtils.readInputStream(in, 4096);
				in.close();
			}
			JSONObject replyHeaders = new JSONObject();
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if (header.getKey() != null && !header.getValue().isEmpty()) {
					replyHeaders.put(header.getKey(), header.getValue().get(0));
				}
			}
			result.putString("a4", new String(reply, "UTF-8"));
			result.putInt("a5", status == 200 ? 1 : 2);
			result.putInt("a6", status);
			result.putString("a7", replyHeaders.toString());
		} catch (Exception e) {
			result.putString("a4", "");
			result.putInt("a5", 2);
			result.putInt("a6", -1);
			result.putString("a7", "{}");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
