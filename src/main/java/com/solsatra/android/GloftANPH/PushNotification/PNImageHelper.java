/*
 * Manages a small on-disk cache of push-notification images, one folder per asset under pn_images
 * on the SD folder, each holding image.jpg and optionally etag.txt. A static map from save
 * timestamp to asset name mirrors Time_log.txt. loadMap must run first to fill the map, then the
 * expiry and count checks prune it and delete the matching folders, and saveMap writes it back
 * sorted by time. The etag helpers store and read a per-asset tag beside each image.
 */
package com.solsatra.android.GloftANPH.PushNotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PNImageHelper {
	/**
	 * Null until loadMap runs. addAsset depends on it being non-null. After a sort it is a TreeMap
	 * ordered from oldest to newest timestamp.
	 */
	private static Map<Long, String> timeLogMap = null;
	/**
	 * 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int.
	 */
	private static Integer expiryMillis = (7 * 24 * 60 * 60 * 1000); // Default is 7 days, then image resource will be expired.
	private static Integer maxResourceCount = 15; // Default is 15, after exceed 15 counts, old resource will be removed.

	public static String GetExternalPnFolder(Context context) {
		return SUtils.getSDFolder() + "/pn_images";
	}
	
	public static Bitmap LoadBitmapImageFromStorage(Context context, String asset) {
		String path = GetExternalPnFolder(context);
		Bitmap b = null;
		try {
			// The image is read from pn_images/<asset>/image.jpg. The result is null when the file
			// is missing or cannot be decoded.
			path = path + "/" + asset + "/" + "image.jpg";
			File f = new File(path);
			if(f.exists()){
				FileInputStream in = new FileInputStream(f);
				try {
					b = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return b;
	}
		
	public static String SaveBitmapImageToExternalStorage(Context context, Bitmap finalBitmap, String asset) {
		String path = GetExternalPnFolder(context);
		boolean success = false;
		String folderDic = null;
		File myDir = new File(path);
		
		if (!myDir.exists()) {
			// mkdir creates only the last level, so the SD folder itself must already exist.
			myDir.mkdir();
		}
		
		folderDic = path + "/" + asset;
		myDir = new File(folderDic);
		if (!myDir.exists())
			myDir.mkdir();
		
		path = folderDic + "/" + "image.jpg";
		File file = new File(path);
		
		FileOutputStream out = null;

	    try {
	        out = new FileOutputStream(file);
	        // The bitmap is saved as JPEG at quality 100 under the fixed name image.jpg,
	        // overwriting any earlier image for the asset.
	        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	        success = true;
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if (out != null) {
	                out.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
		
		// The asset folder path is returned on success and null on failure, so callers can tell
		// whether the write worked.
		return success?folderDic:null;
	}
	
	public static void loadMap(Context context){
		String path = GetExternalPnFolder(context) + "/" + "Time_log.txt";
		timeLogMap = null;
		// The map is reset even when no log file exists, leaving an empty map rather than stale
		// entries.
		timeLogMap = new HashMap<>();
		
		String line;
		File file = null;
		BufferedReader br = null;
		try {
			file = new File(path);
			if(!file.exists()){
				return;
			}
			br = new BufferedReader(new FileReader(file));
			while ((line = br.readLine()) != null) {
				// Each line is "timestamp,asset". The limit of 2 keeps any commas inside the asset
				// name. Lines without a comma are skipped. Two lines with the same timestamp keep
				// only the later asset.
				String[] datas = line.split("," , 2);
				if(datas.length >= 2){
					Long key = Long.parseLong(datas[0]);
					String value = datas[1];
					timeLogMap.put(key, value);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		sortMapByKey();
	}
	
	public static void saveMap(Context context){
		if(timeLogMap == null)
			return;
		
		String path = GetExternalPnFolder(context) + "/" + "Time_log.txt";
		File time_log_file = null;
		
		try {
			time_log_file = new File(path);
			if (!time_log_file.exists()) {
				File directory = new File(time_log_file.getParent());
				directory.mkdirs();
				time_log_file.createNewFile();
			}
			// An empty map deletes the log file instead of leaving an empty one behind.
			if(timeLogMap.isEmpty()){
				time_log_file.delete();
				return;
			}
			
			// The map is sorted before writing so the file lists entries from oldest to newest.
			sortMapByKey();
			FileWriter fileWriter = new FileWriter(time_log_file);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			for (Long key : timeLogMap.keySet()) {
				String log = key.toString() + "," + timeLogMap.get(key) + "\n";
				bufferedWriter.write(log);
			}
			bufferedWriter.close();
			
		} catch (Exception e) {
		}
	}
	
	public static void addAsset(Context context, String asset, Long timeStamp){
		// Earlier entries for the same asset, matched case-insensitively, are removed first, so
		// each asset keeps only its newest timestamp.
		removeAssetByName(asset);
		
		timeLogMap.put(timeStamp, asset);
	}
	
	public static void removeAssetByName(String asset){
		if(timeLogMap == null || timeLogMap.isEmpty())
			return;

		String mapAsset = null;
		for(Iterator<Map.Entry<Long, String>> it = timeLogMap.entrySet().iterator(); it.hasNext(); ) {
		      Map.Entry<Long, String> entry = it.next();
		      mapAsset = entry.getValue();
		      if(asset.equalsIgnoreCase(mapAsset)) {
		        it.remove();
		      }
		}
	}
	
	public static void sortMapByKey(){
		// The map is rebuilt as a TreeMap, which orders the timestamps in ascending order.
		timeLogMap = new TreeMap<Long, String>(timeLogMap);
	}
	
	public static void saveAssetEtag(Context context, String asset, String etag) {
		String path = GetExternalPnFolder(context) + "/" + asset + "/" + "etag.txt";
		
		File etagFile = null;
		try {
			etagFile = new File(path);
			if (!etagFile.exists()) {
				File directory = new File(etagFile.getParent());
				directory.mkdirs();
				etagFile.createNewFile();
			}
		} catch (Exception e) {
		}
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(path);
			OutputStreamWriter writter = new OutputStreamWriter(fileOutputStream);
			writter.write(etag);
			writter.flush();
			writter.close();
			fileOutputStream.close();
			return;
		} catch (Exception exception) {
			return;
		}
	}
	
	public static String getEtagAssetFromFile(Context context, String asset) {
		String path = GetExternalPnFolder(context) + "/" + asset + "/" + "etag.txt";
		
		String etag = null;
		try {
			// When no etag file exists, a fixed string of ten zeros is returned. Any read failure
			// also returns whatever value was set last.
			etag = "0000000000";
			File etagFile = new File(path);
			if (etagFile.exists()) {
				// The whole file is read in a single buffer sized to its length, then decoded with
				// the platform charset.
				byte[] bytes = new byte[(int) etagFile.length()];
				FileInputStream fileReader = new FileInputStream(etagFile);
				fileReader.read(bytes);
				fileReader.close();
				etag = new String(bytes);
			}
		} catch (Exception e) {
		}

		return etag;
	}
	
	public static void checkAndRemoveExpiredResouce(Context context){
		if( timeLogMap == null || timeLogMap.isEmpty() )
			return;

		Long now = System.currentTimeMillis();
		
		// Remove the files of every entry that has expired.
		String asset = null;
		for(Iterator<Map.Entry<Long, String>> it = timeLogMap.entrySet().iterator(); it.hasNext(); ) {
		      Map.Entry<Long, String> entry = it.next();
		      asset = entry.getValue();
		      // An entry expires once its timestamp plus seven days is earlier than now. For
		      // example, an entry saved eight days ago is removed along with its folder.
		      if((entry.getKey() + expiryMillis) < now) {
		        removeSavedImageFile(context, asset);
		        it.remove();
		      }
		}
	}
	
	public static void checkAndRemoveIfReachLimitedResourceAmount(Context context){
		if( timeLogMap == null || timeLogMap.isEmpty() )
			return;
		
		sortMapByKey();
		
		List<Long> keys = new ArrayList<Long>(timeLogMap.keySet());
		// The count makes room for one more entry. For example, with 17 entries and a limit of 15,
		// 17 - 15 + 1 = 3 of the oldest are removed, leaving 14. With 10 entries the count is -4
		// and nothing is removed.
		Integer exceededCount = timeLogMap.size() - maxResourceCount + 1;
		for(int i = 0; i < exceededCount; i ++){
			// Keys come from the sorted map, so index 0 is the oldest timestamp.
			removeSavedImageFile(context, timeLogMap.get(keys.get(i)));
			timeLogMap.remove(keys.get(i));
		}
	}
	
	public static boolean removeSavedImageFile(Context context, String asset){
		boolean success = false;
		
		String path = GetExternalPnFolder(context) + "/" + asset;
		File folder =  new File(path);
		if(folder.exists()) {
			File[] files = folder.listFiles();
			if (files != null) { 
			    for(int i=0; i<files.length; i++) {
			       // Only the direct children are deleted, and their results are not checked, so
			       // the folder delete below fails if any of them remain.
			       files[i].delete();
			    }
			} else {
				// When the path exists but cannot be listed, true is returned without deleting
				// anything.
				return true;
			}
		}
		
		// For a folder that never existed, delete returns false.
		success = folder.delete(); 
		return success;
	}
	
	public static Map<Long, String> getmTimeLog(){
		// The live map itself is returned, so changes made by callers affect the cache state.
		return timeLogMap;
	}
}
