package com.solsatra.android.GloftANPH.PushNotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The picture of the message in hand (SimplifiedAndroidUtils.imageUrl): fetched from its URL and kept in
 * the on-disk cache of PNImageHelper, one folder per URL, with its etag and its time in the time log.
 */
public class RemoteImageManager {
	private static Bitmap asset;

	/** The cache folder of the current picture. */
	static String assetName() {
		return Integer.toHexString(SimplifiedAndroidUtils.imageUrl.hashCode());
	}

	/** Loads the current picture from the cache; false when it is not there. */
	public static boolean GetLocalAsset(Context context) {
		asset = SimplifiedAndroidUtils.imageUrl == null ? null : PNImageHelper.LoadBitmapImageFromStorage(context, assetName());
		return asset != null;
	}

	/** The picture that GetLocalAsset loaded. */
	public static Bitmap GetAsset() {
		return asset;
	}

	/** Fetches the current picture into the cache and logs it; the time log must be loaded. */
	public static void GetRemoteAsset(Context context) {
		String name = assetName();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(SimplifiedAndroidUtils.imageUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("If-None-Match", PNImageHelper.getEtagAssetFromFile(context, name));
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return;
			}
			Bitmap bitmap;
			try (InputStream in = connection.getInputStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			if (bitmap == null || PNImageHelper.SaveBitmapImageToExternalStorage(context, bitmap, name) == null)
				return;
			if (connection.getHeaderField("ETag") != null)
				PNImageHelper.saveAssetEtag(context, name, connection.getHeaderField("ETag"));
			PNImageHelper.addAsset(context, name, System.currentTimeMillis());
			PNImageHelper.saveMap(context);
		} catch (Exception e) {
		}
	}
}
