/*
 * Keeps the cross-promotion mix and its image and description files in local storage. run first
 * downloads the mix XML for the game's code and resolution and saves it as IGPMixTemp.xml.
 * checkForDownloadIGPData then parses the saved mix into the static profile lists and reports
 * whether any asset is missing. If so, and no data download is flagged active, downloadIGPData
 * fetches each asset through DownLoadImageToFile. downloadIGPData reads the lists that check
 * fills, so the two must run in that order. The public flags let other code see whether either
 * download is running.
 */
package com.solsatra.android2d.igp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class IGPDownloadOnlineMix implements Runnable {
	public static boolean isDownloadingData;
	public static boolean isDownloadingMix;
	private static ArrayList<IGPMixProfile> mixProfiles;
	private static ArrayList<IGPMixProfile> oldMixProfiles;

	/**
	 * Each new instance clears both flags.
	 */
	public IGPDownloadOnlineMix() {
		isDownloadingData = false;
		isDownloadingMix = false;
	}

	/**
	 * Returns true when the type-0 profiles match the built-in promo and freemium names. Example:
	 * 2 promo plus 1 freemium gives 3. Three type-0 profiles, all named in those arrays, count
	 * down to 0 and return true. A fourth type-0 profile fails the count check. An unknown name
	 * stops the loop with count above 0 and returns false. Null entries and other types are
	 * skipped.
	 */
	public static boolean Compare2DefaultIGPMix(ArrayList<IGPMixProfile> mixProfiles) {
		// && binds tighter than ||, so this returns false when the list is null or both arrays are
		// null.
		if (mixProfiles == null || IGP.promoUrls == null && IGP.freemiumUrls == null)
			return false;

		int nPromo = 0;
		int nFreemium = 0;

		if (IGP.promoUrls != null)
			nPromo = IGP.promoUrls.length;
		if (IGP.freemiumUrls != null)
			nFreemium = IGP.freemiumUrls.length;
		int nIGP = nPromo + nFreemium;
		int count = 0;

		for (int i = 0; i < mixProfiles.size(); i++) {
			IGPMixProfile mixProfile = mixProfiles.get(i);

			if (mixProfile == null)
				continue;

			int type = mixProfile.getType();
			if (type == 0) // IGP
				count++;
		}

		if (count != nIGP)
			return false;

		for (int i = 0; i < mixProfiles.size(); i++) {
			IGPMixProfile mixProfile = mixProfiles.get(i);

			if (mixProfile == null)
				continue;

			int type = mixProfile.getType();
			if (type != 0)
				continue;

			boolean found = false;

			for (int j = 0; IGP.promoUrls != null && j < IGP.promoUrls.length; j++) {
				if (mixProfile.getName().equals(IGP.promoUrls[j])) {
					found = true;
					break;
				}
			}

			for (int j = 0; IGP.freemiumUrls != null && j < IGP.freemiumUrls.length; j++) {
				if (mixProfile.getName().equals(IGP.freemiumUrls[j])) {
					found = true;
					break;
				}
			}

			if (found) {
				count--;
			} else {
				break;
			}
		}

		return count == 0;
	}

	public static ArrayList<IGPMixProfile> ConvertIGPMix2ProfileArray(String filePath) {
		String igpMixData;

		// read the last version IGP MIX from file

		igpMixData = ReadIGPMix(filePath);

		ArrayList<IGPMixProfile> profiles = ParseIGPMix(igpMixData);

		return profiles;
	}

	/**
	 * Downloads one URL into the game's folder under its last path segment. The method is
	 * synchronized on the class, so downloads from all threads run one at a time. It returns false
	 * on any exception.
	 */
	private static synchronized boolean DownLoadImageToFile(String string, boolean overWrite) {
		boolean result = true;
		int pos = string.lastIndexOf("/");
		String fileName = string.substring(pos);
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;

		try {

			File newfile = null;

			newfile = new File(IGPUtils.GetStorePath() + "/" + IGP.igpCode + "/" + fileName);

			// An existing file is kept and counts as success unless overWrite is set.
			if (newfile.exists()) {
				if (!overWrite)
					return true;
				else
					newfile.delete();
			}

			URL url = new URL(string);

			URLConnection urlconnection = url.openConnection();

			urlconnection.setRequestProperty("Connection", "keep-alive");

			inputStream = urlconnection.getInputStream();

			fileOutputStream = new FileOutputStream(IGPUtils.GetStorePath() + "/" + IGP.igpCode
					+ "/" + fileName);

			BufferedInputStream bufferedinputstream = new BufferedInputStream(inputStream);

			byte byte0[] = new byte[16384];
			long contentSize = 0;

			int b = 0;

			// read returns -1 at the end, and that -1 is added before the break. An empty body
			// therefore totals -1 and a 1-byte body totals 0, and both files are deleted below.
			do {
				b = bufferedinputstream.read(byte0, 0, byte0.length);

				contentSize += b;

				if (b > 0) {
					fileOutputStream.write(byte0, 0, b);
				}

				if (b < 0) {
					break;
				}
			} while (true);

			fileOutputStream.flush();
			fileOutputStream.close();

			if (contentSize <= 0) {

				newfile = new File(IGPUtils.GetStorePath() + "/" + IGP.igpCode + "/" + fileName);

				if (newfile.exists()) {
					newfile.delete();
				}
			}

		} catch (Exception exception3) {
			exception3.printStackTrace();
			result = false;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
			}
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * Receives the mix XML text itself, as ReadIGPMix returns it or the downloaded body.
	 */
	public static ArrayList<IGPMixProfile> ParseIGPMix(String filePath) {
		return IGPXmlParser.ReadIGPMix(filePath);
	}

	/**
	 * Reads the whole file in one call sized by available(); returns null when the file is missing
	 * or on any exception.
	 */
	public static String ReadIGPMix(String filePath) {
		InputStream stream;
		try {
			File file = new File(IGPUtils.GetStorePath() + "/" + filePath);

			if (!file.exists())
				return null;

			stream = new FileInputStream(file);

			int size = stream.available();

			byte[] data = new byte[size];

			stream.read(data, 0, data.length);

			String result = new String(data, "UTF-8");

			try {
				stream.close();
			} catch (Exception e) {
			}

			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Replaces the file; null data leaves the old file in place, and write errors are ignored.
	 */
	private static void SaveIGPMix(String filePath, String igpMixData) {
		if (igpMixData == null)
			return;

		try {
			File newfile = new File(IGPUtils.GetStorePath() + "/" + filePath);

			if (newfile.exists()) {
				newfile.delete();
			}

			long contentSize = 0;
			FileOutputStream fileOutputStream = new FileOutputStream(newfile);
			byte[] data = igpMixData.getBytes("UTF-8");
			contentSize = data.length;
			fileOutputStream.write(data, 0, (int) contentSize);

			fileOutputStream.flush();
			fileOutputStream.close();

		} catch (Exception e) {
		}

	}

	/**
	 * Returns true when the mix has no profiles, or when any profile's description, icon or
	 * preview is missing on disk. The temp mix is preferred, and IGPNewMix.xml is read when the
	 * temp mix parses to nothing.
	 */
	private static boolean checkForDownloadIGPData() {
		oldMixProfiles = ConvertIGPMix2ProfileArray("IGPOldMix.xml");

		mixProfiles = ConvertIGPMix2ProfileArray("IGPMixTemp.xml");
		if (mixProfiles.size() == 0)
			mixProfiles = ConvertIGPMix2ProfileArray("IGPNewMix.xml");

		ArrayList<IGPMixProfile> mixProfile = mixProfiles;
		if (mixProfile != null && mixProfile.size() > 0) {
			for (int i = 0; i < mixProfile.size(); i++) {
				IGPMixProfile temp = mixProfile.get(i);

				if (!IGPUtils.IsFileExisted(temp.getDescription())
						|| !IGPUtils.IsFileExisted(temp.getIconUrl()) || !IGPUtils.IsFileExisted(temp.getPreviewUrl()))
					return true;
			}

		} else
			return true;
		return false;

	}

	/**
	 * Runs at background priority. New-mix assets are fetched first; saveStateIGP runs whether or
	 * not an exception occurred.
	 */
	private static void downloadIGPData() {
		isDownloadingData = true;
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			ArrayList<String> listDown = new ArrayList<String>();
			for (int i = 0; i < mixProfiles.size(); i++) {
				listDown.add(mixProfiles.get(i).getDescription());
				listDown.add(mixProfiles.get(i).getIconUrl());
				listDown.add(mixProfiles.get(i).getPreviewUrl());
			}
			ArrayList<String> listDown2 = new ArrayList<String>();
			for (int i = 0; i < oldMixProfiles.size(); i++) {
				listDown2.add(oldMixProfiles.get(i).getDescription());
				listDown2.add(oldMixProfiles.get(i).getIconUrl());
				listDown2.add(oldMixProfiles.get(i).getPreviewUrl());
			}

			int sizeList = listDown.size();
			int i = 0;
			for (i = 0; i < sizeList; i++) {

				if (!DownLoadImageToFile(listDown.get(i), false)) {
					break;
				}
			}

			// i is below sizeList only when a new-mix download failed, so old-mix assets are tried
			// only after a failure.
			if (i < sizeList) {
				int sizeList2 = listDown2.size();
				for (int j = 0; j < sizeList2; j++) {
					if (!DownLoadImageToFile(listDown2.get(j), false)) {
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			isDownloadingData = false;
		}
		IGP.saveStateIGP();
		isDownloadingData = false;

	}

	/**
	 * GET with 10 s connect and read timeouts. A non-200 status is thrown into the catch, which
	 * leaves the body empty. A successful body is saved as IGPMixTemp.xml. When the body parses to
	 * no profiles, the temp file is renamed to IGPNewMix.xml.
	 */
	private static void downloadIGPMix() {

		isDownloadingMix = true;

		InputStream inputStream = null;

		/* Build the url to download IGP mix */
		StringBuilder urlBuilder = new StringBuilder();
		// The path is the game's IGP code followed by the design resolution.
		urlBuilder.append("https://iap.service.example/digp/");
		urlBuilder.append(IGP.igpCode);
		urlBuilder.append("/");
		urlBuilder.append(IGP.designResolution);

		String responseBody = "";
		try {
			URL url = new URL(urlBuilder.toString());

			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setDoInput(true);

			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Content-Type", "application/xml");
			urlConnection.setRequestProperty("User-Agent", IGP.gameTag);
			urlConnection.setRequestProperty("Accept-Language", IGP.gameLanguage);

			int responseCode = urlConnection.getResponseCode();
			if (responseCode != 200) {
				throw new Exception();
			}

			inputStream = urlConnection.getInputStream();
			responseBody = IGPUtils.convertStreamToString(inputStream);

			SaveIGPMix("IGPMixTemp.xml", responseBody);

		} catch (Exception exception) {
			responseBody = "";
			isDownloadingMix = false;
		}

		ArrayList<IGPMixProfile> temp = ParseIGPMix(responseBody);

		if (temp.size() == 0) {
			IGPUtils.RenameFile("IGPMixTemp.xml", "IGPNewMix.xml");
		}
		isDownloadingMix = false;

	}

	public static String[] getWelcomeDisplayIGPMix(String filePath) {
		return IGPXmlParser.ReadWelcomeDisplayInIGPMix(filePath);
	}

	@Override
	public void run() {
		downloadIGPMix();
		if (checkForDownloadIGPData() && !isDownloadingData) {
			IGPDownloadOnlineMix.downloadIGPData();
		}

	}
}
