package com.solsatra.android2d.iap.utils;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.iap.IAPLib;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop's HTTP client. Each send starts one request on its own thread; the caller polls the
 * matching is...Done() and then reads the result. The response code is 0 for HTTP 200, the HTTP
 * status otherwise, and -2 when the server could not be reached.
 */
public class XPlayer {
	static Device device;

	String name;
	String nonce = "";
	volatile boolean done = false;
	int responseCode = -2;
	String body = "";
	String hash = "";

	public XPlayer(Device dev, boolean flag) {
		this(dev, flag, null);
	}

	public XPlayer(Device dev, boolean flag, String name) {
		device = dev;
		this.name = name;
	}

	public static Device getDevice() {
		return device;
	}

	public void setNonce(String value) {
		nonce = value;
	}

	void request(final String url, final String data, final boolean post) {
		done = false;
		final Device dev = device;
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					String target = url;
					if (!post && data != null && data.length() > 0) {
						target = url + (url.indexOf('?') == -1 ? "?" : "&") + data;
					}
					Proxy proxy = Proxy.NO_PROXY;
					if (dev != null && SUtils.isValidString(dev.proxyServer) && SUtils.parseIntNumber(dev.proxyPort) > 0) {
						proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(dev.proxyServer, SUtils.parseIntNumber(dev.proxyPort)));
					}
					conn = (HttpURLConnection) new URL(target).openConnection(proxy);
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					if (name != null) {
						conn.setRequestProperty("User-Agent", name);
					}
					conn.setRequestProperty(SUtils.getStringRS(R.string.k_headerXAppNounce), nonce);
					if (post) {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(data.getBytes("UTF-8"));
						out.close();
					}
					int status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					byte[] reply = new byte[0];
					if (in != null) {
						reply = SUtils.readInputStream(in, 4096);
						in.close();
					}
					body = new String(reply, "UTF-8");
					String h = conn.getHeaderField(SUtils.getStringRS(R.string.k_headerXInAppHash));
					hash = h == null ? "" : h;
					responseCode = status == 200 ? 0 : status;
				} catch (Exception e) {
					responseCode = -2;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					done = true;
				}
			}
		}.start();
	}

	// mode 1 posts the form to the CRM, mode 0 sends it as a query
	public void sendRequest(String url, String data, int mode) {
		request(url, data, mode == 1);
	}

	public boolean isResponseReady(String action) { return done; }
	public boolean isRequestDone(String action) { return done; }
	public int getResponseCode() { return responseCode; }
	public int getResultCode() { return responseCode; }
	public String getResponseBody() { return body; }
	public String getResponse() { return body; }

	// the nonce sent with the request and the hash header of the reply, for CRMUtils.CheckMD5Hash
	public String getResponseNonce() { return nonce; }
	public String getResponseHash() { return hash; }

	public String getResponseValue(String key) {
		try {
			return new JSONObject(body).getString(key);
		} catch (Exception e) {
			return "";
		}
	}

	public void sendLimitValidation(String url, String parameters) {
		request(url + encode(parameters), null, false);
	}

	public boolean isLimitValidationDone() { return done; }

	// the reply lists the hashes of known hack-kit services
	public void requestHKServices(String url) {
		request(url, null, false);
		new Thread() {
			@Override
			public void run() {
				while (!done) {
					try {
						Thread.sleep(20);
					} catch (Exception e) {
					}
				}
				try {
					JSONArray list = new JSONArray(body);
					for (int i = 0; i < list.length(); i++) {
						IAPLib.hkServices.add(list.getString(i));
					}
				} catch (Exception e) {
				}
				hkDone = true;
			}
		}.start();
	}

	volatile boolean hkDone = false;

	public boolean isHKServicesDone() { return hkDone; }

	public void requestManagedContents(String url) {
		request(url, null, false);
	}

	public boolean isManagedContentsDone() { return done; }

	public void sendPurchaseRequest(String url, String contentId, String user, String demoCode, String unlockCode,
			String downloadCode, String platformId, String lastVirtualCurrency) {
		String query = "content_id=" + encode(contentId) + "&user=" + encode(user) + "&game=" + encode(demoCode)
				+ "&token=" + encode(unlockCode) + "&download_code=" + encode(downloadCode)
				+ "&platform_id=" + encode(platformId) + "&virtual_currency=" + encode(lastVirtualCurrency);
		request(url, query, false);
	}

	public boolean isPurchaseDone() { return done; }
	public String getPurchaseResponse() { return getResponseValue("unlock_code"); }
	public String getTransactionId() { return getResponseValue("transaction_id"); }

	static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
