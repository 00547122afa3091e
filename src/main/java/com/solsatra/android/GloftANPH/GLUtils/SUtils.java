/*
 * Static helpers for an Android app, in several groups: classifying the current network
 * connection, reading raw resources, assets and files, writing files, extracting zip archives,
 * reading and writing SharedPreferences, handling key=value config files, and measuring storage.
 * Two pieces of shared state drive most calls. The first is an Activity, stored only through
 * setActivity or setContext. ReadFile(int), getContext, runOnUiThread, shareInfo and
 * showCantGoBackPopup all depend on it. The second is an application context, fetched lazily from
 * FrameworkApplication, which the other context-based helpers use. nativeGetPreference and
 * nativeSetPreference take their arguments in a Bundle and pass them on to the typed preference
 * helpers.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.solsatra.android.GloftANPH.FrameworkApplication;
import com.solsatra.android.GloftANPH.PackageUtils.UtilsNetworkStateReceiver;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SUtils implements Config {

    /**
     * Stays null until setActivity or setContext is given an Activity, and getActivity returns it
     * unchecked. Callers that dereference it throw or do nothing until one of those setters has
     * run.
     */
    private static Activity activity = null;
    /**
     * Only init and shareInfo write this field, and both set it to -1.
     */
    public static int shareStatus = -1;
    /**
     * Filled on the first call to getApplicationContext that gets a non-null result from
     * FrameworkApplication. While it stays null, each call asks FrameworkApplication again.
     */
    static Context applicationContext = null;
    private static String cachedValueOne = null;
    private static String cachedValueTwo = null;
    static Toast toast = null;
    static Toast popupToast = null;

    // Private static members.
    private static int[] barrels = {0, 0, 0, 0};

    /**
     * Returns a connection code. 0 means no context or no connected active network, 1 is Wi-Fi, 2
     * is Bluetooth, 4 is Ethernet and 5 is WiMAX. 6, 7 and 8 come from the mobile technology
     * groups below, and 9 means unknown. The check goes through hasConnectivity, then the network
     * type, then the mobile subtype when needed.
     */
    public static int CheckConnectionType() {
        // Starts as 9, so a type that no switch case matches stays 9 and then goes through the
        // mobile refinement.
        int connType_Rez = 9;

        // Stays -1 when no connected network is found. That value matches no case in the switch
        // below.
        int connType = -1;
        int connSubType = 9;

        if (getApplicationContext() != null && 0 != hasConnectivity()) {
            ConnectivityManager connectionManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network[] allNetworks = connectionManager.getAllNetworks();
                int allNW = 0;
                int activeNW = 0;

                for (Network singleNetwork : allNetworks) {
                    NetworkInfo networkInfo = connectionManager.getNetworkInfo(singleNetwork);
                    if (networkInfo != null) {
                        allNW++;
                        if (networkInfo.isConnected()) {
                            activeNW++;
                        }
                        final int checkedNW_Type = networkInfo.getType();
                    }
                }

                int tempType = 9;
                int tempTypeFull = -1;

                // The first connected network sets both the type and the subtype, but a connected
                // Wi-Fi network found later replaces the type and ends the loop. For example, with
                // mobile listed before Wi-Fi, the type becomes TYPE_WIFI while connSubType keeps
                // the mobile subtype. The result is still 1, because the subtype is only read for
                // type 0.
                for (Network singleNetwork : allNetworks) {
                    NetworkInfo networkInfo = connectionManager.getNetworkInfo(singleNetwork);
                    if (null != networkInfo && networkInfo.isConnected()) {
                        tempType = networkInfo.getType();
                        if (tempTypeFull == -1) {
                            tempTypeFull = tempType;
                            connSubType = networkInfo.getSubtype();
                        }

                        if (ConnectivityManager.TYPE_WIFI == tempType) {
                            tempTypeFull = ConnectivityManager.TYPE_WIFI;
                            break;
                        }
                    }
                }

                connType = tempTypeFull;
            } else {
                // Before API 23 the first connected entry wins, with no preference for Wi-Fi.
                NetworkInfo[] net_info = connectionManager.getAllNetworkInfo();

                for (NetworkInfo info : net_info) {
                    if (info != null && info.isConnected()) {
                        connType = info.getType();
                        connSubType = info.getSubtype();
                        break;
                    }
                }
            }

            // First try using directly the connType:
            switch (connType) {
                // TYPE_MOBILE and TYPE_MOBILE_DUN both give 9 on purpose, so that the mobile
                // refinement below runs for them. TYPE_DUMMY gives 3, which is turned into 9 at
                // the end.
                case ConnectivityManager.TYPE_ETHERNET:
                    connType_Rez = 4;
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    connType_Rez = 5;
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    connType_Rez = 2;
                    break;
                case ConnectivityManager.TYPE_DUMMY:
                    connType_Rez = 3;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    connType_Rez = 9;
                    break;
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    connType_Rez = 9;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connType_Rez = 1;
                    break;
            }

            // Only TYPE_MOBILE (0) uses the subtype of the network that was found. Any other value
            // that reaches this point, such as MOBILE_DUN, -1 or an unlisted type, asks
            // TelephonyManager for its current data network type instead.
            if (connType_Rez == 9) {
                TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

                int networkType = 0;

                if (0 == connType) {
                    networkType = connSubType;
                } else {
                    networkType = tm.getNetworkType();
                }

                // Example: connType 0 with subtype NETWORK_TYPE_HSPA gives 7, and NETWORK_TYPE_LTE
                // gives 8. NETWORK_TYPE_UNKNOWN and any type not listed here leave 9.
                int superNetworkTech = 9;
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        superNetworkTech = 6;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        superNetworkTech = 7;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        superNetworkTech = 8;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        break;
                }
                connType_Rez = superNetworkTech;
            }

            // Type 3 is reported as unknown (9).
            if (connType_Rez == 3) {
                connType_Rez = 9;
            }
        } else {
            // No context, or hasConnectivity reported 0.
            connType_Rez = 0;
        }

        return connType_Rez;
    }

    /**
     * Returns a new random (version 4) UUID string on each call.
     */
    public static String GenerateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Both browser queries ignore their arguments, because getBrowserInfo returns the same fixed
     * JSON text.
     */
    public static String GetBrowserBookmarks(String page, int max_bookmarks, int info_type) {
        return getBrowserInfo(page, max_bookmarks, info_type, true);
    }

    public static String GetBrowserHistory(String page, int max_history, int info_type) {
        return getBrowserInfo(page, max_history, info_type, false);
    }

    /**
     * serialKey is always null at the check, so the method always returns the four-character
     * string "null" and never a null reference.
     */
    public static String GetSerialKey() {
        String serialKey = null;

        if (null == serialKey) {
            try {
                serialKey = "null";
            } catch (Exception e) {
            }
        }

        return serialKey;
    }

    /**
     * Reads a raw resource one byte at a time through the Activity's resources, so setActivity
     * must have run first. The bytes are decoded with the platform default charset. An IOException
     * ends the read and returns whatever was collected so far.
     */
    public static String ReadFile(int fileID) {
        InputStream instream = activity.getResources().openRawResource(fileID);
        ByteArrayOutputStream content = new ByteArrayOutputStream();

        // Read file
        try {
            int readChar = instream.read();
            while (readChar != -1) {
                content.write(readChar);
                readChar = instream.read();
            }

            instream.close();
        } catch (IOException e) {
        }

        return content.toString();
    }

    /**
     * Sizes the buffer from file.length() and fills it with a single read call. The bytes are
     * decoded with the default charset. A missing or unreadable file returns null.
     */
    public static String ReadFile(String fileName) {
        try {
            File file = new File(fileName);
            FileInputStream input = new FileInputStream(file);

            byte[] content = new byte[(int) file.length()];

            input.read(content);
            input.close();

            return new String(content);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Same as ReadFile(int), but it goes through the application context, so it works before any
     * Activity is set, and it returns the raw bytes.
     */
    public static byte[] ReadFileByte(int fileID) {
        InputStream instream = getApplicationContext().getResources().openRawResource(fileID);
        ByteArrayOutputStream content = new ByteArrayOutputStream();

        // Read file
        try {
            int readChar = instream.read();
            while (readChar != -1) {
                content.write(readChar);
                readChar = instream.read();
            }

            instream.close();
        } catch (IOException e) {
        }

        return content.toByteArray();
    }

    /**
     * Returns null on any exception, and an empty array for an empty file.
     */
    public static byte[] ReadFileByte(String fileName) {
        try {
            File file = new File(fileName);
            byte[] content = new byte[(int) file.length()];

            FileInputStream input = new FileInputStream(file);

            input.read(content);
            input.close();

            return content;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Does nothing when there is no application context. Otherwise it hands the text and duration
     * to a TextToastRequest run on a new thread.
     */
    public static void ShowToastMessage(String messageText, int iTimeToShow) {
        if (getApplicationContext() != null) {
            TextToastRequest messageToastObj = new TextToastRequest(messageText, iTimeToShow);
            Thread messageToastThread = new Thread(messageToastObj);
            messageToastThread.start();
        }
    }

    /**
     * Works in two steps. Creating missing parent directories and the file is best effort, and its
     * errors are ignored. The second step truncates the file and writes the text with the default
     * charset. Only a failure in the second step returns false.
     */
    public static boolean WriteFile(String fileName, String content) {
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                // For a bare name with no parent, getParent() is null and this constructor throws
                // NullPointerException. The catch absorbs it, and writing still goes ahead in the
                // second block.
                File dir = new File(file.getParent());
                dir.mkdirs();

                file.createNewFile();
            }
        } catch (Exception e) {
        }

        try {
            FileOutputStream output = new FileOutputStream(fileName);
            OutputStreamWriter writer = new OutputStreamWriter(output);
            writer.append(content);
            writer.flush();
            writer.close();
            output.close();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Same two steps as the String overload. A null content array throws inside the second try, so
     * the method returns false.
     */
    public static boolean WriteFile(String fileName, byte[] content) {
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();

                file.createNewFile();
            }
        } catch (Exception e) {
        }

        try {
            FileOutputStream output = new FileOutputStream(fileName);
            DataOutputStream writer = new DataOutputStream(output);
            writer.write(content, 0, content.length);
            writer.flush();
            writer.close();
            output.close();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * The result of delete is ignored, so a failed deletion goes unreported.
     */
    public static void deleteFile(String fileName) {
        File fileTemp = new File(fileName);
        if (fileTemp.exists())
            fileTemp.delete();
    }

    /**
     * Entry paths are built by plain string concatenation, so targetFolder must end with a
     * separator. For example, base "/x/out" and entry "a.txt" give "/x/outa.txt", which fails the
     * containment check and is skipped.
     */
    public static boolean genericUnzipArchive(String zipfile, String targetFolder) {
        byte buffer[] = new byte[4096];
        boolean unzipResult = false;
        ZipInputStream zis = null;
        FileOutputStream fos = null;

        try {
            FileInputStream fis = new FileInputStream(zipfile);
            zis = new ZipInputStream(new BufferedInputStream(fis));

            File baseFolder = new File(targetFolder);
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();
                // Entries whose canonical path resolves outside targetFolder, for example names
                // with ".." segments, are skipped silently and do not change the result.
                if (!isInsideFolder(baseFolder, new File(targetFolder + fileName))) {
                    continue;
                }
                if (ze.isDirectory()) {
                    (new File(targetFolder + fileName)).mkdirs();
                } else {
                    // Creates the parent directories first, because a file entry can come before
                    // any entry for its directory. The contents are then copied in 4096-byte
                    // chunks.
                    new File(targetFolder + fileName).getParentFile().mkdirs();
                    fos = new FileOutputStream(targetFolder + fileName);
                    int noOfBytes;
                    while ((noOfBytes = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, noOfBytes);
                    }
                    fos.close();
                    zis.closeEntry();
                }
            }
            zis.close();
            // Becomes true only if the whole archive was read without an IOException. On failure
            // the method returns false, and files extracted earlier stay on disk.
            unzipResult = true;
        } catch (IOException ioe) {
        } finally {
            // Closes whatever is still open after a failure part-way through. After a normal run
            // this closes streams a second time, which has no effect.
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
            try {
                if (zis != null) zis.close();
            } catch (IOException e) {
            }
        }

        return unzipResult;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. A
     * separator is added to the base so that "/data/out2" does not count as inside "/data/out".
     * getCanonicalPath can throw an IOException, which ends the whole extraction with false.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
    }

    // ================================Getters==================================== //
    public static Activity getActivity() {
        if (activity == null) {
        }
        return activity;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            applicationContext = FrameworkApplication.getContext();
        }

        return applicationContext;
    }

    /**
     * Returns the asset's bytes, not a String. One leading dot is removed, so "./x.bin" becomes
     * "/x.bin". The buffer is sized with available() and filled with readFully. An IOException,
     * for example a missing asset, gives null.
     */
    public static byte[] getAssetAsString(String filePath) {
        DataInputStream in;
        byte[] data = null;
        try {
            if (filePath.startsWith(".")) {
                filePath = filePath.substring(1);
            }
            in = new DataInputStream(getApplicationContext().getAssets().open(filePath, AssetManager.ACCESS_BUFFER));
            if (in != null) {
                data = new byte[in.available()];
                in.readFully(data);
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        }

        return data;
    }

    private static String getBrowserInfo(String page, int max_history, int info_type, boolean getBookmarks) {
        return "{\"FWDisabled\":true}";
    }

    /**
     * Returns the stored Activity, not the application context, so it is null until setActivity
     * has run.
     */
    public static Context getContext() {
        return getActivity();
    }

    public static String getDynamicIGPCODE() {
        return "";
    }

    public static String getDynamicPlatformID() {
        return "";
    }

    /**
     * Returns the available bytes on the filesystem that holds the given path, or 0 if any
     * exception occurs.
     */
    public static long getFreeSpace(String info_type) {
        try {
            long freeSpace = 0;
            File fileTmp;
            // A path containing the package name is measured at the part before it. For example,
            // "/data/data/com.solsatra.android.GloftANPH/files" measures "/data/data/".
            if (info_type.contains(getPackage())) {
                fileTmp = new File(info_type.substring(0, info_type.indexOf(getPackage())));
            } else if (info_type == getSDFolder()) {
                fileTmp = new File("/sdcard/");
            } else {
                fileTmp = new File(info_type);
            }

            // Creates the directory when it is missing, so that StatFs gets a path that exists.
            if (!fileTmp.exists()) {
                fileTmp.mkdirs();
            }

            StatFs filepath = new StatFs(fileTmp.getAbsolutePath());
            // Before API 18 the block count and block size are multiplied as longs to avoid int
            // overflow. For example, 3,000,000 blocks of 4096 bytes is 12,288,000,000 bytes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                freeSpace = filepath.getAvailableBytes();
            } else {
                freeSpace = ((long) filepath.getAvailableBlocks()) * ((long) filepath.getBlockSize());
            }

            return freeSpace;
        } catch (Exception e) {

        }

        return 0L;
    }

    /**
     * Appends this class's package name, with ".GLUtils" removed, to base. It then takes an MD5
     * hash of the default-charset bytes and splits the 16-byte digest into four big-endian ints. A
     * null base becomes the text "null" plus that suffix. An exception leaves the remaining slots
     * at 0.
     */
    public static int[] getGLUID(String base) {
        int[] result = {0, 0, 0, 0};

        try {
            byte[] digest = null;
            base += SUtils.class.getPackage().getName().replace(".GLUtils", "");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(base.getBytes());
            digest = md.digest();
            result[0] = getInt(digest, 0);
            result[1] = getInt(digest, 4);
            result[2] = getInt(digest, 8);
            result[3] = getInt(digest, 12);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Strips the "com.solsatra.android." prefix; for example, "com.solsatra.android.GloftANPH"
     * gives "GloftANPH". Returns "" on any exception.
     */
    public static String getGameName() {
        String gameName = "";
        try {
            String packageName = getPackage(); //com.solsatra.android.GAME_NAME
            gameName = packageName;
            if (packageName.indexOf("com.solsatra.android.") != -1)
                gameName = packageName.substring("com.solsatra.android.".length()); //GAME_NAME
        } catch (Exception e) {
            gameName = "";
        }

        return gameName;
    }

    public static String getInjectedIGP(Context context) {
        return "";
    }

    public static String getInjectedSerialKey(Context context) {
        return "";
    }

    /**
     * Reads four bytes as a big-endian int. For example, 0x12 0x34 0x56 0x78 gives 0x12345678. The
     * 0xFF mask stops sign extension of each byte, but a first byte of 0x80 or more makes the
     * result negative. pos + 3 must be a valid index.
     */
    public static int getInt(byte[] digest, int pos) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value <<= 8;
            value += digest[pos + i] & 0xFF;
        }
        return value;
    }

    /**
     * Reads manifest meta-data and converts it with toString, so an integer entry 5 gives "5". A
     * missing key, missing meta-data or any exception gives "".
     */
    public static String getMetaDataValue(String name) {
        Bundle metaData = null;
        String value = "";
        try {
            ApplicationInfo ai = getApplicationContext().getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
                if (null != metaData) {
                    Object obj = metaData.get(name);
                    if (null != obj) {
                        value = obj.toString();
                    }
                }
            }

            if (TextUtils.isEmpty(value)) {
                value = ""; // don't allow null
            }
        } catch (Exception e) {
            value = "";
        }

        return value;
    }

    /**
     * Matches the first line that starts with key. The match is by prefix, so the key "a" also
     * matches "ab=1". It returns the text after the first '=', trimmed. A matching line with no
     * '=' gives the whole line trimmed. No match, or a missing file, returns null.
     */
    public static String getOverriddenSetting(String gameConfFile, String key) {
        try {
            FileReader reader = new FileReader(gameConfFile);
            BufferedReader in = new BufferedReader(reader);
            String line;
            while (null != (line = in.readLine())) {
                if (line.startsWith(key)) {
                    line = line.substring(line.indexOf("=") + 1).trim();
                    break;
                }
            }
            in.close();
            reader.close();

            return line;
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Boolean.valueOf is true only for "true", in any letter case. Any other text, or a missing
     * key, gives false.
     */
    public static boolean getOverriddenSettingBoolean(String gameConfFile,
                                                      String key) {
        String value = getOverriddenSetting(gameConfFile, key);
        if (null != value && value.length() > 0)
            return Boolean.valueOf(value).booleanValue();

        return false;
    }

    /**
     * A fixed string, not read from the context. getFreeSpace, getGameName and getVersionInstalled
     * depend on it.
     */
    public static String getPackage() {
        return "com.solsatra.android.GloftANPH";
    }

    /**
     * Any exception, including a ClassCastException when the stored value has another type, gives
     * false rather than defaultValue.
     */
    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue, String fileName) {
        boolean result = false;

        try {
            result = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        } catch (Exception e) {
        }

        return result;
    }

    public static boolean getPreferenceBoolean(String key, boolean defaultValue, String fileName) {
        return getPreferenceBoolean(getApplicationContext(), key, defaultValue, fileName);
    }

    /**
     * Unlike the boolean reader, this one and the long and string readers do not catch exceptions.
     * A value stored with a different type throws ClassCastException to the caller.
     */
    public static int getPreferenceInt(Context context, String key, int defaultValue, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static int getPreferenceInt(String key, int defaultValue, String fileName) {
        return getPreferenceInt(getApplicationContext(), key, defaultValue, fileName);
    }

    public static long getPreferenceLong(Context context, String key, long defaultValue, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static long getPreferenceLong(String key, long defaultValue, String fileName) {
        return getPreferenceLong(getApplicationContext(), key, defaultValue, fileName);
    }

    /**
     * A missing key gives "".
     */
    public static String getPreferenceString(Context context, String key, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getPreferenceString(Context context, String key, String defaultValue, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String getPreferenceString(String key, String fileName) {
        return getPreferenceString(getApplicationContext(), key, fileName);
    }

    public static String getPreferenceString(String key, String defaultValue, String fileName) {
        return getPreferenceString(getApplicationContext(), key, defaultValue, fileName);
    }

    /**
     * Returns null when the asset cannot be opened. On success the caller owns the stream and must
     * close it.
     */
    public static InputStream getResourceAsStream(String path) {
        AssetManager assets = getApplicationContext().getAssets();
        InputStream is = null;

        try {
            is = assets.open(path);
        } catch (IOException ioe) {

        }

        return is;
    }

    public static String getSDFolder() {
        return "/sdcard/Android/data/com.solsatra.android.GloftANPH/files";
    }

    /**
     * Returns the internal files directory, or "" when no context is available.
     */
    public static String getSaveFolder() {
        String saveFolder = "";
        try {
            saveFolder = getApplicationContext().getFilesDir().toString();
        } catch (Exception e) {
        }

        return saveFolder;
    }

    /**
     * Returns the total size of the data partition in whole megabytes, truncated by integer
     * division. For example, 8,000,000 blocks of 4096 bytes gives 31,250. Any exception, or a
     * negative result after the int cast, gives 0.
     */
    public static int getTotalSpace() {
        try {
            int totalSpace = 0;
            StatFs fs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalSpace = (int) ((fs.getBlockCountLong() * fs.getBlockSizeLong()) / (1024L * 1024L));
            } else {
                totalSpace = (int) (((long) fs.getBlockCount() * (long) fs.getBlockSize()) / (1024L * 1024L));
            }

            if (totalSpace >= 0)
                return totalSpace;
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Scales nextDouble over max - min + 1 values and truncates. With min 1 and max 3, the value
     * lies in [1, 4) and gives 1, 2 or 3, so max is included for non-negative ranges.
     */
    protected static int getUniqueCode(int min, int max) {
        Random rd = new Random();
        double randomNo = min + (rd.nextDouble() * (max - min + 1));
        return (int) (randomNo);
    }

    public static String getUrlOperator() {
        return "";
    }

    public static String getUrlTemplateGame() {
        return "";
    }

    /**
     * Reads versionName for getPackage(). The hard-coded text is returned only if that lookup
     * throws, and a null versionName is returned as null.
     */
    public static String getVersionInstalled() {
        String rez = "1.5.8";
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackage(), PackageManager.GET_META_DATA);
            rez = pi.versionName;
        } catch (Exception e) {

        }
        return rez;
    }

    /**
     * Returns 1 only when the active network exists and is connected, and 0 in every other case,
     * including no context.
     */
    public static int hasConnectivity() {
        int result = 0;

        if (getApplicationContext() != null) {
            ConnectivityManager connectionManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectionManager != null) {
                NetworkInfo route = connectionManager.getActiveNetworkInfo();
                if (route != null) {
                    result = route.isConnected() ? 1 : 0;
                }
            }
        }

        return result;
    }

    public static void inGameVideoSetSkipEnabled(boolean enable) {

    }

    public static void init() {
        shareStatus = -1;
    }

    /**
     * Returns 0 without a context. Otherwise UtilsNetworkStateReceiver.enabled is set before the first
     * check.
     */
    public static int initCheckConnectionType() {
        int result = 0;

        if (getApplicationContext() == null) {

        } else {
            UtilsNetworkStateReceiver.enabled = true;
            result = CheckConnectionType();
        }

        return result;
    }

    /**
     * Reads the system setting, with 0 (off) used when it is not set.
     */
    public static boolean isAirplaneModeOn() {
        return Settings.System.getInt(getApplicationContext().getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    protected static void logWindowMessage(Context context, String message) {


    }

    /**
     * Dispatches on npDataType: 0 is int, 1 is long, 2 is boolean and 3 is String. It reads npKey,
     * npPrefName and npDefaultValue, and puts the value into npResult of the same Bundle. For an
     * unknown type the Bundle is returned without npResult.
     */
    public static Bundle nativeGetPreference(Bundle dataBlob) {
        int dataType = dataBlob.getInt("npDataType");
        String key = dataBlob.getString("npKey");
        String fileName = dataBlob.getString("npPrefName");

        switch (dataType) {
            case 0://Integer
                dataBlob.putInt("npResult", getPreferenceInt(getApplicationContext(),
                        key, dataBlob.getInt("npDefaultValue"), fileName));
                break;
            case 1: //Long
                dataBlob.putLong("npResult", getPreferenceLong(getApplicationContext(),
                        key, dataBlob.getLong("npDefaultValue"), fileName));
                break;
            case 2: //Boolean
                dataBlob.putBoolean("npResult", getPreferenceBoolean(getApplicationContext(),
                        key, dataBlob.getBoolean("npDefaultValue"), fileName));
                break;
            case 3: //String
                dataBlob.putString("npResult", getPreferenceString(getApplicationContext(),
                        key, dataBlob.getString("npDefaultValue"), fileName));
                break;
            default:
                break;
        }

        return dataBlob;
    }

    /**
     * Uses the same type codes as nativeGetPreference, with the value taken from npData. For a
     * missing string, new String(null) throws NullPointerException. An unknown type passes null,
     * so setPreference stores nothing.
     */
    public static void nativeSetPreference(Bundle dataBlob) {
        int dataType = dataBlob.getInt("npDataType");
        String key = dataBlob.getString("npKey");
        String fileName = dataBlob.getString("npPrefName");
        Object object = null;

        switch (dataType) {
            case 0:
                object = new Integer(dataBlob.getInt("npData"));
                break;
            case 1:
                object = new Long(dataBlob.getLong("npData"));
                break;
            case 2:
                object = new Boolean(dataBlob.getBoolean("npData"));
                break;
            case 3:
                object = new String(dataBlob.getString("npData"));
                break;
            default:
                break;
        }

        setPreference(getApplicationContext(), key, object, fileName);
    }

    /**
     * A null element throws NullPointerException.
     */
    protected static String[] objectArrayToStringArray(Object[] objects) {
        String[] strings = new String[objects.length];

        for (int i = 0; i < strings.length; i++)
            strings[i] = objects[i].toString();

        return strings;
    }

    public static native void onVideoFinished();

    /**
     * Decodes the whole asset with the given encoding, then splits it on '\n' only. Any '\r' stays
     * in the line, and text after the last newline is not returned, so "a\nb" gives ["a"]. A
     * missing asset or an unsupported encoding gives null.
     */
    protected static String[] readTextFile(String filename, String encoding) {
        InputStream is = getResourceAsStream(filename);
        String fileText = null;
        String[] lines = null;

        try {
            byte[] data = new byte[is.available()];
            is.read(data);
            fileText = new String(data, encoding);
            is.close();
        } catch (IOException ex) {
            fileText = null;
        } catch (Exception e) {
            fileText = null;
        }

        if (fileText != null) {
            String line = "";
            Vector v = new Vector();

            for (int i = 0; i < fileText.length(); i++) {
                char nextChar = fileText.charAt(i);

                if (nextChar == '\n') {
                    v.addElement(line);
                    line = "";
                } else {
                    line += nextChar;
                }
            }
            lines = new String[v.size()];
            v.copyInto(lines);
        }
        return lines;
    }

    public static boolean removeDirectoryRecursively(String folderPath) {
        return removeFileDirectoryRecursively(new File(folderPath));
    }

    /**
     * listFiles returns null for a plain file, which is then deleted directly. A directory has its
     * contents removed depth-first before it is deleted. Only the final delete decides the result,
     * and a path that does not exist returns false.
     */
    public static boolean removeFileDirectoryRecursively(File fileToRemove) {
        if (fileToRemove.exists()) {
            File[] files = fileToRemove.listFiles();

            if (files == null)
                return fileToRemove.delete();

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    removeFileDirectoryRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (fileToRemove.delete());
    }

    /**
     * commit writes synchronously, so the removal is on disk when the method returns.
     */
    public static void removePreference(Context context, String key, String fileName) {
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void removePreference(String key, String fileName) {
        removePreference(getApplicationContext(), key, fileName);
    }

    /**
     * Fills up to four slots with the hashCode of the app's signing signatures. Unused slots stay
     * 0, so a single signature gives [h, 0, 0, 0]. If there is no context or any exception occurs,
     * the result is all zeros.
     */
    public static int[] retrieveBarrels() {
        // Check for signature.
        int i;

        SUtils.barrels[0] = SUtils.barrels[1] = SUtils.barrels[2] = SUtils.barrels[3] = 0;

        try {
            if (getApplicationContext() != null) {
                Signature[] signatures = getApplicationContext().getPackageManager().getPackageInfo(
                        getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                int signatures_length = 4;
                if (signatures.length < 4) {
                    signatures_length = signatures.length;
                }
                for (i = 0; i < signatures_length; ++i) {
                    SUtils.barrels[i] = signatures[i].hashCode();
                }
            }
        } catch (Exception e) {
        }

        return SUtils.barrels;
    }

    /**
     * If no Activity is set, the NullPointerException is caught and the Runnable is silently
     * dropped.
     */
    public static void runOnUiThread(Runnable r) {
        try {
            activity.runOnUiThread(r);
        } catch (Exception e) {

        }
    }

    public static void setActivity(Activity _activity) {
        activity = _activity;
    }

    /**
     * Returns early when the requested state matches the current one. Otherwise it writes the
     * setting and then broadcasts ACTION_AIRPLANE_MODE_CHANGED with "state" set to 0 or 1.
     */
    public static void setAirplaneMode(boolean enabled) {
        boolean isEnabled = isAirplaneModeOn();

        if ((isEnabled && enabled) || (!isEnabled && !enabled)) {
            //no state change required
            return;
        }

        if (isEnabled && !enabled) {
            Settings.System.putInt(getApplicationContext().getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0);

            // Post an intent to reload
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", 0);

            getApplicationContext().sendBroadcast(intent);
        } else if (!isEnabled && enabled) {
            Settings.System.putInt(getApplicationContext().getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 1);

            // Post an intent to reload
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", 1);

            getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Contexts that are not an Activity are ignored, so the stored Activity stays as it was.
     */
    public static void setContext(Context context) {
        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Creates the file if it is missing, then reads it. Every line that starts with key is dropped
     * and every other line is kept. For example, "a=1\nb=2" updated with a=3 becomes "b=2\na=3".
     */
    public static void setOverriddenSetting(String configFile, String key, String value) {
        try {
            boolean isUpdate = false;
            StringBuilder otherLines = new StringBuilder();
            new File(configFile).createNewFile();
            FileReader reader = new FileReader(configFile);
            BufferedReader in = new BufferedReader(reader);
            String line;
            while (null != (line = in.readLine())) {
                // This is a prefix match, so setting "a" also removes a line "ab=5".
                if (line.startsWith(key)) {
                    isUpdate = true;
                } else {
                    otherLines.append(line).append('\n');
                }
            }
            in.close();
            reader.close();

            FileWriter fileWriter = null;
            BufferedWriter writer = null;
            if (isUpdate) {
                // The file is written again with the other lines, and the key's line last.
                fileWriter = new FileWriter(configFile);
                writer = new BufferedWriter(fileWriter);
                writer.write(otherLines.toString());
            } else {
                fileWriter = new FileWriter(configFile, true);
                writer = new BufferedWriter(fileWriter);
            }

            // The loop runs nlCount + 1 times: no newline on update and one on append. The
            // appended entry therefore never joins the last existing line.
            int nlCount = isUpdate ? -1 : 0;
            while (nlCount-- >= 0) {
                writer.newLine();
            }

            writer.write(key + "=" + value);
            writer.close();
            fileWriter.close();
        } catch (Exception e) {
        }
    }

    /**
     * Only String, Integer, Boolean and Long are stored. Any other type, or null, stores nothing,
     * although commit still runs.
     */
    public static void setPreference(Context context, String key, Object value, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();

        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);

        editor.commit();
    }

    public static void setPreference(String key, Object value, String fileName) {
        setPreference(getApplicationContext(), key, value, fileName);
    }

    /**
     * Sends a text/plain ACTION_SEND through a chooser. title becomes the subject, address goes
     * into the body text, and message is the chooser's title. getActivity must be non-null.
     */
    public static void shareInfo(String title, String address, String message) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_SUBJECT, title);
        email.putExtra(Intent.EXTRA_TEXT, address);
        getActivity().startActivity(Intent.createChooser(email, message));
        shareStatus = -1;
    }

    /**
     * Passes null as the message text.
     */
    public static void showCantGoBackPopup(int iTimeToShow) {
        showCantGoBackPopup(iTimeToShow, null);
    }

    /**
     * Needs the Activity from getContext, unlike ShowToastMessage, which only needs the
     * application context. Without it, nothing is shown.
     */
    public static void showCantGoBackPopup(int iTimeToShow, String messageText) {
        if (getContext() != null) {
            ToastRequest messageToastObj = new ToastRequest(iTimeToShow, messageText);
            Thread messageToastThread = new Thread(messageToastObj);
            messageToastThread.start();
        }
    }
}
