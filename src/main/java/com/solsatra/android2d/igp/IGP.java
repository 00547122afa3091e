/*
 * Runs a full-screen activity that lists other games to promote, using static state that the rest
 * of the app shares. Initialize reads the header section of a packed asset file, which holds a
 * count and a table of 32-bit offsets followed by the sections themselves. From it, it parses the
 * language list, the promo and freemium game codes and their per-language image tables, builds one
 * IGPMixProfile per enabled code, and decides isAvailable. loadResources must then be called with
 * -1, then 0, then 1 to 4, to decode the welcome art, the string table and the bitmaps, and with 7
 * to close the file. With analytics on, updateIGPData can replace the embedded list with a
 * downloaded mix kept in XML files. onCreate binds the bitmaps to views, the first
 * onWindowFocusChanged sizes the list and attaches its adapter, and exitIGP releases everything.
 */
package com.solsatra.android2d.igp;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solsatra.android.GloftANPH.GLUtils.LowProfileListener;
import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.SMS;
import com.solsatra.android.GloftANPH.UtilsWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.igp.ui.GameItem;

public class IGP extends Activity
{
  /**
   * The indices A to Q below, with genericIndexBase and R to Z further down, are filled by
   * initGenericIndex as one consecutive run from 0. They index the strings table; only Q skips
   * ahead, by the number of extra promo and freemium codes.
   */
  public static int genericIndexA;
  public static int genericIndexB;
  public static int genericIndexC;
  public static int genericIndexD;
  public static int genericIndexE;
  public static int genericIndexF;
  public static int genericIndexG;
  public static int genericIndexH;
  public static int genericIndexI;
  public static int genericIndexJ;
  public static int genericIndexK;
  public static int genericIndexL;
  public static int genericIndexM;
  public static int genericIndexN;
  public static int genericIndexO;
  public static int genericIndexP;
  public static int genericIndexQ;
  /**
   * First string of header section 0 after the language list, set by readAndParseURLs.
   */
  public static String urlText;
  /**
   * promoCount and freemiumCount are the code counts of each group. totalGameCount is their sum,
   * plus one when an operator link is appended as a final list row.
   */
  public static int promoCount;
  public static int freemiumCount;
  public static int totalGameCount;
  /**
   * Copied from IGPConfig.gameIds at start-up; updateIGPData replaces it with the download URLs of
   * the freemium entries of a downloaded mix.
   */
  public static String[] gameIds;
  /**
   * Index of the data file. Section i spans bytes offsets[i] to offsets[i+1], so only sections 0
   * to count-2 can be read. Zero count or null offsets means the file is closed.
   */
  private static int dataEntryCount;
  private static int[] dataEntryOffsets;
  private static byte[][] dataCache;
  private static int halfWidth;
  private static int halfHeight;
  /**
   * Held only while readAndParseURLs builds the links; Initialize clears it afterwards.
   */
  private static String templateUrl;
  private static boolean hasGameSuffix;
  private static boolean hasTemplate;
  /**
   * Raw header strings, stored in file order: one, two, three, five, then (after the bitmap counts
   * and the French flag) four.
   */
  private static String stringOne;
  private static String stringTwo;
  private static String stringThree;
  private static String stringFour;
  private static String stringFive;
  /**
   * Numbers of images at the start of section 2: A for the main images and B for the extra
   * per-language images.
   */
  private static int bitmapCountA;
  private static int bitmapCountB;
  /**
   * When this equals "720x432", sections 3 and 4 store each image with a 32-bit length prefix
   * instead of a 16-bit one.
   */
  private static String resolutionName;
  public static boolean[] boolFlags;
  static AssetManager assetManager;
  public static Activity currentActivity;
  /**
   * Number of group images per promo code, and likewise per freemium code below; they size the
   * inner arrays of the bitmap tables.
   */
  private static int[] promoCounts;
  private static int[] freemiumCounts;
  private static String[] strings;
  private static short[] stringOffsets;
  /**
   * One shared read cursor for every parser in this class. Each parse either resets it to 0 or
   * continues from where the previous read stopped, so two parses must never interleave.
   */
  private static int readPos;
  /**
   * The index tables are [game][language] positions in the single-image pool of section 3 or 4.
   * The bitmap tables are [game][language][k] positions in the group-image pool of the same
   * section.
   */
  private static int[][] promoIndexTable;
  private static int[][][] promoBitmapTable;
  private static int[][] freemiumIndexTable;
  private static int[][][] freemiumBitmapTable;
  static Context appContext;
  public static int screenWidth;
  public static int screenHeight;
  public static String[] promoUrls;
  public static String[] freemiumUrls;
  public static int genericIndexBase;
  public static int genericIndexR;
  public static int genericIndexS;
  public static int genericIndexT;
  public static int genericIndexU;
  public static int genericIndexV;
  public static int genericIndexW;
  public static int genericIndexX;
  public static int genericIndexY;
  public static int genericIndexZ;
  public static boolean resolutionScale = true;
  public static String gameTag = "";

  /**
   * Row of resolutionTable whose width and height are built into the welcome file names when
   * resolutionScale is set.
   */
  public static int resolutionIndex = 0;

  public static boolean isTablet = false;
  public static boolean isExiting = false;
  /**
   * Makes onWindowFocusChanged build and attach the adapter only once after each onCreate.
   */
  private static boolean layoutDone = false;

  private static boolean isRunning = false;

  public static String versionCode = "";
  public static String igpVersion = "";
  public static String layoutPrefix = "";
  public static String groupName = "";

  /**
   * Outcome of readAndParseURLs; true only when the version gate passes and at least one profile
   * is enabled.
   */
  private static boolean isAvailable = false;
  static boolean hasOperatorUrl = false;
  private static String operatorUrl = "";
  /**
   * Replaced by getIGPLangIndex with the first asset name that starts with "dataIGP".
   */
  public static String dataFileName = "dataIGP";
  public static int languageIndex = 0;

  /**
   * Read from the header as 16-bit values equal to 1. hasFlagZ is required for welcome mode and
   * shifts the image positions in section 2.
   */
  private static boolean hasFlagY = false;
  private static boolean hasFlagZ = false;
  public static String[] languageNames = new String[0];
  public static String[] languageCodes = new String[0];
  public static boolean isWelcome = false;
  public static boolean hasFrench = false;
  /**
   * One more than the highest pool index read by readAndParseURLs, so each holds the number of
   * images in a pool. Initialize zeroes them before each parse because the parse only raises them.
   */
  private static int maxPromoIndex = 0;
  private static int maxPromoBitmapIndex = 0;
  private static int maxFreemiumIndex = 0;
  private static int maxFreemiumBitmapIndex = 0;
  /**
   * Numbers of enabled promo and freemium profiles. They also number the "ctg" suffixes, and when
   * both are zero the screen is marked unavailable.
   */
  private static int promoSplashCount = 0;
  private static int freemiumSplashCount = 0;
  private static String operatorValue = "";
  public static ArrayList<Bitmap> splashBitmaps = null;
  public static ArrayList<Bitmap> promoBitmaps = null;
  public static ArrayList<ArrayList<Bitmap>> bitmapGroups = null;
  public static Bitmap bannerBitmap = null;
  public static Bitmap headerBitmap = null;
  public static Bitmap welcomeBitmap = null;
  public static Bitmap welcomeLogoBitmap = null;
  public static Bitmap buttonBitmap = null;
  public static Bitmap footerBitmap = null;
  public static Bitmap languageBitmap = null;
  public static Bitmap extraBitmap = null;
  public static Bitmap frenchBitmap = null;
  public static ArrayList<IGPMixProfile> gameProfiles = null;
  public static int[][] resolutionTable = (int[][]) null;
  public static float density = 1.0F;
  static Typeface arabicTypeface = null;
  /**
   * Stays false from onCreate until the first focus change, and the back key is ignored until
   * then.
   */
  private static boolean isLayoutReady = false;
  public static boolean isSmsProfile = false;
  public static boolean isSmsGermanic = false;
  public static Bitmap drawingCache = null;
  private static String anonymousCredentialValue = null;
  public static String gameLanguage = "";
  private static Thread loaderThread = null;

  /**
   * Overwritten by getAppProperty with the GAME-IGP-CODE property whenever a URL template is read.
   * It also names the storage subfolder that LoadImageFromFile looks in.
   */
  public static String igpCode = "CK90";
  public static String designResolution = "800x480";
  /**
   * Set by updateIGPData when no complete downloaded mix could be used; it selects the event value
   * in loadResources(6) and the "default" fallback in saveStateIGP.
   */
  public static boolean needsRefresh = true;
  /**
   * Concatenated names of the games listed by getIGPDisplayList: shown from a new mix, hidden from
   * the old one.
   */
  public static String hiddenGameCodes = "";
  public static String shownGameCodes = "";
  /**
   * Running numbers for the "ctg" suffixes of dynamically built profiles; Initialize does not
   * reset them.
   */
  private static int promoClickCount = 0;
  private static int freemiumClickCount = 0;
  // IGPPocketHD's exit state, enter-from-exit-screen flag and launch flag
  public static boolean exitState = false;
  public static boolean enterFromExitScreen = false;
  public static boolean launchStarted = false;

  // What B's screenshot page reads: the games as GameItem (built from gameProfiles), its list
  // markers (one list here), price display, and the trailer art that this data has none of.
  public static ArrayList<GameItem> vGames = null;
  public static int nListType = 0;
  public static int nListType_2 = -1;
  public static boolean bShowPrice = false;
  public static Bitmap bmpPlay = null;
  public static Bitmap bmpPlayPressed = null;
  public static Bitmap bmpTransparent = null;
  // Names the row adapter and B's screenshot page give to texts of the string table; set in
  // initGenericIndex.
  public static int priceTextIndex, defaultTextIndex, STR_BUY, STR_GET, STR_BUY_HINT, STR_FREE_HINT, STR_OK,
      STR_SETTINGS, STR_NO_SIM, STR_ALREADY_INSTALLED, STR_NO_CONNECTION_TITLE, STR_NO_CONNECTION_MESSAGE,
      STR_DOWNLOAD_FAILED, STR_DOWNLOAD_FAILED_DETAIL, STR_DOWNLOAD_ERROR, STR_DOWNLOAD_ERROR_DETAIL, STR_NO_PROGRESS,
      STR_NO_PROGRESS_DETAIL;

  private IGPGameItem gameAdapter;
  Button buttonOne;
  Button buttonTwo;
  private IGPListView gameListView;
  ImageView imageOne;
  private ImageView imageTwo;
  private ImageView imageThree;
  private ImageView imageFour;
  private ImageView imageFive;
  private ImageView imageSix;
  LinearLayout layoutOne = null;
  private LinearLayout layoutTwo = null;
  private LinearLayout layoutThree = null;
  private LinearLayout layoutFour = null;
  private LinearLayout layoutFive = null;
  private RelativeLayout relativeOne = null;
  private RelativeLayout relativeTwo = null;
  /**
   * One listener instance handles touches on the buttons, the welcome layout and the main image
   * view.
   */
  View.OnTouchListener touchListener = new IgpTouchListener(this);

  // Little-endian 16-bit value at the current read position
  private static int readInt(byte[] data)
  {
    // Advances readPos by two and yields an unsigned value from 0 to 65535; for example bytes 0x34
    // 0x12 give 0x1234 = 4660. There is no bounds check, so reading past the end throws
    // ArrayIndexOutOfBoundsException.
    return (data[(readPos++)] & 0xFF) + ((data[(readPos++)] & 0xFF) << 8);
  }

  // Little-endian 32-bit value at the current read position
  private static int readLong(byte[] data)
  {
    // Advances readPos by four. A set top bit in the last byte makes the int result negative.
    return (data[(readPos++)] & 0xFF) + ((data[(readPos++)] & 0xFF) << 8) + ((data[(readPos++)] & 0xFF) << 16) + ((data[(readPos++)] & 0xFF) << 24);
  }

  // Reads the entry count and the offset table at the start of the data file
  private static boolean openDataIGP()
  {
    // Layout: a 16-bit entry count N, then N 32-bit offsets, so section data starts at byte 2 +
    // 4N. Any exception returns false and may leave the fields partly filled; calling closeDataIGP
    // first drops the previous index.
    boolean opened = false;
    closeDataIGP();
    try
    {
      InputStream stream = assetManager.open(dataFileName);
      dataEntryCount = (stream.read() & 0xFF);
      dataEntryCount += ((stream.read() & 0xFF) << 8);
      dataEntryOffsets = new int[dataEntryCount];
      for (int i = 0; i < dataEntryCount; i++)
      {
        dataEntryOffsets[i] = (stream.read() & 0xFF);
        dataEntryOffsets[i] += ((stream.read() & 0xFF) << 8);
        dataEntryOffsets[i] += ((stream.read() & 0xFF) << 16);
        dataEntryOffsets[i] += ((stream.read() & 0xFF) << 24);
      }
      stream.close();
      opened = true;
    }
    catch (Exception e)
    {
    }
    return opened;
  }

  private static void closeDataIGP()
  {
    // Afterwards readDataIGP returns null for every section until openDataIGP runs again; test
    // mode skips the gc request.
    dataEntryOffsets = null;
    dataCache = (byte[][]) null;
    dataEntryCount = 0;
    if (!IGPConfig.testMode)
      System.gc();
  }

  /**
   * Returns null for an out-of-range section, a zero-sized section or a read error. Each call
   * reopens the asset and reads the whole section again, while readPos is left alone. Because of
   * this, loadResources can call it repeatedly with one section and walk consecutive
   * length-prefixed images.
   */
  private static byte[] readDataIGP(int section)
  {
    byte[] data = null;
    if ((section >= 0) && (section < dataEntryCount - 1))
    {
      int size = dataEntryOffsets[(section + 1)] - dataEntryOffsets[section];
      if (size != 0)
        if (dataCache != null)
        {
          data = dataCache[section];
        }
        else
          try
          {
            InputStream stream = assetManager.open(dataFileName);
            // Skips the header and the section offset. Example: count 3 with offsets {0, 100,
            // 250}: section 1 starts at byte 2 + 12 + 100 = 114 and is 150 bytes long.
            stream.skip(dataEntryCount * 4 + 2 + dataEntryOffsets[section]);
            data = new byte[size];
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends.
            for (int offset = 0; offset < data.length; )
            {
              int count = stream.read(data, offset, data.length - offset);
              if (count < 0)
                break;
              offset += count;
            }
            stream.close();
          }
          catch (Exception e)
          {
          }
    }
    return data;
  }

  /**
   * Reads a 16-bit count, then that many strings, each as a 16-bit length and that many bytes
   * decoded with the default charset. For example 02 00 02 00 'E' 'N' 02 00 'F' 'R' gives {"EN",
   * "FR"} and advances readPos by 10. A count of 0 gives null rather than an empty array, which is
   * why callers test for null.
   */
  private static String[] readHeaderList(byte[] data)
  {
    String[] list;
    int count = readInt(data);
    if (count <= 0)
    {
      list = null;
    }
    else
    {
      list = new String[count];
      for (int j = 0; j < list.length; j++)
      {
        int length = readInt(data);
        list[j] = new String(data, readPos, length);
        readPos += length;
      }
    }
    return list;
  }

  private static void ReleaseImageData()
  {
    // Empties each list slot before dropping the list, so these lists no longer hold the bitmaps.
    if (promoBitmaps != null)
    {
      int size = promoBitmaps.size();
      for (int j = 0; j < size; j++)
        promoBitmaps.set(j, null);
      promoBitmaps = null;
    }
    if (splashBitmaps != null)
    {
      int size = splashBitmaps.size();
      for (int j = 0; j < size; j++)
        splashBitmaps.set(j, null);
      splashBitmaps = null;
    }
    if (bitmapGroups != null)
    {
      int i = 0;
      for (ArrayList<Bitmap> group : bitmapGroups)
      {
        if (group != null)
        {
          int size = group.size();
          for (int k = 0; k < size; k++)
            group.set(k, null);
          bitmapGroups.set(i, null);
          i++;
        }
      }
    }
  }

  /**
   * Decodes one image stored as a 16-bit length and its bytes at readPos. Any exception, including
   * null data, yields null; readPos still moves past whatever length was read.
   */
  private static Bitmap readImage(byte[] data)
  {
    Bitmap bitmap = null;
    try
    {
      byte[] bytes = getImageBytes(data);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inDither = false;
      options.inPurgeable = true;
      options.inJustDecodeBounds = false;
      bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
    catch (Exception e)
    {
    }
    return bitmap;
  }

  /**
   * Same as readImage but with a 32-bit length prefix, which allows images longer than 65535
   * bytes. Exceptions propagate to the caller here.
   */
  private static Bitmap readLongImage(byte[] data)
  {
    if ((data != null) && (data.length == 0));
    byte[] bytes = getImageLongBytes(data);
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDither = false;
    options.inPurgeable = true;
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
  }

  private static byte[] getImageBytes(byte[] data)
  {
    if ((data != null) && (data.length == 0));
    // Example: data 03 00 A B C at readPos 0 returns {A, B, C} and leaves readPos at 5.
    int length = readInt(data);
    byte[] bytes = new byte[length];
    System.arraycopy(data, readPos, bytes, 0, length);
    readPos += length;
    return bytes;
  }

  private static byte[] getImageLongBytes(byte[] data)
  {
    if ((data != null) && (data.length == 0));
    int length = readLong(data);
    byte[] bytes = new byte[length];
    System.arraycopy(data, readPos, bytes, 0, length);
    readPos += length;
    return bytes;
  }

  /**
   * Decodes the whole stream with the same options as readImage. Any exception yields null, and
   * the caller keeps ownership of the stream and closes it.
   */
  private static Bitmap readImageFromInputStream(InputStream stream)
  {
    Bitmap bitmap = null;
    try
    {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inDither = false;
      options.inPurgeable = true;
      options.inJustDecodeBounds = false;
      bitmap = BitmapFactory.decodeStream(stream, null, options);
    }
    catch (Exception e)
    {
    }
    return bitmap;
  }

  // Looks up "code=value" in the property and puts the value in place of XXXX in the template
  private static String getRedirLink(String properties, String code, String template)
  {
    String value = "";
    String link;
    try
    {
      if ((template != null) && (properties != null) && (code != null))
      {
        // Finds "code=" in a semicolon-separated list and takes the trimmed text up to the next
        // ";" or the end. Example: properties "AB=12;CD=NO", code "AB", template "pre-XXXX-post"
        // gives "pre-12-post", while code "CD" gives "".
        int i = properties.indexOf(code + "=");
        link = template.trim();
        if ((i >= 0) && (link.length() > 0))
        {
          int start = i + (code.length() + 1);
          int end = properties.indexOf(";", start);
          value = properties.substring(start, end < 0 ? properties.length() : end).trim();
          if ((value.length() == 0) || (value.compareTo("0") == 0) || (value.toUpperCase().compareTo("NO") == 0))
            return "";
          // A value of DEL, or the code OP, skips the template and falls through to return the
          // bare value. A missing code or a blank template also falls through, with value still
          // "".
          if ((value.toUpperCase().compareTo("DEL") != 0) && (code.compareTo("OP") != 0))
          {
            // Only the last XXXX is replaced; a template without one is returned trimmed and
            // unchanged.
            int k = link.lastIndexOf("XXXX");
            if (k >= 0)
              link = link.substring(0, k) + value + link.substring(k + "XXXX".length());
            return link;
          }
        }
      }
      link = value;
    }
    catch (Exception e)
    {
      link = "";
    }
    return link;
  }

  private static String[] getLanguageCode()
  {
    // The result has the same length and order as languageNames, so one languageIndex works in
    // both arrays; only SP_LATAM is shortened, to SP.
    String[] codes = new String[languageNames.length];
    if (codes != null)
      for (int i = 0; i < codes.length; i++)
        if (languageNames[i].equalsIgnoreCase("SP_LATAM"))
          codes[i] = "SP";
        else
          codes[i] = languageNames[i];
    return codes;
  }

  public static Typeface getArabicFont()
  {
    // Loads the font asset once and caches it, and only while the current language is AR. A failed
    // load leaves null, so a later call tries again.
    if ((appContext != null) && (IsLanguage("AR")) && (arabicTypeface == null))
      try
      {
        arabicTypeface = Typeface.createFromAsset(appContext.getAssets(), "dejavusans.ttf");
      }
      catch (Exception e)
      {
        arabicTypeface = null;
      }
    return arabicTypeface;
  }

  public static boolean IsLanguage(String language)
  {
    // Case-sensitive comparison against the name at languageIndex; an index outside the list gives
    // false.
    return (languageNames != null) && (languageIndex < languageNames.length) && (languageNames[languageIndex] != null) && (languageNames[languageIndex].equals(language));
  }

  public static boolean IsResolutionScale()
  {
    // True when the flag is set or the screen exceeds 480x854 in either orientation. Example:
    // 1280x800 passes through 1280 > 854 and 800 > 480, while 800x480 passes only with the flag.
    return (resolutionScale) || ((screenWidth > 480) && (screenHeight > 854)) || ((screenWidth > 854) && (screenHeight > 480));
  }

  public static boolean IsSupportAR()
  {
    // True on API level 11 or newer; getIGPString uses it to decide whether Arabic text is passed
    // through Farsi.Convert.
    return Build.VERSION.SDK_INT >= 11;
  }

  public static String getIGPString(int index)
  {
    // Returns "" for a missing table, an out-of-range index or a null entry. Arabic below API 11
    // goes through Farsi.Convert and French through IGPUtils.normalize; other text is returned as
    // a new string.
    return (strings != null) && (index >= 0) && (index < strings.length) && (strings[index] != null) ? ((IsLanguage("AR")) && (!IsSupportAR()) ? Farsi.Convert("" + strings[index]) : (IsLanguage("FR")) ? IGPUtils.normalize(strings[index]) : "" + strings[index]) : "";
  }

  public static String getBazaarStoreURL(int index)
  {
    String url = null;
    // Indices below the game count map to the matching IGPConfig.bazaarAppIds entry plus the
    // language query, and give null if the entry is missing. The appended operator row and later
    // indices get the store root page.
    if (index < promoCount + freemiumCount)
    {
      if ((index >= 0) && (index < gameProfiles.size()) && (index < IGPConfig.bazaarAppIds.length))
        url = "http://cafebazaar.ir/app/" + IGPConfig.bazaarAppIds[index] + "/?l=" + languageCodes[languageIndex];
    }
    else
      url = "http://cafebazaar.ir//?l=" + languageCodes[languageIndex];
    return url;
  }

  public static String getFullPageURL(int index)
  {
    String url;
    // In strict mode every link comes from getBazaarStoreURL. Otherwise a game index takes the
    // profile's link and the extra operator row takes operatorUrl.
    if (IGPConfig.strictMode)
    {
      url = getBazaarStoreURL(index);
    }
    else
    {
      url = null;
      if (index < promoCount + freemiumCount)
      {
        if ((index >= 0) && (index < gameProfiles.size()))
          url = gameProfiles.get(index).getLinkUrl();
      }
      else
        url = operatorUrl;
      if ((url != null) && (url.length() > 0) && (hasGameSuffix))
      {
        String str = "&lg=";
        // Sets the language parameter: if "&lg=" is present, the two characters after it are
        // replaced. Example: "a?id=1&lg=EN&t=2" with language FR becomes "a?id=1&lg=FR&t=2";
        // without the parameter, "&lg=FR" is appended.
        int i = url.indexOf(str);
        if (i == -1)
          url = url + str + languageCodes[languageIndex];
        else
          url = url.substring(0, i) + str + languageCodes[languageIndex] + url.substring(i + str.length() + 2);
      }
    }
    return url;
  }

  public static final String getAppProperty(String key)
  {
    String value;
    try
    {
      // Returns "" before Initialize has stored a context and on any exception.
      if (appContext == null)
      {
        value = "";
      }
      else
      {
        value = UtilsWrapper.getAppProperty(key);
        // For the two URL keys, the first "XXXX_GAME_IGP_CODE" is replaced by the trimmed
        // GAME-IGP-CODE property. That value is also stored in igpCode as a side effect, which
        // changes the folder LoadImageFromFile reads.
        if ((value != null) && (value.length() > 0) && ((key.compareTo("URL-TEMPLATE-GAME") == 0) || (key.compareTo("URL-OPERATOR") == 0)))
        {
          igpCode = UtilsWrapper.getAppProperty("GAME-IGP-CODE");
          if (igpCode != null)
            igpCode = igpCode.trim();
          String placeholder = "XXXX_GAME_IGP_CODE";
          int i = value.indexOf(placeholder);
          if (i >= 0)
            value = value.substring(0, i) + igpCode + value.substring(i + placeholder.length());
        }
      }
    }
    catch (Exception e)
    {
      value = "";
      e.printStackTrace();
    }
    return value;
  }

  public static int getIGPLangIndex(String language)
  {
    int index = 0;
    // Aliases are mapped to the names used in the data file before comparing; for example
    // "ES_LATAM" and "LATAM" both become "SP_LATAM", and "BR" becomes "BZ".
    if (language.equalsIgnoreCase("LATAM"))
      language = "SP_LATAM";
    if (language.equalsIgnoreCase("ES_LATAM"))
      language = "SP_LATAM";
    if (language.equalsIgnoreCase("BR"))
      language = "BZ";
    if (language.equalsIgnoreCase("ES"))
      language = "SP";
    if (language.equalsIgnoreCase("SC"))
      language = "ZH-SC";
    if (language.equalsIgnoreCase("ZH"))
      language = "ZH-TW";
    // Takes the asset manager from the running activity, so this works before Initialize has run.
    assetManager = SUtils.getActivity().getAssets();
    boolean opened = false;
    try
    {
      // The first root asset whose name starts with "dataIGP" becomes the data file for this and
      // every later read.
      List<String> files = Arrays.asList(assetManager.list(""));
      if (files != null)
      {
        for (int i = 0; i < files.size(); i++)
        {
          if (files.get(i).startsWith("dataIGP"))
          {
            dataFileName = files.get(i);
            openDataIGP();
            opened = true;
            break;
          }
        }
      }
    }
    catch (Exception e)
    {
    }
    if (opened)
    {
      readPos = 0;
      byte[] data = readDataIGP(0);
      // Skips the 16-bit field that precedes the language list in section 0, the same field
      // readAndParseURLs skips.
      readInt(data);
      String[] names = readHeaderList(data);
      if (names != null)
      {
        for (int i = 0; i < names.length; i++)
        {
          // Case-insensitive match. When no file opens or no name matches, the result stays 0, the
          // first language.
          if (names[i].equalsIgnoreCase(language))
          {
            index = i;
            break;
          }
        }
      }
      // Leaves the cursor at 0 and the file closed, so Initialize starts from a clean state.
      readPos = 0;
      closeDataIGP();
    }
    return index;
  }

  public static void loadResources(int section)
  {
    // Each section starts reading at offset 0. Within a case, repeated readDataIGP calls return
    // the same section bytes while readPos moves forward through them.
    readPos = 0;
    switch (section)
    {
      // Must run before cases 3 and 4, which append to the lists created here.
      case -1:
        promoBitmaps = new ArrayList<>();
        splashBitmaps = new ArrayList<>();
        bitmapGroups = new ArrayList<>();
        if (isWelcome)
        {
          String welcomeName = "welcome.png";
          String logoName = "welcome_logo_" + languageCodes[languageIndex] + ".png";
          String defaultLogoName = "welcome_logo_EN.png";
          // Example: resolution row {800, 480} with language FR gives "welcome_800x480.png",
          // "welcome_logo_800x480_FR.png" and the fallback "welcome_logo_800x480_EN.png".
          if (resolutionScale)
          {
            welcomeName = "welcome_" + resolutionTable[resolutionIndex][0] + "x" + resolutionTable[resolutionIndex][1] + ".png";
            logoName = "welcome_logo_" + resolutionTable[resolutionIndex][0] + "x" + resolutionTable[resolutionIndex][1] + "_" + languageCodes[languageIndex] + ".png";
            defaultLogoName = "welcome_logo_" + resolutionTable[resolutionIndex][0] + "x" + resolutionTable[resolutionIndex][1] + "_EN.png";
          }
          InputStream stream = null;
          try
          {
            // A missing asset is ignored; the stream stays null and the close below is skipped for
            // it.
            stream = assetManager.open(welcomeName);
          }
          catch (IOException e)
          {
          }
          try
          {
            welcomeBitmap = readImageFromInputStream(stream);
          }
          finally
          {
            if (stream != null)
              try
              {
                stream.close();
              }
              catch (IOException e)
              {
              }
          }
          stream = null;
          try
          {
            stream = assetManager.open(logoName);
          }
          catch (IOException e)
          {
          }
          try
          {
            // If the localized logo is missing, the English logo is tried; if that open also
            // fails, the IOException is swallowed and the logo is left as it was.
            if (stream != null)
            {
              welcomeLogoBitmap = readImageFromInputStream(stream);
            }
            else
            {
              stream = assetManager.open(defaultLogoName);
              if (stream != null)
                welcomeLogoBitmap = readImageFromInputStream(stream);
            }
          }
          catch (IOException e)
          {
          }
          finally
          {
            if (stream != null)
              try
              {
                stream.close();
              }
              catch (IOException e)
              {
              }
          }
        }
        break;
      case 0:
        openDataIGP();
        break;
      case 1:
      {
        byte[] data = readDataIGP(section);
        // Section 1 holds one block per language, each prefixed by its 16-bit length that does not
        // count itself. Example: languageIndex 1 with a first block of 40 bytes moves readPos from
        // 0 to 2 and then to 42.
        for (int lang = 0; lang < languageIndex; lang++)
          readPos = readInt(data) + readPos;
        // Block layout after the skipped field: text length, text bytes, another skipped 16-bit
        // field, the string count, then count-1 end offsets.
        readInt(data);
        int textLength = readInt(data);
        strings = new String[textLength];
        byte[] text = new byte[textLength];
        System.arraycopy(data, readPos, text, 0, textLength);
        readPos += textLength;
        readInt(data);
        int count = data[(readPos++)] & 0xFF | (data[(readPos++)] & 0xFF) << 8;
        stringOffsets = new short[count];
        for (int j = 0; j < count - 1; j++)
          stringOffsets[j] = (short)((data[(readPos++)] & 0xFF) + ((data[(readPos++)] & 0xFF) << 8));
        // The last end offset is implied as the text length, so the final string runs to the end
        // of the text.
        stringOffsets[(count - 1)] = (short)textLength;
        for (int j = 0; j < count; j++)
        {
          // String j spans from the end offset of j-1 (0 for the first) to its own end. Example:
          // ends {5, 9, 12} give ranges [0,5), [5,9) and [9,12). A zero length leaves the entry
          // null, so getIGPString returns "" for it.
          int start = 0;
          if (j != 0)
            start = stringOffsets[(j - 1)] & 0xFFFF;
          int length = (stringOffsets[j] & 0xFFFF) - start;
          if (length != 0)
            try
            {
              if (IGPConfig.autoStart)
              {
                strings[j] = new String(text, start, length, "UTF-8");
              }
              else
              {
                // Hand-rolled UTF-8 decoding of one- to three-byte sequences
                StringBuffer buffer = new StringBuffer(length / 2 + 2);
                int pos = start;
                while (pos < start + length)
                {
                  // Handles the 0xxxxxxx, 110xxxxx 10xxxxxx and 1110xxxx 10xxxxxx 10xxxxxx
                  // patterns; any other lead byte or a bad continuation throws. Example: C3 A9
                  // gives (0x03 << 6) | 0x29 = 0xE9, 'é', which becomes 'É' after uppercasing.
                  if ((text[pos] & 0x80) == 0)
                  {
                    buffer.append((char)(text[pos] & 0xFF));
                    pos++;
                  }
                  else if ((text[pos] & 0xE0) == 192)
                  {
                    if ((pos + 1 >= start + length) || ((text[(pos + 1)] & 0xC0) != 128))
                      throw new Exception();
                    int value = (text[pos] & 0x1F) << 6;
                    buffer.append((char)(value | text[(pos + 1)] & 0x3F));
                    pos += 2;
                  }
                  else
                  {
                    if ((text[pos] & 0xF0) != 224)
                      throw new Exception();
                    if ((pos + 2 >= start + length) || ((text[(pos + 1)] & 0xC0) != 128) || ((text[(pos + 2)] & 0xC0) != 128))
                      throw new Exception();
                    int value = (text[pos] & 0xF) << 12;
                    value |= (text[(pos + 1)] & 0x3F) << 6;
                    buffer.append((char)(value | text[(pos + 2)] & 0x3F));
                    pos += 3;
                  }
                  // The result is stored after every character, so a malformed sequence leaves the
                  // uppercase text decoded before it.
                  strings[j] = buffer.toString().toUpperCase();
                }
              }
            }
            catch (Exception e)
            {
            }
        }
        break;
      }
      case 2:
      {
        // Section 2 holds bitmapCountA main images, then bitmapCountB extra images, read one after
        // another through readPos. The first two main images are the banner and the header.
        Bitmap[] mainBitmaps = new Bitmap[bitmapCountA];
        for (int i = 0; i < bitmapCountA; i++)
          mainBitmaps[i] = readImage(readDataIGP(section));
        bannerBitmap = mainBitmaps[0];
        headerBitmap = mainBitmaps[1];
        Bitmap[] extraBitmaps = new Bitmap[bitmapCountB];
        for (int i = 0; i < bitmapCountB; i++)
          extraBitmaps[i] = readImage(readDataIGP(section));
        // With L languages and hasFlagZ outside welcome mode, the language image is at L + index,
        // the button at 3L + 3 and the footer at 3L + 4. In welcome mode with hasFlagZ, the extra
        // image is at 2L + index and the button at 3L + 1. Without hasFlagZ, the button is at L.
        // Example: L = 2, not welcome, hasFlagZ: button 9, footer 10.
        int offset;
        if ((hasFlagZ) && (!isWelcome))
          offset = languageCodes.length;
        else
          offset = 0;
        languageBitmap = extraBitmaps[(languageIndex + offset)];
        int pos = offset + languageCodes.length;
        if ((hasFlagZ) && (isWelcome))
          pos += languageCodes.length;
        if (hasFlagZ)
        {
          if (isWelcome)
            extraBitmap = extraBitmaps[(languageIndex + pos)];
          pos += languageCodes.length;
          if (isWelcome)
          {
            if (hasFrench)
              extraBitmap = extraBitmaps[pos];
            pos++;
          }
        }
        if ((hasFlagZ) && (!isWelcome))
          pos += 3;
        buttonBitmap = extraBitmaps[pos];
        pos++;
        footerBitmap = extraBitmaps[pos];
        int frenchIndex = -1;
        // The French image is the FR entry of the language images, using the same L offset. If FR
        // is not a listed language, one further image (two with hasFlagZ) is read from the
        // section.
        for (int j = 0; j < languageCodes.length; j++)
          if (languageCodes[j].equals("FR"))
          {
            frenchIndex = j;
            break;
          }
        if ((frenchIndex >= 0) && (hasFrench))
        {
          frenchBitmap = extraBitmaps[(frenchIndex + ((hasFlagZ) && (!isWelcome) ? languageCodes.length : 0))];
        }
        else if ((hasFrench) && (frenchIndex == -1))
        {
          int count = hasFlagZ ? 2 : 1;
          Bitmap[] frenchBitmaps = new Bitmap[count];
          for (int j = 0; j < count; j++)
            frenchBitmaps[j] = readImage(readDataIGP(section));
          frenchBitmap = frenchBitmaps[((hasFlagZ) && (!isWelcome) ? 1 : 0)];
        }
        break;
      }
      case 3:
        // Section 3 holds one splash image per promo code, then maxPromoIndex pool images, then
        // maxPromoBitmapIndex group images. Each game then picks from the pools by the current
        // language.
        if (promoUrls != null)
        {
          for (int i = 0; i < promoUrls.length; i++)
          {
            Bitmap bitmap = resolutionName.equals("720x432") ? readLongImage(readDataIGP(section)) : readImage(readDataIGP(section));
            splashBitmaps.add(bitmap);
          }
          Bitmap[] indexBitmaps = new Bitmap[maxPromoIndex];
          Bitmap[] groupBitmaps = new Bitmap[maxPromoBitmapIndex];
          for (int i = 0; i < maxPromoIndex; i++)
            if (resolutionName.equals("720x432"))
              indexBitmaps[i] = readLongImage(readDataIGP(section));
            else
              indexBitmaps[i] = readImage(readDataIGP(section));
          for (int i = 0; i < maxPromoBitmapIndex; i++)
            if (resolutionName.equals("720x432"))
              groupBitmaps[i] = readLongImage(readDataIGP(section));
            else
              groupBitmaps[i] = readImage(readDataIGP(section));
          for (int i = 0; i < promoCount; i++)
          {
            // Example: promoIndexTable[0] = {0, 1} and languageIndex 1 make game 0 use pool image
            // 1.
            Bitmap bitmap = indexBitmaps[promoIndexTable[i][languageIndex]];
            promoBitmaps.add(bitmap);
            ArrayList<Bitmap> group = new ArrayList<>();
            for (int j = 0; j < promoCounts[i]; j++)
              group.add(groupBitmaps[promoBitmapTable[i][languageIndex][j]]);
            bitmapGroups.add(group);
          }
        }
        break;
      case 4:
        // Same layout for freemium. Entries are appended after the promo ones, so list positions
        // follow the promo-then-freemium order of gameProfiles.
        if (freemiumUrls != null)
        {
          for (int i = 0; i < freemiumUrls.length; i++)
          {
            Bitmap bitmap = resolutionName.equals("720x432") ? readLongImage(readDataIGP(section)) : readImage(readDataIGP(section));
            splashBitmaps.add(bitmap);
          }
          Bitmap[] indexBitmaps = new Bitmap[maxFreemiumIndex];
          Bitmap[] groupBitmaps = new Bitmap[maxFreemiumBitmapIndex];
          for (int i = 0; i < maxFreemiumIndex; i++)
            if (resolutionName.equals("720x432"))
              indexBitmaps[i] = readLongImage(readDataIGP(section));
            else
              indexBitmaps[i] = readImage(readDataIGP(section));
          for (int i = 0; i < maxFreemiumBitmapIndex; i++)
            if (resolutionName.equals("720x432"))
              groupBitmaps[i] = readLongImage(readDataIGP(section));
            else
              groupBitmaps[i] = readImage(readDataIGP(section));
          for (int i = 0; i < freemiumCount; i++)
          {
            Bitmap bitmap = indexBitmaps[freemiumIndexTable[i][languageIndex]];
            promoBitmaps.add(bitmap);
            ArrayList<Bitmap> group = new ArrayList<>();
            for (int j = 0; j < freemiumCounts[i]; j++)
              group.add(groupBitmaps[freemiumBitmapTable[i][languageIndex][j]]);
            bitmapGroups.add(group);
          }
        }
        break;
      case 5:
        // Passes the game language to SMS only when there are promo codes or analytics is on, the
        // same condition used for the other SMS calls.
        if ((promoCount > 0) || (IGPConfig.analyticsOn))
          SMS.setWrapperLanguage(gameLanguage);
        break;
      case 6:
        // With analytics on, this may swap in a downloaded mix; needsRefresh, as left by that
        // step, then selects which value the tracked event reports.
        if (IGPConfig.analyticsOn)
          updateIGPData();
        if (IGPConfig.networkCheck)
          trackEvent(51909, needsRefresh ? 234550 : 234549, groupName, "N/A", 0, 0, 238556, 216525);
        break;
      case 7:
        closeDataIGP();
        break;
      default:
        break;
    }
  }

  /**
   * Native event hook; trackEvent wraps it so a missing native library is ignored.
   */
  private static native void nativeTrackEvent(int p0, int p1, String p2, String p3, int p4, int p5, int p6, int p7);

  private static void initGenericIndex()
  {
    // Order of the run: base 0, R to Z as 1 to 9, A to P as 10 to 25. Example: 3 promo and 2
    // freemium codes give extra 2 + 1 = 3, so Q = 28.
    genericIndexBase = 0;
    genericIndexR = (genericIndexBase + 1);
    genericIndexS = (genericIndexR + 1);
    genericIndexT = (genericIndexS + 1);
    genericIndexU = (genericIndexT + 1);
    genericIndexV = (genericIndexU + 1);
    genericIndexW = (genericIndexV + 1);
    genericIndexX = (genericIndexW + 1);
    genericIndexY = (genericIndexX + 1);
    genericIndexZ = (genericIndexY + 1);
    genericIndexA = (genericIndexZ + 1);
    genericIndexB = (genericIndexA + 1);
    genericIndexC = (genericIndexB + 1);
    genericIndexD = (genericIndexC + 1);
    genericIndexE = (genericIndexD + 1);
    genericIndexF = (genericIndexE + 1);
    genericIndexG = (genericIndexF + 1);
    genericIndexH = (genericIndexG + 1);
    genericIndexI = (genericIndexH + 1);
    genericIndexJ = (genericIndexI + 1);
    genericIndexK = (genericIndexJ + 1);
    genericIndexL = (genericIndexK + 1);
    genericIndexM = (genericIndexL + 1);
    genericIndexN = (genericIndexM + 1);
    genericIndexO = (genericIndexN + 1);
    genericIndexP = (genericIndexO + 1);
    int extra;
    if (promoUrls != null)
      extra = promoUrls.length - 1 > 0 ? promoUrls.length - 1 : 0;
    else
      extra = 0;
    if (freemiumUrls != null)
      extra += freemiumUrls.length - 1 > 0 ? freemiumUrls.length - 1 : 0;
    genericIndexQ = extra + genericIndexP;
    // The code does not tell which of the slots no other screen reads holds which of these texts;
    // they take them in table order. The list rows show the texts of the buy and get buttons.
    priceTextIndex = STR_BUY = genericIndexR;
    defaultTextIndex = STR_GET = genericIndexS;
    STR_BUY_HINT = genericIndexT;
    // Slots U, Y, Z, A to G, P, Q and the base get no name here.
    STR_FREE_HINT = genericIndexV;
    STR_OK = genericIndexW;
    STR_SETTINGS = genericIndexX;
    STR_NO_SIM = genericIndexH;
    STR_ALREADY_INSTALLED = genericIndexI;
    STR_NO_CONNECTION_TITLE = genericIndexJ;
    STR_NO_CONNECTION_MESSAGE = genericIndexK;
    STR_DOWNLOAD_FAILED = genericIndexL;
    STR_DOWNLOAD_FAILED_DETAIL = genericIndexM;
    // One slot serves both the download error and the no-progress texts, and the next slot serves
    // both of their detail texts.
    STR_DOWNLOAD_ERROR = STR_NO_PROGRESS = genericIndexN;
    STR_DOWNLOAD_ERROR_DETAIL = STR_NO_PROGRESS_DETAIL = genericIndexO;
  }

  private static void readAndParseURLs()
  {
    try
    {
      // An unreadable data file marks the screen unavailable and leaves every list as it was.
      if (!openDataIGP())
      {
        isAvailable = false;
        return;
      }
      // Section 0 holds, in order: a skipped 16-bit field, the language list, five length-prefixed
      // strings with the two bitmap counts and the French flag among them, the resolution name,
      // two flags, and the promo and freemium tables.
      byte[] data = readDataIGP(0);
      readInt(data);
      languageNames = readHeaderList(data);
      languageCodes = getLanguageCode();
      int length = readInt(data);
      urlText = new String(data, readPos, length);
      readPos += length;
      length = readInt(data);
      stringOne = new String(data, readPos, length);
      readPos += length;
      length = readInt(data);
      stringTwo = new String(data, readPos, length);
      readPos += length;
      length = readInt(data);
      stringThree = new String(data, readPos, length);
      readPos += length;
      length = readInt(data);
      stringFive = new String(data, readPos, length);
      readPos += length;
      bitmapCountA = readInt(data);
      bitmapCountB = readInt(data);
      hasFrench = readInt(data) == 1;
      length = readInt(data);
      stringFour = new String(data, readPos, length);
      readPos += length;
      length = readInt(data);
      resolutionName = new String(data, readPos, length);
      readPos += length;
      hasFlagY = (readInt(data) == 1);
      hasFlagZ = (readInt(data) == 1);
      // For each group: the code list, one count per code, then per code L index entries followed
      // by L × count group entries. Example: one promo code with count 2 and L = 2 reads 2 indices
      // and then 4 group indices.
      promoUrls = readHeaderList(data);
      if (promoUrls != null)
      {
        promoCounts = new int[promoUrls.length];
        for (int i = 0; i < promoUrls.length; i++)
          promoCounts[i] = readInt(data);
        promoIndexTable = new int[promoUrls.length][];
        promoBitmapTable = new int[promoUrls.length][][];
        for (int i = 0; i < promoUrls.length; i++)
        {
          promoIndexTable[i] = new int[languageCodes.length];
          promoBitmapTable[i] = new int[languageCodes.length][];
        }
        for (int i = 0; i < languageCodes.length; i++)
          for (int j = 0; j < promoUrls.length; j++)
            promoBitmapTable[j][i] = new int[promoCounts[j]];
        for (int i = 0; i < promoUrls.length; i++)
        {
          for (int j = 0; j < languageCodes.length; j++)
          {
            promoIndexTable[i][j] = readInt(data);
            maxPromoIndex = (maxPromoIndex < promoIndexTable[i][j] ? promoIndexTable[i][j] : maxPromoIndex);
          }
          for (int j = 0; j < languageCodes.length; j++)
            for (int k = 0; k < promoCounts[i]; k++)
            {
              promoBitmapTable[i][j][k] = readInt(data);
              maxPromoBitmapIndex = (maxPromoBitmapIndex < promoBitmapTable[i][j][k] ? promoBitmapTable[i][j][k] : maxPromoBitmapIndex);
            }
        }
        // Turns the highest index read into a pool size. Example: a highest index of 4 makes case
        // 3 read 5 images.
        maxPromoIndex += 1;
        maxPromoBitmapIndex += 1;
      }
      freemiumUrls = readHeaderList(data);
      if (freemiumUrls != null)
      {
        freemiumCounts = new int[freemiumUrls.length];
        for (int i = 0; i < freemiumUrls.length; i++)
          freemiumCounts[i] = readInt(data);
        freemiumIndexTable = new int[freemiumUrls.length][];
        freemiumBitmapTable = new int[freemiumUrls.length][][];
        for (int i = 0; i < freemiumUrls.length; i++)
        {
          freemiumIndexTable[i] = new int[languageCodes.length];
          freemiumBitmapTable[i] = new int[languageCodes.length][];
        }
        for (int i = 0; i < languageCodes.length; i++)
          for (int j = 0; j < freemiumUrls.length; j++)
            freemiumBitmapTable[j][i] = new int[freemiumCounts[j]];
        for (int i = 0; i < freemiumUrls.length; i++)
        {
          for (int j = 0; j < languageCodes.length; j++)
          {
            freemiumIndexTable[i][j] = readInt(data);
            maxFreemiumIndex = (maxFreemiumIndex < freemiumIndexTable[i][j] ? freemiumIndexTable[i][j] : maxFreemiumIndex);
          }
          for (int j = 0; j < languageCodes.length; j++)
            for (int k = 0; k < freemiumCounts[i]; k++)
            {
              freemiumBitmapTable[i][j][k] = readInt(data);
              maxFreemiumBitmapIndex = (maxFreemiumBitmapIndex < freemiumBitmapTable[i][j][k] ? freemiumBitmapTable[i][j][k] : maxFreemiumBitmapIndex);
            }
        }
        maxFreemiumIndex += 1;
        maxFreemiumBitmapIndex += 1;
      }
      closeDataIGP();
    }
    catch (Exception e)
    {
      // A truncated or malformed section ends here, with the screen marked unavailable before any
      // profile is built.
      isAvailable = false;
      e.printStackTrace();
      return;
    }
    // Must follow the parse, because Q depends on the number of codes.
    initGenericIndex();
    try
    {
      templateUrl = getAppProperty("URL-TEMPLATE-GAME");
      // A missing or rejected template marks the screen unavailable and returns before any profile
      // is built. A valid template switches parseSplash to redirect links.
      if (!checkURL(templateUrl, 7))
      {
        isAvailable = false;
        return;
      }
      templateUrl = templateUrl.trim();
      hasTemplate = true;
      hasGameSuffix = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    gameProfiles = new ArrayList<>();
    if (promoUrls != null)
      for (int i = 0; i < promoUrls.length; i++)
      {
        // Promo profiles take positions 0 to n-1 with type 1; freemium profiles follow with type
        // 0, each numbered from "1" within its own group.
        IGPMixProfile profile = new IGPMixProfile(promoUrls[i], i, 1, "" + (i + 1));
        parseSplash(i, promoUrls[i], 7, "IGP-PROMOS", templateUrl, 1, profile);
        gameProfiles.add(profile);
      }
    if (freemiumUrls != null)
    {
      int offset = promoUrls != null ? promoUrls.length : 0;
      for (int i = 0; i < freemiumUrls.length; i++)
      {
        IGPMixProfile profile = new IGPMixProfile(freemiumUrls[i], offset + i, 0, "" + (i + 1));
        parseSplash(offset + i, freemiumUrls[i], 7, "IGP-FREEMIUM", templateUrl, 0, profile);
        gameProfiles.add(profile);
      }
    }
    if (promoUrls != null)
      promoCount = promoUrls.length;
    if (freemiumUrls != null)
      freemiumCount = freemiumUrls.length;
    totalGameCount = (promoCount + freemiumCount);
    buildGameItems();
    gameIds = IGPConfig.gameIds;
    try
    {
      // An operator link that passes checkURL adds an extra row below the games; its "ctg" suffix
      // is added once welcome mode is known.
      String str = getAppProperty("URL-OPERATOR").trim();
      if (checkURL(str, 7))
      {
        operatorValue = str;
        operatorUrl = operatorValue;
        hasOperatorUrl = true;
      }
      else
      {
        hasOperatorUrl = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The property can only clear welcome mode: it must be "1", and hasFlagZ must be set, for an
    // earlier true value to survive.
    boolean bool = getAppProperty("IGP-WELCOME").toUpperCase().compareTo("1") == 0;
    if ((!bool) || (!hasFlagZ))
      isWelcome = false;
    layoutPrefix = isWelcome ? "WDIGP" : "DIGP";
    // Example: analytics on, not welcome, gives "DIGP253"; no promos and analytics off in welcome
    // mode gives "WIGP252".
    if ((promoCount > 0) || (IGPConfig.analyticsOn))
      groupName = layoutPrefix + versionCode;
    else
      groupName = (isWelcome ? "WIGP" : "IGP") + versionCode;
    if ((hasOperatorUrl) && (hasGameSuffix))
    {
      operatorUrl += "&ctg=" + (isWelcome ? "WCCTL" : "CCTL");
      totalGameCount += 1;
    }
    // Version gate: "2.5.2" needs no promos and at least one freemium, "2.5.2d" needs promos, and
    // "2.5.3" needs analytics. Any other version, or no enabled profile, leaves the screen
    // unavailable.
    if ((promoSplashCount <= 0) && (freemiumSplashCount <= 0))
    {
      isAvailable = false;
    }
    else
    {
      igpVersion = getAppProperty("IGP-VERSION");
      if (igpVersion.compareTo("2.5.2") == 0)
      {
        if (promoCount > 0)
        {
          isAvailable = false;
          return;
        }
        if (freemiumCount <= 0)
        {
          isAvailable = false;
          return;
        }
      }
      else if (igpVersion.compareTo("2.5.2d") == 0)
      {
        if (promoCount <= 0)
        {
          isAvailable = false;
          return;
        }
      }
      else if (igpVersion.compareTo("2.5.3") == 0)
      {
        if (!IGPConfig.analyticsOn)
        {
          isAvailable = false;
          return;
        }
      }
      else
      {
        isAvailable = false;
        return;
      }
      if (getPagesCount() > 0)
        isAvailable = true;
    }
  }

  private static int getPagesCount()
  {
    int count = 0;
    // Counts profiles that parseSplash or parseSplashForDynamic enabled.
    for (int i = 0; i < gameProfiles.size(); i++)
      if (gameProfiles.get(i).isEnabled())
        count++;
    return count;
  }

  private static void CheckSMSProfile()
  {
    if ((promoCount > 0) || (IGPConfig.analyticsOn))
    {
      String country = SMS.getProfileCountry();
      isSmsProfile = SMS.CheckProfileSFR();
      // Germanic is true for the three listed countries, or whenever SMS.CheckProfileSFR returned
      // true.
      if (country != null)
        isSmsGermanic = (country.equals("Germany")) || (country.equals("Denmark")) || (country.equals("Austria"));
      if (!isSmsGermanic)
        isSmsGermanic = isSmsProfile;
    }
    else
    {
      isSmsProfile = false;
      isSmsGermanic = false;
    }
  }

  private static void parseSplash(int index, String code, int flags, String propertyKey, String template, int type, IGPMixProfile profile)
  {
    try
    {
      String str;
      // With a template, the link comes from the code's entry in the group property; without one,
      // it comes from a property named "-" plus the code.
      if (hasTemplate)
        str = getRedirLink(getAppProperty(propertyKey), code, template);
      else
        str = getAppProperty("-" + code);
      // checkURL with flags 7 rejects null or blank values, DEL, NO and 0, so rejected codes stay
      // disabled and do not use up a number.
      if ((checkURL(str, flags)) && ((str.toUpperCase().compareTo("NO") != 0) || (str.toUpperCase().compareTo("0") != 0)))
      {
        profile.setEnabled(true);
        profile.setTitle(str);
        if (profile.isEnabled())
          switch (type)
          {
          case 0:
            freemiumSplashCount += 1;
            // The running count is zero-padded to two digits. Example: the third enabled promo
            // gets "&ctg=SC03" and the twelfth freemium gets "&ctg=SCFR12".
            if (hasGameSuffix)
              profile.setTitle(str + "&ctg=SCFR" + (freemiumSplashCount < 10 ? "0" : "") + freemiumSplashCount);
            break;
          case 1:
            promoSplashCount += 1;
            if (hasGameSuffix)
              profile.setTitle(str + "&ctg=SC" + (promoSplashCount < 10 ? "0" : "") + promoSplashCount);
            break;
          default:
            break;
          }
      }
    }
    catch (Exception e)
    {
    }
  }

  private static void parseSplashForDynamic(int index, String code, int flags, String propertyKey, String template, int type, IGPMixProfile profile)
  {
    try
    {
      String str;
      if (hasTemplate)
      {
        // Fills the template directly with the code, with no property lookup. A template without
        // XXXX throws here, and the catch leaves the profile unchanged.
        int i = template.lastIndexOf("XXXX");
        str = template.substring(0, i) + code + template.substring(i + "XXXX".length());
      }
      else
      {
        str = getAppProperty("-" + code);
      }
      // Every dynamic profile is enabled and numbered with the click counters, in the same format
      // as parseSplash.
      profile.setEnabled(true);
      profile.setTitle(str);
      if (profile.isEnabled())
        switch (type)
        {
        case 0:
          freemiumClickCount += 1;
          if (hasGameSuffix)
            profile.setTitle(str + "&ctg=SCFR" + (freemiumClickCount < 10 ? "0" : "") + freemiumClickCount);
          break;
        case 1:
          promoClickCount += 1;
          if (hasGameSuffix)
            profile.setTitle(str + "&ctg=SC" + (promoClickCount < 10 ? "0" : "") + promoClickCount);
          break;
        default:
          break;
        }
    }
    catch (Exception e)
    {
    }
  }

  public static void Initialize(Context context, int width, int height)
  {
    // Must run before loadResources and before this activity starts. It stores the screen size and
    // assets, clears the counters the parse only increments, and then parses the data file.
    isRunning = true;
    screenWidth = width;
    screenHeight = height;
    halfWidth = (screenWidth >> 1);
    halfHeight = (screenHeight >> 1);
    assetManager = context.getAssets();
    appContext = context;
    maxPromoIndex = 0;
    maxPromoBitmapIndex = 0;
    maxFreemiumIndex = 0;
    maxFreemiumBitmapIndex = 0;
    urlText = null;
    stringOne = null;
    arabicTypeface = null;
    promoSplashCount = 0;
    freemiumSplashCount = 0;
    // This version suffix ends up in groupName and so in the tracked events.
    versionCode = IGPConfig.analyticsOn ? "253" : "252";
    readAndParseURLs();
    if ((promoCount > 0) || (IGPConfig.analyticsOn))
    {
      SMS.stateInitIGP();
      if (promoUrls != null)
        SMS.setPromoList(promoUrls);
      SMS.SetIGPOptimize(false);
    }
    // The template is only needed while the profiles are built.
    templateUrl = null;
    if (IGPConfig.analyticsOn)
    {
      IGPUtils.GetGLGameInstalled(context);
      IGPUtils.ResetNewIGPGameShowed();
    }
    System.gc();
  }

  public static void setAnonymousCredential(String credential)
  {
    anonymousCredentialValue = credential;
  }

  public static String getAnonymousCredential()
  {
    return anonymousCredentialValue;
  }

  public static void setGameLanguage(String language)
  {
    gameLanguage = language;
  }

  public static void unloadResources()
  {
    // Drops the string table and every bitmap; loadResources must run again before the screen is
    // shown again.
    stringOffsets = null;
    strings = null;
    ReleaseImageData();
    bannerBitmap = null;
    headerBitmap = null;
    welcomeBitmap = null;
    buttonBitmap = null;
    footerBitmap = null;
    languageBitmap = null;
    extraBitmap = null;
    welcomeLogoBitmap = null;
    frenchBitmap = null;
    drawingCache = null;
    loaderThread = null;
  }

  public void exitIGP()
  {
    // Saves state before unloadResources so the display lists are still intact.
    if (IGPConfig.analyticsOn)
      saveStateIGP();
    isExiting = true;
    if ((promoCount > 0) || (IGPConfig.analyticsOn))
      SMS.clearWrapperData();
    unloadResources();
    isRunning = false;
    // With the banner option, activities are cleared before SMS.StartGame; without it, after.
    if (IGPConfig.showBanner)
      IGPUtils.CLEAR_IGP_ACTIVITIES();
    if ((promoCount > 0) || (IGPConfig.analyticsOn))
      SMS.StartGame();
    if (!IGPConfig.showBanner)
      IGPUtils.CLEAR_IGP_ACTIVITIES();
    // Once this is above 0, back in welcome mode closes the screen instead of moving the task to
    // the back.
    SUtils.shareStatus += 1;
    anonymousCredentialValue = null;
  }

  static void StartDownloadOnlineMix()
  {
    // Starts a download thread only with connectivity and when no download is already running.
    if ((IGPUtils.HasConnectivity()) && (!IGPDownloadOnlineMix.isDownloadingMix))
    {
      new Thread(new IGPDownloadOnlineMix()).start();
    }
  }

  public static void saveStateIGP()
  {
    IGPUtils.GetGLGameInstalled(appContext);
    IGP.shownGameCodes = "";
    IGP.hiddenGameCodes = "";
    // The feed values come from the first non-empty mix among the temp, new and old files. With
    // none of them, they fall back to "embedded" with two empty values.
    String[] feedValues = { "", "", "" };
    ArrayList<IGPMixProfile> oldList = getIGPDisplayList("IGPOldMix.xml", false);
    ArrayList<IGPMixProfile> newList = getIGPDisplayList("IGPMixTemp.xml", true);
    if (newList.size() > 0)
      feedValues = IGPDownloadOnlineMix.getWelcomeDisplayIGPMix(IGPDownloadOnlineMix.ReadIGPMix("IGPMixTemp.xml"));
    if (newList.size() == 0)
    {
      newList = getIGPDisplayList("IGPNewMix.xml", true);
      if (newList.size() > 0)
        feedValues = IGPDownloadOnlineMix.getWelcomeDisplayIGPMix(IGPDownloadOnlineMix.ReadIGPMix("IGPNewMix.xml"));
    }
    if ((feedValues[0].equals("")) && (oldList.size() > 0))
      feedValues = IGPDownloadOnlineMix.getWelcomeDisplayIGPMix(IGPDownloadOnlineMix.ReadIGPMix("IGPOldMix.xml"));
    if (feedValues[0].equals(""))
    {
      feedValues[0] = "embedded";
      feedValues[1] = "";
      feedValues[2] = "";
    }
    IGPUtils.setWelcomeDisplayFeedValue(feedValues);
    boolean bool = IGPUtils.HasConnectivity();
    // Offline with no old mix, or online with no new mix, records "default". Otherwise the game
    // names of the first complete list are recorded: the new list first, then the old.
    if (((!bool) && (oldList.size() == 0)) || ((bool) && (newList.size() == 0)))
    {
      IGPUtils.SetNewIGPGameShowed("default");
    }
    else
    {
      boolean complete = false;
      if ((newList != null) && (newList.size() > 0))
      {
        complete = true;
        for (int m = 0; m < newList.size(); m++)
        {
          IGPMixProfile profile = newList.get(m);
          // A list counts as complete only if the description, icon and preview files of every
          // entry exist.
          if ((!IGPUtils.IsFileExisted(profile.getDescription())) || (!IGPUtils.IsFileExisted(profile.getIconUrl())) || (!IGPUtils.IsFileExisted(profile.getPreviewUrl())))
          {
            complete = false;
            break;
          }
        }
      }
      String gameCodes;
      if (complete)
      {
        gameCodes = IGP.shownGameCodes;
      }
      else
      {
        if ((oldList != null) && (oldList.size() > 0))
        {
          complete = true;
          for (int m = 0; m < oldList.size(); m++)
          {
            IGPMixProfile profile = oldList.get(m);
            if ((!IGPUtils.IsFileExisted(profile.getDescription())) || (!IGPUtils.IsFileExisted(profile.getIconUrl())) || (!IGPUtils.IsFileExisted(profile.getPreviewUrl())))
            {
              complete = false;
              break;
            }
          }
        }
        if (complete)
          gameCodes = IGP.hiddenGameCodes;
        else
          gameCodes = "";
        newList = oldList;
      }
      // A complete list with no names, while a refresh is pending, records "default" unless it
      // matches the default mix.
      if ((needsRefresh) && (gameCodes.equals("")) && (complete) && (!IGPDownloadOnlineMix.Compare2DefaultIGPMix(newList)))
        gameCodes = "default";
      if (!gameCodes.equals(""))
        IGPUtils.SetNewIGPGameShowed(gameCodes);
    }
  }

  private static ArrayList<IGPMixProfile> getIGPDisplayList(String fileName, boolean isNewMix)
  {
    ArrayList<IGPMixProfile> displayList = new ArrayList<>();
    ArrayList<IGPMixProfile> profiles = IGPDownloadOnlineMix.ConvertIGPMix2ProfileArray(fileName);
    // The list holds at most as many entries as there are type-0 profiles. Unavailable type 0 are
    // added first, then unavailable type 1, then available type 0 as filler. Example: types [0
    // available, 0 not, 1 not, 1 not] give maxCount 2 and the entries #2 and #3.
    int maxCount = getNumGameDisplay(profiles);
    int count = 0;
    for (int k = 0; k < profiles.size(); k++)
    {
      IGPMixProfile profile = profiles.get(k);
      if ((profile.getType() == 0) && (!IGPUtils.IsGameAvailable(profile)))
      {
        displayList.add(profile);
        count++;
        if (isNewMix)
          IGP.shownGameCodes += profile.getName();
        else
          IGP.hiddenGameCodes += profile.getName();
      }
    }
    for (int k = 0; (k < profiles.size()) && (count < maxCount); k++)
    {
      IGPMixProfile profile = profiles.get(k);
      if ((profile.getType() == 1) && (!IGPUtils.IsGameAvailable(profile)))
      {
        displayList.add(profile);
        if (isNewMix)
          IGP.shownGameCodes += profile.getName();
        else
          IGP.hiddenGameCodes += profile.getName();
        count++;
      }
    }
    for (int k = 0; (k < profiles.size()) && (count < maxCount); k++)
    {
      IGPMixProfile profile = profiles.get(k);
      if ((profile.getType() == 0) && (IGPUtils.IsGameAvailable(profile)))
      {
        displayList.add(profile);
        if (isNewMix)
          IGP.shownGameCodes += profile.getName();
        else
          IGP.hiddenGameCodes += profile.getName();
        count++;
      }
    }
    return displayList;
  }

  public static void trackEvent(int event, int value, String group, String label, int param1, int param2, int param3, int param4)
  {
    try
    {
      // Exceptions and a missing native library are swallowed, so tracking never stops the caller.
      nativeTrackEvent(event, value, group, label, param1, param2, param3, param4);
    }
    catch (UnsatisfiedLinkError | Exception e)
    {
    }
  }

  static void updateIGPData()
  {
    IGPUtils.createdSDPath();
    // Name strings must be cleared before getIGPDisplayList appends to them.
    IGP.shownGameCodes = "";
    IGP.hiddenGameCodes = "";
    ArrayList<IGPMixProfile> oldList = getIGPDisplayList("IGPOldMix.xml", false);
    ArrayList<IGPMixProfile> newList = getIGPDisplayList("IGPMixTemp.xml", true);
    if (newList.size() == 0)
      newList = getIGPDisplayList("IGPNewMix.xml", true);
    needsRefresh = false;
    boolean bool = IGPUtils.HasConnectivity();
    // Without a usable list, the refresh flag is raised and a download is started instead.
    if (((!bool) && (oldList.size() == 0)) || ((bool) && (newList.size() == 0)))
    {
      needsRefresh = true;
      StartDownloadOnlineMix();
    }
    else
    {
      boolean complete = false;
      if ((newList != null) && (newList.size() > 0))
      {
        complete = true;
        for (int m = 0; m < newList.size(); m++)
        {
          IGPMixProfile profile = newList.get(m);
          if ((!IGPUtils.IsFileExisted(profile.getDescription())) || (!IGPUtils.IsFileExisted(profile.getIconUrl())) || (!IGPUtils.IsFileExisted(profile.getPreviewUrl())))
          {
            complete = false;
            break;
          }
        }
      }
      if (complete)
      {
        // A complete temp mix is copied to the new file and kept as the old one. An incomplete one
        // is renamed to the new file, and the old list is tried instead.
        IGPUtils.CopyFile("IGPMixTemp.xml", "IGPNewMix.xml");
        IGPUtils.RenameFile("IGPMixTemp.xml", "IGPOldMix.xml");
      }
      else
      {
        IGPUtils.RenameFile("IGPMixTemp.xml", "IGPNewMix.xml");
        if ((oldList != null) && (oldList.size() > 0))
        {
          complete = true;
          for (int m = 0; m < oldList.size(); m++)
          {
            IGPMixProfile profile = oldList.get(m);
            if ((!IGPUtils.IsFileExisted(profile.getDescription())) || (!IGPUtils.IsFileExisted(profile.getIconUrl())) || (!IGPUtils.IsFileExisted(profile.getPreviewUrl())))
            {
              complete = false;
              break;
            }
          }
        }
        newList = oldList;
      }
      if (complete)
      {
        // A complete list replaces every loaded image, count and profile. Icon, description and
        // preview files become the splash, main and group images, and a game index of 0 counts as
        // freemium.
        ReleaseImageData();
        promoCount = 0;
        freemiumCount = 0;
        totalGameCount = 0;
        promoBitmaps = new ArrayList<>();
        splashBitmaps = new ArrayList<>();
        bitmapGroups = new ArrayList<>();
        gameProfiles = new ArrayList<>();
        for (int m = 0; m < newList.size(); m++)
        {
          IGPMixProfile profile = newList.get(m);
          splashBitmaps.add(LoadImageFromFile(profile.getIconUrl()));
          promoBitmaps.add(LoadImageFromFile(profile.getDescription()));
          ArrayList<Bitmap> group = new ArrayList<>();
          group.add(LoadImageFromFile(profile.getPreviewUrl()));
          bitmapGroups.add(group);
          if (profile.getGameIndex() == 0)
            freemiumCount += 1;
          else
            promoCount += 1;
        }
        // The arrays are sized by the first pass and filled by the second, with separate promo and
        // freemium cursors.
        promoUrls = new String[promoCount];
        freemiumUrls = new String[freemiumCount];
        gameIds = new String[freemiumUrls.length];
        try
        {
          templateUrl = getAppProperty("URL-TEMPLATE-GAME");
          if (!checkURL(templateUrl, 7))
          {
            // A bad template marks the screen unavailable and returns with gameProfiles still
            // empty.
            isAvailable = false;
            return;
          }
          templateUrl = templateUrl.trim();
          hasTemplate = true;
          hasGameSuffix = true;
        }
        catch (Exception e)
        {
        }
        int curPromo = 0;
        int curFreemium = 0;
        for (int m = 0; m < newList.size(); m++)
        {
          IGPMixProfile profile = newList.get(m);
          // The position in the list becomes the profile count, which buildGameItems uses as the
          // item position.
          profile.setCount(m);
          if (profile.getGameIndex() == 0)
          {
            gameIds[curFreemium] = profile.getDownloadUrl();
            profile.setUrl("" + (curFreemium + 1));
            parseSplashForDynamic(curFreemium, profile.getName(), 7, "IGP-FREEMIUM", templateUrl, 0, profile);
            freemiumUrls[curFreemium] = profile.getName();
            curFreemium++;
          }
          else
          {
            profile.setUrl("" + (curPromo + 1));
            parseSplashForDynamic(curPromo, profile.getName(), 7, "IGP-PROMOS", templateUrl, 1, profile);
            promoUrls[curPromo] = profile.getName();
            curPromo++;
          }
          gameProfiles.add(profile);
        }
        totalGameCount = (promoCount + freemiumCount);
        buildGameItems();
      }
      else
      {
        needsRefresh = true;
      }
      // The promo list is passed to SMS only when the downloaded list was used.
      if ((!needsRefresh) && (promoCount > 0))
        SMS.setPromoList(promoUrls);
      StartDownloadOnlineMix();
    }
  }

  // B's screenshot page reads the games as GameItem: id is the game code, position the index in
  // gameProfiles, type 1 promo or 0 freemium, imageUrl the page code, accessType the list type.
  private static void buildGameItems()
  {
    vGames = new ArrayList<>();
    for (IGPMixProfile profile : gameProfiles)
    {
      GameItem item = new GameItem(profile.getName(), profile.getCount(), profile.getGameIndex(), profile.getUrl());
      item.accessType = profile.getType();
      vGames.add(item);
    }
  }

  private static Bitmap LoadImageFromFile(String dataFile)
  {
    Bitmap bmp = null;
    try
    {
      // Only the name after the last slash is used. Example: "a/b/icon.png" is read as icon.png in
      // the store folder for igpCode. A missing or undecodable file yields null.
      String imageName = dataFile.substring(dataFile.lastIndexOf("/") + 1);
      File file = new File(IGPUtils.GetStorePath() + "/" + igpCode + "/" + imageName);
      if (file.exists())
      {
        FileInputStream stream = new FileInputStream(file);
        try
        {
          bmp = BitmapFactory.decodeStream(stream);
        }
        finally
        {
          stream.close();
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return bmp;
  }

  /**
   * Counts type-0 profiles; getIGPDisplayList uses this as its display limit.
   */
  private static int getNumGameDisplay(ArrayList<IGPMixProfile> profiles)
  {
    int size = profiles.size();
    int count = 0;
    for (int j = 0; j < size; j++)
      if (profiles.get(j).getType() == 0)
        count++;
    return count;
  }

  @Override
  public void onBackPressed()
  {
    // The first back in welcome mode moves the task to the back without exiting.
    if ((SUtils.shareStatus == 0) && (isWelcome))
    {
      sendToBack();
    }
    else
    {
      super.onBackPressed();
      exitIGP();
    }
  }

  private void sendToBack()
  {
    moveTaskToBack(true);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Immersive mode is reapplied to the last created instance of this screen.
    LowProfileListener.ActivateImmersiveMode(currentActivity);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // A force-stop flag finishes at once, before any view is touched.
    if (IGPUtils.IsForceStop())
    {
      finish();
    }
    else
    {
      if (IGPConfig.debugEnabled)
        getWindow().getDecorView().setDrawingCacheEnabled(true);
      currentActivity = this;
      if (isTablet)
        setContentView(2130968706);
      else
        setContentView(2130968700);
      setRequestedOrientation(!isTablet ? 6 : 1);
      density = getResources().getDisplayMetrics().density;
      layoutDone = false;
      // Must run before the views are built, so the list rows can read the SMS flags.
      CheckSMSProfile();
      buttonOne = ((Button)findViewById(2131558701));
      buttonOne.setOnTouchListener(touchListener);
      if (isWelcome)
        buttonOne.setVisibility(View.GONE);
      else
        buttonOne.setVisibility(View.VISIBLE);
      buttonTwo = ((Button)findViewById(2131558693));
      buttonTwo.setOnTouchListener(touchListener);
      imageThree = ((ImageView)findViewById(2131558694));
      imageFour = ((ImageView)findViewById(2131558692));
      layoutOne = ((LinearLayout)findViewById(2131558686));
      layoutTwo = ((LinearLayout)findViewById(2131558695));
      layoutThree = ((LinearLayout)findViewById(2131558698));
      relativeOne = ((RelativeLayout)findViewById(2131558687));
      relativeTwo = ((RelativeLayout)findViewById(2131558690));
      layoutFour = ((LinearLayout)findViewById(2131558685));
      // Welcome mode shows the welcome layouts and takes the main image views from that branch;
      // list mode hides them and uses the list-branch views.
      if (isWelcome)
      {
        layoutOne.setVisibility(0);
        layoutTwo.setVisibility(0);
        layoutThree.setVisibility(8);
        imageOne = ((ImageView)findViewById(2131558696));
        imageTwo = ((ImageView)findViewById(2131558697));
        imageFive = ((ImageView)findViewById(2131558688));
        imageSix = ((ImageView)findViewById(2131558689));
        layoutOne.setOnTouchListener(touchListener);
      }
      else
      {
        layoutOne.setVisibility(8);
        layoutTwo.setVisibility(8);
        layoutThree.setVisibility(0);
        imageOne = ((ImageView)findViewById(2131558699));
        imageTwo = ((ImageView)findViewById(2131558700));
      }
      imageOne.setOnTouchListener(touchListener);
      layoutFive = ((LinearLayout)findViewById(2131558683));
      if ((headerBitmap != null) && (imageThree != null))
        imageThree.setImageBitmap(headerBitmap);
      if ((languageBitmap != null) && (imageTwo != null))
      {
        imageTwo.setImageBitmap(languageBitmap);
        // When French art exists, it replaces the language image.
        if ((hasFrench) && (frenchBitmap != null))
          imageTwo.setImageBitmap(frenchBitmap);
      }
      if ((extraBitmap != null) && (imageFour != null))
        imageFour.setImageBitmap(extraBitmap);
      if ((welcomeBitmap != null) && (imageFive != null))
        imageFive.setImageBitmap(welcomeBitmap);
      if ((welcomeLogoBitmap != null) && (imageSix != null))
        imageSix.setImageBitmap(welcomeLogoBitmap);
      if ((buttonBitmap != null) && (imageOne != null))
        imageOne.setImageBitmap(buttonBitmap);
      // Layout is adjusted here only without resolutionScale. Large screens get fixed pixel sizes,
      // and others get sizes derived from the banner.
      if (!resolutionScale)
        if (IsResolutionScale())
          adjustLayoutScaled();
        else
          adjustLayoutFixed();
      // Blocks the back key and clears the debug capture until the first focus change.
      isLayoutReady = false;
      drawingCache = null;
      isExiting = false;
    }
  }

  private void adjustLayoutScaled()
  {
    LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams)layoutFour.getLayoutParams();
    if ((listParams != null) && (!isTablet))
    {
      listParams.weight = 0.3F;
      if (isWelcome)
        listParams.setMargins(0, 0, 0, 0);
      else
        listParams.setMargins(0, 0, 0, 0);
    }
    LinearLayout.LayoutParams sideParams = (LinearLayout.LayoutParams)layoutFive.getLayoutParams();
    if ((sideParams != null) && (!isTablet))
      sideParams.setMargins(7, 0, 7, 0);
    if (isWelcome)
    {
      LinearLayout.LayoutParams welcomeParams = (LinearLayout.LayoutParams)layoutOne.getLayoutParams();
      if (welcomeParams != null)
      {
        welcomeParams.height = 330;
        welcomeParams.width = 260;
      }
      RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)imageFive.getLayoutParams();
      if (imageParams != null)
      {
        imageParams.height = 250;
        imageParams.width = 260;
      }
      imageParams = (RelativeLayout.LayoutParams)imageSix.getLayoutParams();
      if (imageParams != null)
      {
        imageParams.height = 250;
        imageParams.width = 260;
      }
      if (extraBitmap != null)
      {
        LinearLayout.LayoutParams extraParams = (LinearLayout.LayoutParams)imageFour.getLayoutParams();
        if (extraParams != null)
        {
          // Example: a 100-pixel-high extra bitmap at density 1.5 gets a height of 150 - 25 = 125.
          extraParams.height = ((int)(extraBitmap.getHeight() * density) - 25);
          extraParams.width = ((int)(extraBitmap.getWidth() * density) - 60);
        }
      }
      imageParams = (RelativeLayout.LayoutParams)imageOne.getLayoutParams();
      if (imageParams != null)
      {
        imageParams.height = 184;
        imageParams.width = 184;
      }
      imageParams = (RelativeLayout.LayoutParams)imageTwo.getLayoutParams();
      if (imageParams != null)
      {
        imageParams.height = 184;
        imageParams.width = 184;
      }
    }
  }

  private void adjustLayoutFixed()
  {
    if (bannerBitmap != null)
    {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)layoutFour.getLayoutParams();
      if (layoutParams != null)
      {
        if (isTablet)
        {
          // Tablet list height is the screen height minus three banners minus 45 or 68 dp.
          // Example: screen 1280, banner 100, density 2, list mode: 1280 - 300 - 136 = 844.
          layoutParams.height = (screenHeight - bannerBitmap.getHeight() * 3);
          if (isWelcome)
            layoutParams.height = ((int)(layoutParams.height - 45.0F * density));
          else
            layoutParams.height = ((int)(layoutParams.height - 68.0F * density));
          if (isWelcome)
            layoutParams.bottomMargin = ((int)(density * 15.0F));
        }
        else
        {
          // Phone list width leaves room for the banner column and 24 pixels.
          layoutParams.width = (screenWidth - bannerBitmap.getWidth() - 24);
        }
        layoutFour.setLayoutParams(layoutParams);
      }
      layoutParams = (LinearLayout.LayoutParams)layoutFive.getLayoutParams();
      if (layoutParams != null)
      {
        if (isTablet)
        {
          // Example: a 100-pixel banner gives the side column 3 × 100 + 9 = 309 pixels.
          layoutParams.height = (bannerBitmap.getHeight() * 3 + 9);
          if (isWelcome)
            layoutParams.topMargin = ((int)(density * 15.0F));
        }
        else
        {
          layoutParams.width = bannerBitmap.getWidth();
        }
        layoutFive.setLayoutParams(layoutParams);
      }
      if ((isWelcome) && (welcomeBitmap != null))
      {
        layoutParams = (LinearLayout.LayoutParams)layoutOne.getLayoutParams();
        if (layoutParams != null)
        {
          if (isTablet)
          {
            layoutParams.height = (headerBitmap.getHeight() + 0);
            layoutParams.width = (headerBitmap.getWidth() + 0);
          }
          else
          {
            layoutParams.height = headerBitmap.getHeight();
            layoutParams.width = headerBitmap.getWidth();
          }
          layoutOne.setLayoutParams(layoutParams);
        }
        layoutParams = (LinearLayout.LayoutParams)relativeOne.getLayoutParams();
        if (layoutParams != null)
        {
          layoutParams.height = 258;
          layoutParams.width = 276;
        }
        layoutParams = (LinearLayout.LayoutParams)relativeTwo.getLayoutParams();
        if (layoutParams != null)
        {
          // The welcome area below the fixed 258-pixel block takes the rest of the header height.
          layoutParams.height = (headerBitmap.getHeight() - 250 - 8);
          layoutParams.width = (welcomeBitmap.getWidth() + 16);
        }
      }
    }
  }

  // Flags: 1 rejects null or empty, 2 rejects "DEL", 4 rejects "NO" and "0"
  private static boolean checkURL(String url, int flags)
  {
    // A null value passes unless flag 1 is set. Other checks compare the trimmed value
    // case-insensitively; for example " del " with flag 2 is rejected.
    if (url == null)
    {
      if ((flags & 0x1) != 0)
        return false;
    }
    else
    {
      url = url.trim();
      if (((flags & 0x1) != 0) && (url.length() == 0))
        return false;
      if (((flags & 0x2) != 0) && (url.toUpperCase().compareTo("DEL") == 0))
        return false;
      if (((flags & 0x4) != 0) && ((url.toUpperCase().compareTo("NO") == 0) || (url.toUpperCase().compareTo("0") == 0)))
        return false;
    }
    return true;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    // With no profiles, the screen exits at once on its first focus change.
    if ((gameProfiles == null) || (gameProfiles.size() == 0))
    {
      exitIGP();
    }
    else
    {
      if (!layoutDone)
      {
        layoutDone = true;
        gameListView = ((IGPListView)findViewById(2131558684));
        if (IsResolutionScale())
        {
          if (resolutionScale)
          {
            if (isTablet)
            {
              LinearLayout.LayoutParams sideParams = (LinearLayout.LayoutParams)layoutFive.getLayoutParams();
              int buttonHeight;
              if (isWelcome)
              {
                // The row height passed to the adapter depends on device and mode. Example:
                // welcome mode on a 1280-pixel-high tablet gives 1280 × 70 / 300 = 298.
                gameAdapter = new IGPGameItem(this, android.R.layout.simple_list_item_1, gameProfiles, gameListView, screenHeight * 70 / 300);
                buttonHeight = 0;
              }
              else
              {
                gameAdapter = new IGPGameItem(this, android.R.layout.simple_list_item_1, gameProfiles, gameListView, (screenHeight - buttonOne.getHeight()) * 70 / 300);
                buttonHeight = buttonOne.getHeight();
              }
              // Without the top button, the side column takes 75% of the remaining height and the
              // list gets what the side column leaves.
              sideParams.height = ((screenHeight - buttonHeight) * 75 / 100);
              ((LinearLayout.LayoutParams)layoutFour.getLayoutParams()).height = (screenHeight - buttonHeight - layoutFive.getHeight());
            }
            else
            {
              ((RelativeLayout.LayoutParams)imageOne.getLayoutParams()).height = imageOne.getWidth();
              if (isWelcome)
              {
                layoutOne.getLayoutParams().height = screenHeight * 65 / 100;
                layoutTwo.getLayoutParams().height = (screenHeight * 35 / 100);
              }
              gameAdapter = new IGPGameItem(this, android.R.layout.simple_list_item_1, gameProfiles, gameListView, gameListView.getHeight() / 3);
            }
          }
          else
            gameAdapter = new IGPGameItem(this, android.R.layout.simple_list_item_1, gameProfiles, gameListView, gameListView.getHeight() / 3);
        }
        else
          gameAdapter = new IGPGameItem(this, android.R.layout.simple_list_item_1, gameProfiles, gameListView, layoutFive.getLayoutParams().height / 3);
        if (gameListView != null)
        {
          gameListView.setDivider(null);
          if (gameAdapter != null)
            gameListView.setAdapter(gameAdapter);
          // Three or fewer rows hide the scroll bars. More than three rows start scrolled so that
          // row 1 sits a sixth of the list height from the top.
          if (totalGameCount <= 3)
          {
            gameListView.setScrollbarFadingEnabled(true);
            gameListView.setVerticalScrollBarEnabled(false);
            gameListView.setHorizontalScrollBarEnabled(false);
          }
          if (gameListView.getCount() > 3)
          {
            int j = gameListView.getHeight() > 0 ? gameListView.getHeight() : layoutFive.getLayoutParams().height;
            gameListView.setSelectionFromTop(1, j / 6);
          }
        }
      }
      // Runs on every focus change, so the back key works from the first change on.
      isLayoutReady = true;
      if ((IGPConfig.debugEnabled) && (drawingCache == null))
        drawingCache = getWindow().getDecorView().getDrawingCache();
      if (hasFocus)
        LowProfileListener.ActivateImmersiveMode(this);
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // A force stop while paused finishes the screen.
    if (IGPUtils.IsForceStop())
      finish();
  }

  @Override
  protected void onResume()
  {
    // Phone orientation follows the system auto-rotate setting, and is set before super.onResume.
    if (!isTablet)
    {
      if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 0)
        setRequestedOrientation(0);
      else
        setRequestedOrientation(6);
    }
    super.onResume();
    if (IGPUtils.IsForceStop())
    {
      finish();
    }
    else
    {
      // Reattaching the adapter refreshes the rows after returning to the screen.
      if ((gameAdapter != null) && (gameListView != null))
        gameListView.setAdapter(gameAdapter);
      LowProfileListener.ActivateImmersiveMode(this);
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    // Key code 4 is KEYCODE_BACK. The release is consumed after exitIGP, so super.onKeyUp does not
    // pass it on to onBackPressed, which would run exitIGP a second time.
    if (keyCode == 4)
    {
      if (!isLayoutReady)
        return true;
      if ((SUtils.shareStatus == 0) && (isWelcome))
      {
        sendToBack();
        return true;
      }
      exitIGP();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  public static boolean IS_RUNNING()
  {
    // True from Initialize until exitIGP.
    return isRunning;
  }

  public static boolean isAvailable()
  {
    return isAvailable;
  }

  public static boolean isInConTrol(float x, float y, View view)
  {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    // Strict comparisons mean the edges count as outside. Example: a view at (100, 200) sized 50 ×
    // 40 contains only points with 100 < x < 150 and 200 < y < 240.
    return (location[0] + view.getWidth() > x) && (location[1] + view.getHeight() > y) && (location[0] < x) && (location[1] < y);
  }
}
