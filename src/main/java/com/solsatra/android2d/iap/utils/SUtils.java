/*
 * Static helpers for an Android in-app purchase layer. They read raw resources and shared
 * preferences through one stored Context, build and check unlock codes from a random token and a
 * demo code, download item images into external storage and load them back, pull transaction ids
 * and unlock codes out of SMS text, parse server times, and pack little-endian numbers into byte
 * arrays. setContext must run before any helper that calls getContext. Unlock codes go
 * TokenGenerator, UnlockCodeGenerator, isValidUnlockCode, parseUnlockCode, searchForCodeFromInbox.
 * Images go downloadImageItems, downloadFile, setImagePath, and later LoadImageData with
 * LoadItemsSetImage reading the cached files back.
 */
package com.solsatra.android2d.iap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.solsatra.android2d.iap.Constants;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.iap.wrapper.Image;

import app.shop.feed.ShopEntry;
import app.shop.feed.ShopProfile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import lzma.sdk.lzma.Decoder;
import lzma.streams.LzmaInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SUtils
{
    /**
     * Shared by every helper that touches resources, preferences or system services, and set only
     * by setContext. getStringRS and getLocalizedString cast it to Activity, so for those it must
     * be an Activity, not an application context.
     */
    private static Context appContext = null;
    
    /**
     * Characters that EncodeChar turns into '%' followed by their lowercase hex code. Any other
     * character passes through unchanged.
     */
    private static char[] separatorChars = new char[]{' ', '{', '}', ':', '*', ',',
            '|', '"', '+', '-', '/', '$', '='};

    /**
     * Maps a value 0..35 back to a character when UnlockCodeGenerator builds its output. Its
     * positions match alphabetValues one to one.
     */
    private static char[] alphabet = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
            'V', 'W', 'X', 'Y', 'Z', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', '0' };

    /**
     * Holds each number 0..35 exactly once, so it is a permutation. ConvertToASCIIPrime maps
     * alphabet[j] to alphabetValues[j], and UnlockCodeGenerator uses it as a substitution table on
     * values 0..35.
     */
    private static int[] alphabetValues = { 34, 8, 35, 25, 17, 20, 14, 21, 31,
            10, 16, 12, 29, 5, 7, 27, 13, 24, 3, 30, 23, 32, 0, 4, 9, 22, 1,
            18, 2, 11, 26, 6, 19, 28, 15, 33 };
    
    
    /**
     * Looks up each character's position in alphabet and stores the matching alphabetValues entry.
     * Characters not in alphabet, such as lowercase letters, stay 0. Example: "A1" has 'A' at
     * index 0, giving 34, and '1' at index 26, giving 1, so the result is {34, 1}.
     */
    public static int[] ConvertToASCIIPrime(String tmp)
    {
        int[] res = new int[tmp.length()];
        for (int i = 0; i < tmp.length(); i++)
        {
            for (int j = 0; j < alphabet.length; j++)
            {
                if (tmp.charAt(i) == alphabet[j])
                    res[i] = alphabetValues[j];
            }
        }

        return res;
    }
    

    /**
     * Example: ' ' (0x20) becomes "%20" and '{' becomes "%7b". '%' itself is not in the table, so
     * it is returned as is.
     */
    private static String EncodeChar(char c)
    {
        for (int j = 0; j < separatorChars.length; ++j)
        {
            if (separatorChars[j] == c)
            {
                return ('%' + Integer.toHexString(c));
            }
        }

        return String.valueOf(c);
    }
    
    /**
     * Uses the device's default time zone and locale. The result is null only if formatting
     * throws.
     */
    public static String GetCurrentTimeStamp()
    {
        String date = null;

        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            String strDate = sdf.format(now);
            date = strDate;
        } catch (Exception e)
        {
        }

        return date;
    }

    /**
     * Encodes one character at a time with EncodeChar, so "a b" becomes "a%20b".
     */
    public static String GetEncodedUrl(String url)
    {
        StringBuffer strReturn = new StringBuffer();
        for (int i = 0; i < url.length(); ++i)
        {
            strReturn.append(EncodeChar(url.charAt(i)));
        }

        return strReturn.toString();
    }

    /**
     * Reads only the first line of the raw resource named serialkey, looked up by name at runtime.
     * A missing resource makes openRawResource throw, and that case, like an empty file, yields
     * "".
     */
    public static String GetSerialKey()
    {
        InputStream inputStream = null;
        String str = "";
        try
        {
            int id = getContext().getResources().getIdentifier("serialkey",
                    "raw", getContext().getPackageName());
            inputStream = getContext().getResources().openRawResource(id);
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    inputStream, Charset.forName("UTF-8")));
            str = rd.readLine();
            if (str == null)
                str = "";

            inputStream.close();
            rd.close();
        } 
        catch (Exception e)
        {
            str = "";
        }
        return str;
    }

    /**
     * Falls back to "100" when versionName is null or empty, or when the package lookup fails.
     */
    public static String GetVersionNumber()
    {
        String strVersion;
        try
        {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0);
            strVersion = pInfo.versionName;
            if (strVersion == null || strVersion.equals(""))
                strVersion = "100";
        } catch (Exception e)
        {
            strVersion = "100";
        }

        return strVersion;
    }

    /**
     * True only when the first line of the iapswitch raw resource is exactly "1". Trailing spaces,
     * a missing resource or an empty file give false.
     */
    public static boolean IsActivated()
    {
        String str = "0";
        try
        {
            int id = getContext().getResources().getIdentifier("iapswitch",
                    "raw", getContext().getPackageName());
            InputStream inputStream = getContext().getResources()
                    .openRawResource(id);
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    inputStream, Charset.forName("UTF-8")));
            str = rd.readLine();

            if (str == null)
                str = "0";

            inputStream.close();
            rd.close();
        } 
        catch (Exception e)
        {
            str = "0";
        }

        return str.equals("1");
    }
    
    /**
     * The lookup table and the master string both come from string resources, and mode picks the
     * master. For each msisdn character, its position in the lookup table, modulo the current
     * length, selects a character of newStr to overwrite. newStr keeps its length because replace
     * swaps character for character. Mode 1 appends msisdn and mode 2 prepends it. With any other
     * mode the master is empty, and the modulo by zero throws for a non-empty msisdn.
     */
    public static String KeyGenerator(String msisdn, int mode)
    {
        String oldString = SUtils.getStringRS(2131232083);
        String masterString = "";
        if (mode == 1)
            masterString = SUtils.getStringRS(2131231998);
        else if (mode == 2)
            masterString = SUtils.getStringRS(2131231999);

        String newStr = masterString;
        for (int i = 0; i < msisdn.length(); i++)
        {
            char c = msisdn.charAt(i);
            // A character missing from oldString gives indexOf -1. For lengths above 1, -1 %
            // length stays -1, so the charAt call throws StringIndexOutOfBoundsException.
            int index = oldString.indexOf(c) % newStr.length();
            // every occurrence of the character at that position is replaced
            newStr = newStr.replace(newStr.charAt(index), c);
        }

        String ret = newStr;

        if (mode == 1)
            ret += msisdn;
        else if (mode == 2)
            ret = msisdn + ret;

        return ret;
    }
    

    /**
     * Both item groups, whose names come from string resources, must load for true. The && skips
     * the second group when the first fails, and any exception also gives false.
     */
    public static boolean LoadImageData()
    {
        boolean bRet = false;
        try
        {
            ShopProfile iaf = IAPLib.getShopProfile();
            if (iaf != null)
            {
                if (LoadItemsSetImage(iaf, SUtils.getStringRS(2131232033))
                        && LoadItemsSetImage(iaf, SUtils.getStringRS(2131232034)))
                {
                    bRet = true;
                }
            }
        } catch (Exception e)
        {
        }

        return bRet;
    }

    /**
     * Items that are null or already hold an image are skipped. The method stops with false at the
     * first item whose cached file does not exist, leaving later items without images. It returns
     * true once the loop finishes, and false when iaf is null.
     */
    public static boolean LoadItemsSetImage(ShopProfile iaf,
            String itemGroupName) throws FileNotFoundException
    {
        boolean bRet = false;
        if (iaf != null)
        {
            int totalItems = IAPLib.GetItemNumber(itemGroupName);
            for (int i = 0; i < totalItems; i++)
            {
                ShopEntry itemObj = iaf.getItembyIndex(itemGroupName, i);
                if (itemObj == null)
                    continue;

                if (itemObj.getImage() != null)
                    continue;

                // readFileToInputStream returns null instead of throwing when the file is absent,
                // so this null check is the missing-file case.
                FileInputStream f = readFileToInputStream(itemObj.getImagePath());
                if (f == null)
                    return bRet;

                try
                {
                    itemObj.setImage(Image.createImage(f));
                }
                finally
                {
                    // Closing sits in finally so the stream is released even when
                    // Image.createImage throws.
                    try
                    {
                        f.close();
                    } catch (IOException e)
                    {
                    }
                }
            }

            bRet = true;
        }

        return bRet;
    }

    public static void Mem_ArrayCopy(Object src, int srcPos, Object dest, int destPos, int length)
    {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    /**
     * Fills the whole array by passing intArr.length as the count.
     */
    public static void Mem_FillArray(int[] intArr, int filler)
    {
        Mem_FillArray(intArr, filler, intArr.length);
    }

    /**
     * Seeds index 0, then doubles the filled prefix with each arraycopy, so it needs about
     * log2(length) copies. Example, length 5: seed [0]; copy 1 to fill 2; copy 2 to fill 4; copy
     * min(1, 4) = 1 to fill 5; stop at 8. A length of zero or less leaves the array untouched, and
     * a length above intArr.length throws.
     */
    public static void Mem_FillArray(int[] intArr, int filler, int length)
    {
        if (length > 0)
            intArr[0] = filler;
        for (int elementsFilled = 1; elementsFilled < length; elementsFilled *= 2)
        {
            // The last block is trimmed to the elements still unfilled, so the copy never writes
            // past length.
            int elementsToFill = (length - elementsFilled < elementsFilled) ? length - elementsFilled
                    : elementsFilled;
            System.arraycopy(intArr, 0, intArr, elementsFilled, elementsToFill);
        }
    }

    /**
     * Copies exactly destArray.length bytes from srcPos and returns the next read position. Calls
     * can then be chained like a cursor.
     */
    public static int Mem_GetArray(byte[] srcArray, int srcPos, byte[] destArray)
    {
        Mem_ArrayCopy(srcArray, srcPos, destArray, 0, destArray.length);
        return (srcPos + destArray.length);
    }

    public static byte Mem_GetByte(byte[] arr, int idx)
    {
        return arr[idx];
    }

    /**
     * Reads little-endian. The bytes {0x01, 0x02, 0x03, 0x04} give 0x04030201. Each byte is masked
     * with 0xFF so a negative byte does not sign-extend into the higher bits. The caller's index
     * does not move, since idx is a local copy.
     */
    public static int Mem_GetInt(byte[] arr, int idx)
    {
        int dest = (arr[idx++] & 0xFF);
        dest |= ((arr[idx++] & 0xFF) << 8);
        dest |= ((arr[idx++] & 0xFF) << 16);
        dest |= ((arr[idx++] & 0xFF) << 24);
        return dest;
    }

    /**
     * Each byte is cast to long before shifting. An int shift distance is taken mod 32, so
     * shifting by 32 or more without the cast would wrap the bytes onto the low bits.
     */
    public static long Mem_GetLong(byte[] arr, int idx)
    {
        long l = (arr[idx++] & 0xFF);
        l |= ((long) (arr[idx++] & 0xFF) << 8);
        l |= ((long) (arr[idx++] & 0xFF) << 16);
        l |= ((long) (arr[idx++] & 0xFF) << 24);
        l |= ((long) (arr[idx++] & 0xFF) << 32);
        l |= ((long) (arr[idx++] & 0xFF) << 40);
        l |= ((long) (arr[idx++] & 0xFF) << 48);
        l |= ((long) (arr[idx++] & 0xFF) << 56);
        return l;
    }

    /**
     * A high byte of 0x80 or more yields a negative short through the cast.
     */
    public static short Mem_GetShort(byte[] arr, int idx)
    {
        short dest = (short) (arr[idx++] & 0xFF);
        dest |= (short) ((arr[idx++] & 0xFF) << 8);
        return dest;
    }

    /**
     * Returns the position just after the copied bytes, ready for the next Mem_Set call.
     */
    static public int Mem_SetArray(byte[] destArray, int destPos, byte[] srcArray)
    {
        Mem_ArrayCopy(srcArray, 0, destArray, destPos, srcArray.length);
        return (destPos + srcArray.length);
    }

    /**
     * Returns idx + 1, the next write position.
     */
    static public int Mem_SetByte(byte[] arr, int idx, byte src)
    {
        arr[idx++] = src;
        return idx;
    }

    /**
     * The little-endian inverse of Mem_GetInt: 0x04030201 is written as 01 02 03 04. Returns idx +
     * 4. The unsigned shift >>> keeps the sign bit out of the lower bytes.
     */
    static public int Mem_SetInt(byte[] arr, int idx, int src)
    {
        arr[idx++] = (byte) (src & 0xFF);
        arr[idx++] = (byte) ((src >>> 8) & 0xFF);
        arr[idx++] = (byte) ((src >>> 16) & 0xFF);
        arr[idx++] = (byte) ((src >>> 24) & 0xFF);
        return idx;
    }

    /**
     * Writes eight bytes, lowest first, matching Mem_GetLong, and returns idx + 8.
     */
    static public int Mem_SetLong(byte[] arr, int idx, long src)
    {
        arr[idx++] = (byte) (src & 0xFF);
        arr[idx++] = (byte) ((src >>> 8) & 0xFF);
        arr[idx++] = (byte) ((src >>> 16) & 0xFF);
        arr[idx++] = (byte) ((src >>> 24) & 0xFF);
        arr[idx++] = (byte) ((src >>> 32) & 0xFF);
        arr[idx++] = (byte) ((src >>> 40) & 0xFF);
        arr[idx++] = (byte) ((src >>> 48) & 0xFF);
        arr[idx++] = (byte) ((src >>> 56) & 0xFF);
        return idx;
    }

    /**
     * Writes the low byte then the high byte, matching Mem_GetShort, and returns idx + 2.
     */
    static public int Mem_SetShort(byte[] arr, int idx, short src)
    {
        arr[idx++] = (byte) (src & 0xFF);
        arr[idx++] = (byte) ((src >>> 8) & 0xFF);
        return idx;
    }
    
    /**
     * Adds igpCode[i % 4] to each token value and reduces it mod 36, so non-negative inputs give
     * values 0..35. Once the token has at least four entries, igpCode needs at least four too.
     * Example: token 34 with igpCode[0] = 8 gives 42 % 36 = 6.
     */
    public static int[] MergeTokenAndIGPCode(int[] tokenCode, int[] igpCode)
    {
        int[] merge = new int[tokenCode.length];

        for (int i = 0; i < merge.length; i++)
        {
            merge[i] = igpCode[i % 4] + tokenCode[i];
            merge[i] %= 36;
        }

        return merge;
    }

    /**
     * Joins errCode's digits with the absolute value of the parsed iapErrorCode. A '-' anywhere in
     * iapErrorCode makes the result negative. Example: "12" with "-5" gives "-125", which is -125,
     * and "12" with "7" gives 127. A null or unparsable iapErrorCode parses to -1, making "12-1",
     * which fails to parse and returns -1. So does an int overflow of the joined digits.
     */
    public static int MixIAPErrorCode(String errCode, String iapErrorCode)
    {
        int result = 0;
        String strAddMap = errCode;

        if (iapErrorCode != null && iapErrorCode.indexOf("-") != -1)
        {
            result = parseIntNumber("-" + strAddMap
                    + String.valueOf(Math.abs(parseIntNumber(iapErrorCode))));
        } else
        {
            result = parseIntNumber(strAddMap
                    + String.valueOf(parseIntNumber(iapErrorCode)));
        }

        return result;
    }
    
    /**
     * The buffer is sized from the file length and decoded with the platform default charset. Any
     * exception, including a missing file, gives null.
     */
    public static String ReadFile(String fileName)
    {
        String str = null;
        try
        {
            File f = new File(fileName);
            byte[] content = new byte[(int) f.length()];
            FileInputStream fis = new FileInputStream(f);
            fis.read(content);
            fis.close();
            str = new String(content);
        } catch (Exception e)
        {
        }
        return str;
    }
    

    /**
     * Hashes the UTF-8 bytes and returns 64 lowercase hex characters. On any exception, such as a
     * null input, it returns an empty string.
     */
    public static String SHA256(String input)
    {
        StringBuffer strRet = new StringBuffer();
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.reset();
            byte[] buffer;
            buffer = input.getBytes("UTF-8");
            md.update(buffer);
            byte[] digest = md.digest();

            for (int i = 0; i < digest.length; ++i)
            {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading one,
                // which keeps the leading zero. Byte 0x0a becomes 0x10a, then "10a", then "0a".
                strRet.append(Integer.toString((digest[i] & 0xff) + 0x100, 16)
                        .substring(1));
            }
        } catch (Exception e)
        {
        }

        return strRet.toString();
    }
    

    /**
     * Replaces "%s0", "%s1" and so on with args in index order. Example: "Buy %s0 for %s1" with
     * {"gems", "5"} gives "Buy gems for 5". A null args returns the pattern unchanged.
     */
    public static String StringFormat(String pattern, String[] args)
    {
        String formatted = pattern;
        if (args != null)
        {
            for (int i = 0; i < args.length; i++)
            {
                formatted = formatted.replace("%s" + i, args[i]);
            }
        }

        return formatted;
    }
    

    /**
     * Draws 5 characters from 36 uppercase letters and digits with SecureRandom. Every character
     * is in alphabet, so ConvertToASCIIPrime maps each one without falling back to 0.
     */
    public static String TokenGenerator()
    {
        String validCharacters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String unlockCode = "";
        Random random = new SecureRandom();
        for (int i = 0; i < 5; i++)
        {
            unlockCode += validCharacters.charAt(random.nextInt(validCharacters.length()));
        }

        return unlockCode;
    }

    /**
     * Deterministic for a given token and demo code, which lets isValidUnlockCode recompute the
     * code to compare. The output has the same length as the token. An empty token makes ret[0]
     * throw.
     */
    public static String UnlockCodeGenerator(String token)
    {
        int[] tmpDemoCode = ConvertToASCIIPrime(IAPLib.getDemoCode());
        int[] tmpToken = ConvertToASCIIPrime(token);
        int[] tmpVal = MergeTokenAndIGPCode(tmpToken, tmpDemoCode);
        int[] ret = new int[tmpToken.length];
        int tmp = 0;
        // The first output value is only the substituted merged[0], with no XOR step.
        ret[0] = alphabetValues[tmpVal[0]];
        for (int i = 1; i < tmpVal.length; i++)
        {

            // Each step chains on the previous output. XOR of two values in 0..35 can reach 63 (32
            // ^ 31), so % 36 brings it back into the table's range before the lookup.
            tmp = ret[i - 1] ^ tmpVal[i];
            tmp %= 36;
            tmp = alphabetValues[tmp];
            // Folds in merged[1..n-1] for every position. merged[0] affects later outputs only
            // through ret[0].
            for (int j = 1; j < tmpVal.length; j++)
            {
                tmp = tmp ^ tmpVal[j];
                tmp %= 36;
                tmp = alphabetValues[tmp];
            }
            ret[i] = tmp;
        }

        String returnedValue = "";
        for (int i = 0; i < ret.length; i++)
        {
            // Every ret value is in 0..35, so it always indexes alphabet safely.
            returnedValue += alphabet[ret[i]];
        }

        return returnedValue;
    }

    /**
     * Creates missing parent folders and the file first, ignoring any error there. Such an error
     * then shows up as a failed write. The write replaces existing content, uses the default
     * charset, and returns false on any exception.
     */
    public static boolean WriteFile(String fileName, String content)
    {
        File file;
        try
        {
            file = new File(fileName);
            if (file.exists() == false)
            {
                (new File(file.getParent())).mkdirs();
                file.createNewFile();
            }
        } catch (Exception e)
        {

        }

        try
        {
            FileOutputStream fOut = new FileOutputStream(fileName);
            OutputStreamWriter fOutRd = new OutputStreamWriter(fOut);
            fOutRd.append(content);

            fOutRd.flush();
            fOutRd.close();
            fOut.close();
        } catch (Exception e)
        {
            return false;
        }

        return true;
    }
    
    /**
     * Returns server time minus local request time in milliseconds. strRequestTime must be a plain
     * millisecond number. Example: server 10000 and local 4000 give 6000. The result is -2000 when
     * either value fails to parse or is not positive.
     */
    public static long computeCountDownTime(String strServerRequestTime, String strRequestTime)
    {
        long m_lCountDownTime = -2000L;

        try
        {
            /*
             * Calculate the server time
             */
            long parsedServerRequestTime = parseServerTime(strServerRequestTime);

            long parsedLocalRequestTime = Long.parseLong(strRequestTime);

            if (parsedServerRequestTime > 0 && parsedLocalRequestTime > 0)
            {
                m_lCountDownTime = parsedServerRequestTime - parsedLocalRequestTime;
            }
        } catch (Exception e)
        {
        }

        return m_lCountDownTime;
    }
    
    /**
     * Lines are joined without separators, so "a\nb" becomes "ab". Uses the default charset.
     * Returns "" on any read failure, never a partial result.
     */
    public static String convertInputStreamToString(InputStream is)
    {
        String result = "";
        try
        {
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            for (;;)
            {
                String line = reader.readLine();
                if (line == null)
                    break;
                builder.append(line);
            }

            reader.close();
            result = builder.toString();

        } catch (Exception e)
        {

        }
        return result;
    }

    /**
     * Puts the divider after every element, including the last: {1, 2} with "," gives "1,2,". An
     * empty array gives "".
     */
    public static String convertIntArrayToString(int[] intArray, String devider)
    {
        String ret = "";
        for (int i = 0; i < intArray.length; i++)
        {
            ret += intArray[i] + devider;
        }

        return ret;
    }
    
    /**
     * Downloads szURL with GET and a 10-second connect timeout. When a local folder exists it
     * saves the body to localFolder/szFileName, then decodes the same bytes into itemObj's image.
     * It returns false only for a non-200 response. Exceptions are swallowed and return true. When
     * the size matches an existing local copy it returns early, and the image is not set.
     */
    static boolean downloadFile(String szURL, String localFolder, String szFileName, ShopEntry itemObj) 
    {
        boolean _ret = true;
        URL url = null;
        HttpURLConnection urlConn = null;
        DataInputStream dStream = null;
        FileOutputStream fOutStream = null;
        BufferedInputStream bis = null;
        int iCurrentDownloadedBytes;
        int iTotalSizeRemaining;
        byte[] receivedData;
        String detailedDownloadFile = "";
        boolean boolIsStorageExist;
        try
        {
            /*
             * Make url from the url string
             */
            url = new URL(szURL);
            /*
             * Try to open connection using the url
             */
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(10000);
            urlConn.setRequestMethod("GET");
            urlConn.setRequestProperty("Connection", "close");
            /*
             * Setup the connection and read the content
             */
            detailedDownloadFile = localFolder + "/" + szFileName;

            // size of an existing local copy; the download is skipped when it already matches the content length
            iCurrentDownloadedBytes = 0;
            boolIsStorageExist = false;
            // A null localFolder turns off saving to disk, but the image is still decoded from the
            // network stream.
            if (localFolder != null)
            {
                boolIsStorageExist = true;
                File localFile = new File(detailedDownloadFile);
                if (localFile.exists())
                {
                    iCurrentDownloadedBytes = (int) localFile.length();                            
                }
                else
                {
                    // If file does not exist then create a new one
                    localFile.createNewFile();
                }
                
                // If the file still does not exist after createNewFile, disk writing is turned off
                // for this call.
                if (!localFile.exists())
                    boolIsStorageExist = false;
            }
            
            int responseCode = urlConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                /*
                 * Get the content length
                 */
                iTotalSizeRemaining = urlConn.getContentLength();
                
                // if the local size equals the remote file size then just return
                if (iTotalSizeRemaining==iCurrentDownloadedBytes)
                    return _ret; 
                
                bis = null;
                synchronized (urlConn)
                {
                    /*
                     * Get input stream from the url connection, read through a 10240 bytes buffer
                     */
                    bis = new BufferedInputStream(urlConn.getInputStream(), 10240);
                    // mark the start so the stream can be reset before creating the image
                    bis.mark(iTotalSizeRemaining > 10240 ? iTotalSizeRemaining : 10240);
                    
                    if (boolIsStorageExist)
                    {
                        dStream = new DataInputStream(bis);
                        fOutStream = new FileOutputStream(detailedDownloadFile);
                        
                        int readCnt = 128 * 1024;
                        int iBytesWritten = 0;
                        
                        /* Read data from the input stream */
                        while (iBytesWritten < iTotalSizeRemaining)
                        {
                            // Each chunk is the smaller of the bytes left and 128 KB. A 300 KB
                            // body is read as 128, 128 and 44 KB. readFully blocks until a chunk
                            // is full and throws EOFException if the stream ends early.
                            int nd = (iTotalSizeRemaining - iBytesWritten);
                            if (nd > readCnt)
                                nd = readCnt;
                            receivedData = new byte[nd];
                            dStream.readFully(receivedData);
                            fOutStream.write(receivedData);
                            fOutStream.flush();
                            iBytesWritten += nd;   
                        }
                        
                        // Rewinds to the mark so createImage reads the same bytes that were just
                        // written to the file.
                        if (bis.markSupported())
                            bis.reset();

                    }
                    
                    itemObj.setImage(Image.createImage(bis));
                }
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                if (fOutStream != null)
                    fOutStream.close();
                if (dStream != null)
                    dStream.close();
                if (bis != null)
                    bis.close();
            } catch (IOException e)
            {
            }
            // Runs on every exit path, including the early returns, so the connection is always
            // disconnected.
            if (urlConn!=null)
                urlConn.disconnect();            
        }
        return _ret;
        
    }
    
    /**
     * Makes sure the IAP folder exists as a directory, deleting a plain file of that name first.
     * Then, for both item groups named by string resources, it downloads each image as "<id>.png"
     * and records that path. The path is recorded whether or not the download worked. Returns true
     * once both loops finish, and false without a shop profile or on any exception.
     */
    public static boolean downloadImageItems()
    {
        boolean bRet = false;

        try
        {
            String szLocalFolder = getIAPFolder();
            if (szLocalFolder != null)
            {
                File file = new File(szLocalFolder);
                if (file.exists())
                {
                    if (!file.isDirectory())
                    {
                        file.delete();
                        file.mkdirs();
                    }
                } else
                {
                    file.mkdirs();
                }
            }

            ShopProfile iaf = IAPLib.getShopProfile();
            if (iaf != null)
            {
                String szItemSetName = SUtils.getStringRS(2131232033);
                int totalItems = IAPLib.GetItemNumber(szItemSetName);
                for (int i = 0; i < totalItems; i++)
                {
                    ShopEntry itemObj = iaf.getItembyIndex(szItemSetName, i);
                    if (itemObj != null)
                    {
                        downloadFile(itemObj.getImageUrl(), szLocalFolder, itemObj.getId()  + ".png", itemObj);
                        itemObj.setImagePath(szLocalFolder + "/" + itemObj.getId() + ".png");
                    }
                }
                
                szItemSetName = SUtils.getStringRS(2131232034);
                totalItems = IAPLib.GetItemNumber(szItemSetName);
                for (int i = 0; i < totalItems; i++)
                {
                    ShopEntry itemObj = iaf.getItembyIndex(szItemSetName, i);
                    if (itemObj != null)
                    {
                        downloadFile(itemObj.getImageUrl(), szLocalFolder, itemObj.getId()  + ".png", itemObj);
                        itemObj.setImagePath(szLocalFolder + "/" + itemObj.getId() + ".png");
                    }
                }

                bRet = true;
            }
        } catch (Exception e)
        {
        }

        return bRet;
    }
    
    /**
     * Returns the value from setContext, which is null before the first call.
     */
    public static Context getContext()
    {
        if (null == appContext)
        {
        }
        return appContext;
    }

    /**
     * Prefers the SIM country and falls back to the device country when it is empty or null.
     */
    public static String getCountryId()
    {
        String ret = "";
        String sim_mcc = Utils.getSimCountry();
        if (TextUtils.isEmpty(sim_mcc) || null == sim_mcc)
        {
            ret = Utils.getDeviceCountry();
        }
        else
        {
            ret = sim_mcc;
        }
        return ret;
    }
    
    /**
     * Returns null unless external storage is MEDIA_MOUNTED, meaning both readable and writable.
     * API 8 and later use the app's external files directory. Earlier versions use the download
     * cache directory. Both get a string-resource suffix appended through File's toString.
     */
    static String getIAPFolder()
    {
        String localfolder = null;
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } 
        else
        {
            // Something else is wrong. It may be one of many other states.
            // But all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        if (mExternalStorageAvailable && mExternalStorageWriteable)
        {
            if (Build.VERSION.SDK_INT >= 8)
                localfolder = getContext().getExternalFilesDir(null)
                        + SUtils.getStringRS(2131232017);
            else
                localfolder = Environment.getDownloadCacheDirectory()
                        + SUtils.getStringRS(2131232017);
        }

        return localfolder;
    }
    
    /**
     * Skips the SIM country while airplane mode is on and then uses the device country. Also falls
     * back to the device country when the SIM gives nothing. The result is the language, "_", then
     * the country.
     */
    public static String getIAPRegion()
    {
        String mcc = null;
        if (!isAirplaneModeOn())
        {
            mcc = Utils.getSimCountry();
        }
        if (TextUtils.isEmpty(mcc))
        {
            mcc = Utils.getDeviceCountry();
        }

        return IAPLib.getLanguage() + "_" + mcc;
    }

    /**
     * When the property is missing, the fallback text is joined to the name with no space between
     * them.
     */
    public static String getJADProperty(String properyName)
    {
        String ret = Utils.getAppProperty(getContext(), properyName);
        if (ret == null)
            ret = "can not get properties" + properyName;

        return ret;
    }
    

    /**
     * Returns null when value is not valid JSON or the field is absent, since both throw
     * JSONException.
     */
    public static String getJSONValue(String value, String field)
    {
        String strRet = null;
        JSONObject json_rsp = null;
        try
        {
            json_rsp = new JSONObject(value);
            strRet = json_rsp.getString(field);
        } catch (JSONException e)
        {
            strRet = null;
        }

        return strRet;
    }
    

    /**
     * Uses IAPLib's current language as the locale.
     */
    public static String getLocalizedString(int iRstringID)
    {
        return getLocalizedString(iRstringID, IAPLib.getLanguage());
    }
    
    /**
     * Switches the default Locale and the resource configuration to the requested language, reads
     * the string, then switches both back. getString must come between the two updates, or the
     * string would be read in the wrong language. The locale is lowercased first, so "EN" becomes
     * "en".
     */
    public static String getLocalizedString(int iRstringID, String locale)
    {

        String strRes = "";
        Locale currentLocale = Locale.getDefault();
        locale = locale.toLowerCase();
        Locale localeTemp = new Locale(locale);
        Locale.setDefault(localeTemp);
        Configuration config = new Configuration();
        config.locale = localeTemp;
        getContext().getResources().updateConfiguration(config,
                getContext().getResources().getDisplayMetrics());
        strRes = ((Activity) getContext()).getString(iRstringID);
        Locale.setDefault(currentLocale);
        config = new Configuration();
        config.locale = currentLocale;
        getContext().getResources().updateConfiguration(config,
                getContext().getResources().getDisplayMetrics());

        return strRes;
    }
    
    /**
     * Hashes with the platform default charset. BigInteger drops leading zero bytes, so the format
     * pads to hash.length * 2 = 32 hex digits.
     */
    public static String getMD5String(String message)
    {
        String digest = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] hash = md.digest();
            // converting byte array to Hexadecimal String
            BigInteger bigInt = new BigInteger(1, hash);
            digest = String.format("%0" + (hash.length << 1) + "x", bigInt);
        } catch (Exception e)
        {
            digest = null;
        }

        return digest;
    }

    /**
     * Counts case-insensitive, non-overlapping matches, because the search resumes after each
     * match. "aaaa" contains "aa" 2 times.
     */
    public static int getOccurenceOfPattern(String strMain, String subStr)
    {
        int count = 0, fromIndex = 0;
        strMain = strMain.toLowerCase();
        subStr = subStr.toLowerCase();
        try
        {
            while ((fromIndex = strMain.indexOf(subStr, fromIndex)) != -1)
            {
                count++;
                fromIndex += subStr.length();
            }
        } catch (Exception e)
        {
        }

        return count;
    }
    
    /**
     * The value saved through RMS under a resource key wins when non-empty. Otherwise the app
     * property is used, and "6686" is used when both are missing.
     */
    public static String getPlatformId()
    {
        String platformID = Utils.getAppProperty(getContext(), getStringRS(2131232114));
        String tmpID = RMS.rmsLoad(getStringRS(2131232024));
        if (isValidString(tmpID))
            platformID = tmpID;

        if (platformID == null)
            platformID = "6686";

        return platformID;
    }
    
    public static String getPortalName()
    {
        return SUtils.getStringRS(2131232049);
    }
    
	/**
	 * On any exception, such as a null context, it returns false rather than defValue.
	 */
	public static boolean getPreferenceBoolean(String key, boolean defValue, String preferenceName)
    {
		boolean ret = false;
		try 
		{
			ret = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(key, defValue);
		}
		catch(Exception e)
		{}
		
		return ret;
    }
    
	/**
	 * No exception handling: a null context or a stored value of another type throws to the
	 * caller.
	 */
	public static int getPreferenceInt(String key, int defValue, String preferenceName)
    {
		return getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

	public static long getPreferenceLong(String key, long defValue, String preferenceName)
    {
		long ret = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getLong(key, defValue);

		return ret;
    }
	
	/**
	 * Uses an empty string as the default.
	 */
	public static String getPreferenceString(String key, String preferenceName)
	{
		return getPreferenceString(key, "", preferenceName);
	}
	
	public static String getPreferenceString(String key, String defaultValue, String preferenceName)
    {

		return getContext().getSharedPreferences(preferenceName,Context.MODE_PRIVATE).getString(key, defaultValue);
    }
	
    public static String getShopName()
    {
        return SUtils.getStringRS(2131232066);
    }
    
    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException.
     */
    public static String getStringRS(int rid)
    {
        return ((Activity) getContext()).getString(rid);
    }
    
    /**
     * nextInt() % 9999 lies in -9998..9998, so abs gives 0..9998. Values below 1000 gain 1000
     * once, so the result always has four digits, from 1000 to 9998. Example: 437 becomes 1437.
     */
    public static String getUniqueCode(int minValue, int maxValue)
    {
        int uniqueCode = Math.abs(new SecureRandom().nextInt() % 9999);
        while (uniqueCode < 1000)
        {
            if (uniqueCode < 1000)
                uniqueCode += 1000;
        }

        return String.valueOf(uniqueCode);
    }
    

    /**
     * An unset setting reads as 0, which means airplane mode is off.
     */
    public static boolean isAirplaneModeOn()
    {
        return (Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0);
    }

    /**
     * Accepts text that parses either as a JSON object or as a JSON array.
     */
    static public boolean isJSONValid(String test)
    {
        try
        {
            new JSONObject(test);
        } catch (JSONException ex)
        {
            try
            {
                new JSONArray(test);
            } catch (JSONException ex1)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * True only when mobile network info exists and reports connected.
     */
    public static boolean isUsing3G()
    {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public static boolean isUsingWIFI()
    {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    public static boolean isValidString(String value)
    {
        return value != null && !value.equals("");
    }

    /**
     * Recomputes the expected code from token and compares exactly, case-sensitive.
     * unlockCodeReceived must not be null.
     */
    public static boolean isValidUnlockCode(String unlockCodeReceived, String token)
    {
        String ret = UnlockCodeGenerator(token);
        return unlockCodeReceived.equals(ret);
    }
    
    /**
     * Treats a comma as the decimal point, so "1,5" gives 1.5. Returns -1 on a parse failure,
     * which cannot be told apart from a real -1. Only NumberFormatException is caught, so a null
     * input throws NullPointerException.
     */
    public static float parseFloatNumber(String strValue)
    {
        float ret = -1;
        try
        {
            ret = Float.parseFloat(strValue.replace(',', '.'));
        } catch (NumberFormatException e)
        {
            ret = -1;
        }

        return ret;
    }
    
    /**
     * -1 for null, empty or non-numeric input and for values outside int range, since
     * Integer.parseInt throws NumberFormatException in each case.
     */
    public static int parseIntNumber(String strValue)
    {
        int ret = -1;
        try
        {
            ret = Integer.parseInt(strValue);
        } catch (NumberFormatException e)
        {
            ret = -1;
        }

        return ret;
    }
    
    /**
     * Same as parseIntNumber but with long range, and -1 on failure.
     */
    public static long parseLongNumber(String strValue)
    {
        long ret = -1;
        try
        {
            ret = Long.parseLong(strValue);
        } catch (NumberFormatException e)
        {
            ret = -1;
        }

        return ret;
    }
    
    /**
     * Reads fixed positions: year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16, second
     * 17-19. The characters at 4, 7, 10, 13 and 16 are skipped, so any separator works, including
     * a 'T' at 10. Strings shorter than 19 characters, or a null or empty input, give 0.
     */
    public static long parseServerTime(String strServerTime)
    {
        long parsedServerTime = 0;
        if (strServerTime != null && !strServerTime.equals(""))
        {
            strServerTime = strServerTime.trim();
            try
            {
                strServerTime = Integer.parseInt(strServerTime.substring(0, 4)) + "-"
                        + Integer.parseInt(strServerTime.substring(5, 7)) + "-"
                        + Integer.parseInt(strServerTime.substring(8, 10)) + " "
                        + Integer.parseInt(strServerTime.substring(11, 13)) + ":"
                        + Integer.parseInt(strServerTime.substring(14, 16)) + ":"
                        + Integer.parseInt(strServerTime.substring(17, 19));
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = dateFormat.parse(strServerTime);
                // Parsing reads the fields in the default zone, and adding the raw offset cancels
                // that shift. The result is the fields read as UTC, except while daylight saving
                // is in effect.
                parsedServerTime = date.getTime() + TimeZone.getDefault().getRawOffset();
            } catch (Exception e)
            {
                parsedServerTime = 0;
            }
        }

        return parsedServerTime;
    }

    /**
     * Turns '.', ':', ',' and ';' into spaces, then returns the first "#" token longer than 2
     * characters whose rest parses to a positive long. "Ref #12345." gives "12345", and "#1" is
     * too short. With no match it returns "11111" when Device reports no connectivity, else "".
     */
    static public String parseTransactionID(String szNormalMessage)
    {
        String szValue = null;
        String[] tokens = szNormalMessage.replace('.', ' ').replace(':', ' ').replace(',', ' ').replace(';', ' ').split(" ");
        for (int i = 0; i < tokens.length; i++)
        {
            if (tokens[i].startsWith("#") && tokens[i].length() > 2)
            {
                szValue = tokens[i].substring(1);

                if (parseLongNumber(szValue) > 0)
                {
                    return szValue;
                }
            }
        }
        
        final String IAP_IGNORE_ERROR_STRING = "11111";
        if (!Device.hasConnectivity())
            return IAP_IGNORE_ERROR_STRING;
        
        return "";
    }

    /**
     * Looks for 7-character tokens of the form "(XXXXX)" and extracts the 5 inner characters. It
     * returns the first one that validates against the stored token. If none validates, it returns
     * the last candidate seen, unvalidated, or "" if there was none. Without a stored token,
     * nothing can validate.
     */
    public static String parseUnlockCode(String message)
    {
        String unlockCode = "";
        String[] tokens = message.replace('.', ' ').replace(':', ' ').split(" ");

        String token = RMS.getUnlockCodeStored();
        for (int i = 0; i < tokens.length; i++)
        {
            if (tokens[i].startsWith("(") && tokens[i].endsWith(")") && tokens[i].length() == 7)
            {
                unlockCode = tokens[i].substring(1, tokens[i].length() - 1);
                if (token != null && token.length() > 0 && isValidUnlockCode(unlockCode, token))
                    return unlockCode;
            }
        }
        return unlockCode;
    }
    
    public static byte[] readAsset(String fileName)
    {
        return readAsset(fileName, false);
    }

    public static byte[] readAsset(String fileName, boolean classPath)
    {
        return readAsset(fileName, classPath, false);
    }

    /**
     * Opens from the app assets, or through the class path when classPath is true. Plain files are
     * read in one read into a buffer sized by available(). Compressed files are decoded through
     * LzmaInputStream in 1 KB reads. Any exception gives null.
     */
    public static byte[] readAsset(String fileName, boolean classPath, boolean bZipInside)
    {
        byte[] fileContent = null;
        try
        {
            InputStream f;
            if (!classPath)
            {
                f = getContext().getResources().getAssets().open(fileName);
            } else
                f = Utils.getResourceAsStream(fileName);
            
            if (!bZipInside)
            {
                fileContent = new byte[f.available()];
                f.read(fileContent);
            }
            else
            {                
                InputStream archive = new BufferedInputStream(f);
                LzmaInputStream archiveInputStream = new LzmaInputStream(archive, new Decoder());
                fileContent = readInputStream(archiveInputStream, 1024);
                archiveInputStream.close();
            }
            
            f.close();
        } catch (Exception e)
        {
            fileContent = null;
        }
        return fileContent;
    }
    
    /**
     * Returns null when the file is missing. IOException from reading is passed to the caller.
     */
    public static byte[] readFile(String fileName) throws IOException
    {
        byte[] content = null;
        File f = new File(fileName);
        if (!f.exists())
        {
            content = null;
        } else
        {
            content = new byte[(int) f.length()];
            FileInputStream fis = new FileInputStream(f);
            fis.read(content);
            fis.close();
        }
        return content;
    }

    /**
     * Returns null when the file is missing. The caller owns the returned stream and must close
     * it.
     */
    public static FileInputStream readFileToInputStream(String fileName)
            throws FileNotFoundException
    {
        FileInputStream fis = null;
        File f = new File(fileName);
        if (!f.exists())
            fis = null;
        else
        {
            fis = new FileInputStream(f);
        }
        return fis;
    }

    /**
     * Reads until end of stream in chunks of readSize. Any read failure makes the whole result
     * null. The stream is not closed here.
     */
    public static byte[] readInputStream(InputStream is, int readSize)
    {
        ByteArrayOutputStream byteArrayOutputStream;

        byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = null;

        try
        {
            buffer = new byte[readSize];
            for (;;)
            {
                int bytesRead = is.read(buffer, 0, readSize);
                if (bytesRead == -1)
                    break;

                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }

        } catch (Exception e)
        {
            byteArrayOutputStream = null;
        }

        if (byteArrayOutputStream != null)
            return byteArrayOutputStream.toByteArray();

        return null;
    }

    /**
     * Queries the content URI named by a string resource through the main activity and scans each
     * message body. It stops at the first unlock code that IAPLib.verifyRequest accepts. In that
     * case it saves "1" under a Constants key, stores the message's transaction id with code 39,
     * and returns true. Otherwise, or on any exception, it returns false.
     */
    public static boolean searchForCodeFromInbox()
    {
        try
        {
            Uri uriSms = Uri.parse(getStringRS(2131232056));
            Cursor cur = IAPLib.getMainActivity().getContentResolver().query(uriSms, null, null, null,
                    null);

            if (cur == null)
                return false;

            if (cur.moveToFirst())
            {
                String message, unlockCode;
                do
                {
                    message = cur.getString(cur.getColumnIndex("body"));
                    unlockCode = parseUnlockCode(message);
                    if (!unlockCode.equals("") && IAPLib.verifyRequest(unlockCode))
                    {
                        RMS.rmsSave(Constants.stringTable[5], "1");
                        RMS.rms_SaveInfo(parseTransactionID(message), 39);

                        return true;
                    }

                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception e)
        {
        }

        return false;
    }
    
    /**
     * Returns the transaction id of the first message whose body contains strGetTransIDString. A
     * null cursor, no matching message or an exception gives "11111" when Device reports no
     * connectivity, and "" otherwise.
     */
    public static String searchForTrxIDFromInbox(String strGetTransIDString)
    {
        try
        {
            Uri uriSms = Uri.parse(getStringRS(2131232056));
            Cursor cur = IAPLib.getMainActivity().getContentResolver().query(uriSms, null, null, null,
                    null);

            if (cur == null)
            {
                final String IAP_IGNORE_ERROR_STRING = "11111";
                if (!Device.hasConnectivity())
                    return IAP_IGNORE_ERROR_STRING;
                else
                    return "";
            }

            if (cur.moveToFirst())
            {
                String message;
                do
                {
                    message = cur.getString(cur.getColumnIndex("body"));
                    if (message.indexOf(strGetTransIDString) != -1)
                        return parseTransactionID(message);
                    
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception e)
        {
        }

        final String IAP_IGNORE_ERROR_STRING = "11111";
        if (!Device.hasConnectivity())
            return IAP_IGNORE_ERROR_STRING;
        else
            return "";
    }

    /**
     * Must be called before any helper that uses getContext. getStringRS and getLocalizedString
     * also need the context to be an Activity.
     */
    public static void setContext(Context context)
    {
        appContext = context;
    }
    
    /**
     * Stores only String, Integer, Boolean and Long values. Any other type, or null, commits
     * without adding an entry. commit writes synchronously.
     */
    public static void setPreference(String key, Object value, String preferenceName)
    {
    	SharedPreferences.Editor shrEditor = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
    	if (value instanceof String) 
    	{
    		shrEditor.putString(key, (String)value);
		}
    	else if (value instanceof Integer) 
    	{
    		shrEditor.putInt(key, (Integer)value);
		}
    	else if (value instanceof Boolean) 
    	{
    		shrEditor.putBoolean(key, (Boolean)value);
		}
    	else if (value instanceof Long) 
    	{
    		shrEditor.putLong(key, (Long)value);
		}
    	
    	shrEditor.commit();
    }
}
