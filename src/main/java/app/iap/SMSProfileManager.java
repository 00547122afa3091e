/*
 * Keeps the SMS unlock profiles for one SIM slot. It loads them from a server reply, a cached
 * reply or the bundled profile files, parses each semicolon-separated line into an SMSProfile, and
 * picks the current, standard, promo and DIGP profiles from them. Lookups by MCC and MNC go
 * through profileIdsByMcc, which loadProfilesMapFromData fills. User-facing texts go through
 * profileTnCs and profileTexts, which loadTnCFromData and loadProfileTextsFromData fill; those
 * loaders must run before getTnCText, getBuyScreenText or getProfileText dereference the maps. The
 * server loaders block the calling thread while they poll the player, and fall back to the cached
 * reply and then the bundled files, each of which replaces profilesById outright.
 */
package app.iap;

import com.solsatra.android.GloftANPH.SMS;
import com.solsatra.android.GloftANPH.SMSDevice;
import com.solsatra.android.GloftANPH.SMSModel;
import com.solsatra.android.GloftANPH.SMSUtils;
import com.solsatra.android.GloftANPH.SMSXPlayer;
import com.solsatra.android.GloftANPH.Start;
import com.solsatra.android.GloftANPH.StringMapPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class SMSProfileManager
{
  /**
   * Endpoint for the standard profile request in loadProfilesFromServer; loadDIGPFromServer also
   * sends its request here, with a second argument of true.
   */
  public static String unlockUrl = "https://secure.publisher.example/android/unlock/android_2d.php";
  /**
   * Used by loadProfilesFromServer in place of unlockUrl whenever SMSModel.useTnbPromo is set.
   */
  public static String unlockPromoUrl = "https://secure.publisher.example/android/unlock/android_2d_pp.php";
  /**
   * Keyed by property 0 of each profile, and a later duplicate id overwrites an earlier one.
   * Loaders replace the whole map: the server and dynamic paths leave one entry, while
   * loadEmbeddedProfiles fills it with every line of the bundled file.
   */
  public HashMap<String, SMSProfile> profilesById;
  /**
   * Maps each MCC named in a profilesMap line to that whole line, so several MCCs can share one
   * line; getProfileIdsForMcc reads it.
   */
  public HashMap<String, String> profileIdsByMcc;
  /**
   * Maps a profile id to its full profileTexts line with every '|' removed; getProfileText parses
   * that line again on each call.
   */
  private HashMap<String, String> profileTexts;
  /**
   * Maps a profile id to a pair: the primary map holds T&C texts and the secondary map holds
   * buy-screen texts, both keyed by language code. The entry under "0" is the last fallback for
   * getTnCText and getBuyScreenText.
   */
  private HashMap<String, StringMapPair> profileTnCs;
  private SMSXPlayer xplayer;
  /**
   * Within this class it is assigned only through setCurrentProfile2, which also stores its id in
   * the selected-profile preference so getCurrentProfile can restore it later.
   */
  public SMSProfile currentProfile;
  /**
   * In promo builds this comes from the standard variant of a parsed reply, or from
   * initTempProfiles using the first profile id of a map entry.
   */
  private SMSProfile standardProfile=null;
  /**
   * Comes from the promo variant of a parsed reply, or from the second id of a map entry. It
   * becomes current only while SMSModel.isPromoState is set and it is not null.
   */
  public SMSProfile promoProfile=null;
  /**
   * Set through setDIGPProfile, which ignores null, so a failed load keeps the previous value.
   */
  public SMSProfile digpProfile = null;
  private SMSProfile backupProfile = null;
  public SMSProfile walletProfile = null;
  /**
   * The SIM of the slot this manager serves; SMSProfileList sets it.
   */
  public SMSDevice device;
  public boolean loadProfilesSuccess;
  /**
   * Set to true by loadProfileFromCached once the cached reply has been applied.
   */
  public boolean profileCached;
  public boolean localOnly;
  public boolean forceLocalizedText;
  public boolean hasMultipleOperators;
  /**
   * Set when an SMS was sent and the game is still locked, so the embedded profiles were loaded.
   */
  public boolean smsEnabled;

  /**
   * Returns 1 only when the promo feature and the promo state are both on, and 0 otherwise. These
   * values match the type argument that getProfileField, getProfilesByCountry and
   * getCarrierNamesInCountry use to choose the second or the first profile id of a map entry.
   */
  public static int getProfileType()
  {
        if(SMSModel.useTnbPromo && SMSModel.isPromoState )
        {
          return 1;
        }else
        return 0;
  }

  /**
   * Treats null, an empty string, a whitespace-only string and the literal text "null" alike,
   * because values such as getProfileText's result use the string "null" to mean missing.
   */
  public static boolean isInfoInvalid(String info)
  {
    return (info == null) || (info.length() == 0) || (info.equals("null")) || (info.trim().length() == 0);
  }

  /**
   * True only when property 6 holds a real value; an empty string or the text "null" counts as
   * absent. getDeliveryType relies on this to choose psms over http.
   */
  public static boolean isProfileHaveDeliveryType(SMSProfile profile)
  {
    return (profile != null) && (profile.getProperty(6) != null) && (!profile.getProperty(6).equalsIgnoreCase("")) && (!profile.getProperty(6).equalsIgnoreCase("null"));
  }

  /**
   * Splits list with delimiter used as a regular expression, so a pipe must be passed escaped, and
   * compares each item ignoring case. For example, list "310|311", value "311" and delimiter "\\|"
   * give true. Any null argument gives false.
   */
  public static boolean is_ContainString(String list, String value, String delimiter)
  {
    boolean found = false;
    if (list != null && value != null && delimiter != null) {
      String[] items = list.split(delimiter);
      if (items != null && items.length != 0) {
        for (int i = 0; i < items.length; ++i) {
          if (items[i].equalsIgnoreCase(value)) {
            found = true;
            // Pushing i past the end stops the loop at the first match.
            i = items.length;
          }
        }
      }
      else {
        // split returns no items only when list holds nothing but delimiters, for example "||"
        // split on "\\|", because trailing empty strings are dropped; in that case the whole list
        // is compared instead.
        found = list.equalsIgnoreCase(value);
      }
    }
    return found;
  }

  /**
   * Applies the cached reply through initDynamicProfile2. Outside promo builds, it then rebuilds
   * the seven language slots of property 14 when the cached language code differs from the game
   * locale. A caller that wants the localized T&C branch must load profileTnCs and set
   * SMSModel.cacheFallbackUsed first, as loadProfilesFromServer does, because getTnCText and
   * getBuyScreenText dereference that map.
   */
  public void loadProfileFromCached() {
    SMSUtils.log("********* SMSProfileManager: loadProfiles from cached *********");
    initDynamicProfile2(Start.smsModel.loadSlotProfile());
    // get(0) is the dynamic profile only while profilesById holds that single entry. If
    // initDynamicProfile2 loaded the bundled profiles, the map was replaced and get(0) is one of
    // those.
    SMSUtils.log(" cache language  " + ((SMSProfile)getProfilesList2().get(0)).getProperty(14, 0));
    SMSUtils.log(" game language  " + SMSModel.localeManager.getLocale().getLanguage());
    if ((!((SMSProfile)getProfilesList2().get(0)).getProperty(14, 0).equalsIgnoreCase(SMSModel.localeManager.getLocale().getLanguage())) && 
      (!SMSModel.useTnbPromo))
    {
      // The bundled profile whose property 3 passes SMSModel.checkMCCMNC supplies slot 3, and
      // outside the localized branch it also supplies slots 0 to 2.
      SMSProfile embeddedProfile = loadProfileFromEmbeddedList();
      String[] languages = { "", "", "", "", "", "", "" };
      // In this branch, slot 0 gets the language code, slot 1 the T&C text and slot 2 the
      // buy-screen text, all taken from the T&C file rather than from the bundled profile.
      if ((SMSModel.useLocalizedTnc) && (SMSModel.cacheFallbackUsed)) {
        String language = SMSModel.languageCode;
        // An empty or null SMSModel.languageCode falls back to the locale's language.
        if ((language == null) || (language.equalsIgnoreCase(""))) {
          language = SMSModel.localeManager.getLocale().getLanguage();
        }
        // The T&C file stores texts under the same id as property 0, so this id is the lookup key.
        String profileId = ((SMSProfile)getProfilesList2().get(0)).getProperty(0);
        String tncText = getTnCText(profileId, language);
        String buyScreenText = getBuyScreenText(profileId, language);
        String formattedPrice = ((SMSProfile)getProfilesList2().get(0)).getProperty(4);
        // Fills the <formatted_price> placeholder with property 4 when that is set; otherwise the
        // placeholder stays in both texts.
        if ((formattedPrice != null) && (!formattedPrice.equalsIgnoreCase(""))) {
          tncText = tncText.replace("<formatted_price>", formattedPrice);
          buyScreenText = buyScreenText.replace("<formatted_price>", formattedPrice);
        }
        languages[0] = language;
        languages[1] = tncText;
        languages[2] = buyScreenText;
      } else {
        languages[0] = embeddedProfile.getProperty(14, 0);
        languages[1] = embeddedProfile.getProperty(14, 1);
        languages[2] = embeddedProfile.getProperty(14, 2);
      }
      languages[3] = embeddedProfile.getProperty(14, 3);
      // Slots 4 to 6 are carried over from the current profile, which initDynamicProfile2 has just
      // set.
      languages[4] = getCurrentProfile().getProperty(14, 4);
      languages[5] = getCurrentProfile().getProperty(14, 5);
      languages[6] = getCurrentProfile().getProperty(14, 6);
      SMSUtils.log("CachedProfileLanguages leng = " + languages.length);
      for (int i = 0; i < languages.length; ++i) {
        SMSUtils.log("i = " + i + " " + languages[i]);
      }
      ((SMSProfile)getProfilesList2().get(0)).setProperty(14, languages);
    }
    this.profileCached = true;
  }

  /**
   * Normalises the language first. A code under two characters becomes "en", a longer one keeps
   * its first two letters, and the result is lowercased; then "in" becomes "id" and "ec" becomes
   * "le". For example, "pt_BR" looks up "pt". language must not be null, and profileTnCs must be
   * loaded and hold an entry for "0".
   */
  public String getTnCText(String profileId, String language) {
    String text = null;
    String requested = language;
    if (requested.length() < 2) {
      requested = "en";
    }
    String languageCode = requested;
    if (requested.length() > 2) {
      languageCode = requested.substring(0, 2);
    }
    languageCode = languageCode.toLowerCase();
    if (languageCode.equalsIgnoreCase("in")) {
      languageCode = "id";
    }
    if (languageCode.equalsIgnoreCase("ec")) {
      languageCode = "le";
    }
    StringMapPair texts = (StringMapPair)this.profileTnCs.get(profileId);
    if (texts != null) {
      HashMap<String, String> textsByLanguage = texts.getPrimary();
      if (textsByLanguage != null) {
        text = (String)textsByLanguage.get(languageCode);
        if (text != null) {
          return text;
        }
        // Only "le" gets a Spanish fallback, and only for the requested profile; the profile "0"
        // fallback below goes from the code straight to English.
        if (languageCode.equalsIgnoreCase("le")) {
          text = (String)textsByLanguage.get("es");
          if (text != null) {
            return text;
          }
        }
        text = (String)textsByLanguage.get("en");
        if (text != null) {
          return text;
        }
      }
    }
    // fall back to the default profile "0"
    text = (String)((StringMapPair)this.profileTnCs.get("0")).getPrimary().get(languageCode);
    if (text == null) {
      text = (String)((StringMapPair)this.profileTnCs.get("0")).getPrimary().get("en");
    }
    return text;
  }

  /**
   * Takes the map line for mcc and scans its third ';' field, a '~'-separated list of entries
   * shaped like Name<op|op>id|id, for an operator code equal to mcc followed by mnc. The first
   * match returns its first id for type 0 or its second id for type 1. For example, mcc "310", mnc
   * "260" and entry "Acme<310260|310210>12|34" give "12" for type 0 and "34" for type 1. Any other
   * type, no match, or no map line gives null.
   */
  public String getProfileField(String mcc, String mnc, int type)
  {
    String result = null;
    // Besides malformed entries, an unloaded profileIdsByMcc or a type 1 request on an entry with
    // only one id also ends in the catch below and yields null.
    try {
      String mapLine = getProfileIdsForMcc(mcc);
      if (mapLine != null) {
        String[] entries = mapLine.split(";")[2].split("~");
        for (int i = 0; i < entries.length; ++i) {
          int start = entries[i].indexOf("<");
          int end = entries[i].indexOf(">");
          String[] operatorCodes = entries[i].substring(start + 1, end).split("\\|");
          for (int l = 0; l < operatorCodes.length; ++l) {
            if (operatorCodes[l].equals(mcc + mnc)) {
              if (type == 0) {
                return entries[i].substring(entries[i].indexOf(">") + 1).split("\\|")[0];
              }
              if (type == 1) {
                return entries[i].substring(entries[i].indexOf(">") + 1).split("\\|")[1];
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // a malformed map entry yields null
    }
    return result;
  }

  /**
   * Looks up textKey for the current delivery type in the profile's profileTexts line. If nothing
   * is found it falls back to profile "0", and for profile "0" to Android string resources for
   * four keys. The string "null" marks not found and is returned as such when nothing matches.
   */
  public String getProfileText(String profileId, String textKey, String requestedDeliveryType, String language) {
    String deliveryType = getDeliveryType(textKey);
    // Only "ec" is remapped here. Unlike getTnCText, the code is not cut to two letters, so
    // "pt_br" matches only a translation prefixed "pt_br:".
    if (language.equalsIgnoreCase("ec")) {
      language = "le";
    }
    SMSUtils.log("getProfileText: " + profileId + " - " + textKey + " - " + deliveryType + " - " + language);
    String text = "null";
    String profileLine = (String)this.profileTexts.get(profileId);
    String languageCode = language.toLowerCase();
    if ((profileLine != null) && (profileLine.length() > 0))
    {
      // Skips the id before the first ';' and splits the rest on "##"; each entry reads
      // key&delivery!lang:text~lang:text. For example, entry "ok&any!en:OK~fr:Oui" gives "Oui" for
      // language "fr", and "OK" for "de" through the English fallback.
      String[] entries = profileLine.substring(profileLine.indexOf(";") + 1).split("##");
      for (String entry : entries) {
        // Only the first entry whose start matches is used; the break below ends the scan whether
        // or not that entry yields a text.
        if (!(entry.startsWith(textKey + "&" + deliveryType))) continue;
        String prefix = textKey + "&" + deliveryType + "!";
        String[] translations = entry.substring(prefix.length()).split("~");
        String englishText = null;
        for (String translation : translations) {
          if (translation.startsWith(languageCode + ":")) {
            text = translation.substring((languageCode + ":").length());
            // The requested language wins wherever it sits in the list; the English text is used
            // only when the requested language is absent.
            break;
          }
          if (translation.startsWith("en:")) {
            englishText = translation.substring("en:".length());
          }
        }
        if ((text.equals("null")) && (englishText != null)) {
          text = englishText;
        }
        break;
      }
    }

    // An unresolved text for any other profile is retried once with profile "0". That retry cannot
    // recurse again, because a "0" miss takes the branch below.
    if ((text.equals("null")) && (!profileId.equals("0")))
    {
      text = getProfileText("0", textKey, deliveryType, languageCode);
    }
    else if ((text.equals("null")) && (profileId.equals("0")))
    {
      // When profile "0" has no buy-screen text, the text is built from string resources. The
      // second resource is appended when the current profile's property 5 is "1", and
      // SMSModel.replaceText fills in properties 10 and 4. If SMS.CheckProfileSFR() returns true,
      // the result stays "null".
      if (textKey.equalsIgnoreCase("unlock_buy_screen")) {
        String buyScreenText = Start.activeInstance.getResources().getString(2131230816);
        if (!SMS.CheckProfileSFR()) text = (String)SMSModel.replaceText(
          getCurrentProfile().getProperty(5).equalsIgnoreCase("1") ? buyScreenText + " " + 
          Start.activeInstance.getResources().getString(2131230817) : buyScreenText, getCurrentProfile().getProperty(10), 
          getCurrentProfile().getProperty(4));
      }
      else if (textKey.equalsIgnoreCase("later")) {
        text = Start.activeInstance.getResources().getString(2131230855);
      } else if (textKey.equalsIgnoreCase("ok")) {
        text = Start.activeInstance.getResources().getString(2131230773);
      } else if (textKey.equalsIgnoreCase("tnc_title")) {
        text = Start.activeInstance.getResources().getString(2131230908);
      }
    }
    return text;
  }

  /**
   * Collects one profile per entry of the MCC's map line: the first id for type 0, or for type 1
   * the second id with the first as fallback. Profiles already listed with the same property 0,
   * compared ignoring case, are skipped. No map line, or any other type, gives an empty list;
   * getCarrierNamesInCountry returns null for a missing line instead.
   */
  public ArrayList<SMSProfile> getProfilesByCountry(String mcc, int type)
  {
    SMSUtils.log(" getPromoProfilesListFromCountry MCC = " + mcc + " type= " + type);
    ArrayList<SMSProfile> profiles = new ArrayList<SMSProfile>();
    String mapLine = getProfileIdsForMcc(mcc);
    if (mapLine != null) {
      SMSUtils.log(" profileMap MCC = " + mapLine);
      String[] entries = mapLine.split(";")[2].split("~");
      for (int i = 0; i < entries.length; ++i) {
        if (type == 0) {
          String[] profileIds = entries[i].substring(entries[i].indexOf(">") + 1).split("\\|");
          SMSProfile profile = (SMSProfile)this.profilesById.get(profileIds[0]);
          if (!(containsProfile(profiles, profile)))
            profiles.add(profile);
        }
        else if (type == 1)
        {
          String[] profileIds = entries[i].substring(entries[i].indexOf(">") + 1).split("\\|");
          SMSProfile profile = (SMSProfile)this.profilesById.get(profileIds[1]);
          if (profile == null) {
            profile = (SMSProfile)this.profilesById.get(profileIds[0]);
          }
          if (containsProfile(profiles, profile)) continue;
          profiles.add(profile);
        }
      }
    }
    return profiles;
  }

  /**
   * Reads the promo or the standard bundled file and parses each line into a profile of
   * SMSProfile.maxProperties fields, storing the profiles in a new profilesById. Returns true on
   * failure, meaning the file could not be read, and false otherwise; loadTnCFromData uses the
   * opposite convention. In promo builds it then picks the standard and promo profiles for device,
   * so device must be set first and profileIdsByMcc must be loaded for a match.
   */
  public boolean loadEmbeddedProfiles() {
    SMSUtils.log("********* SMSProfileManager: loadProfiles from data *********");
    String[] profileLines = null;
    if (SMSModel.useTnbPromo)
      profileLines = SMSUtils.readTextFile("profilesPromo", "UTF-8", "\n");
    else {
      profileLines = SMSUtils.readTextFile("profiles", "UTF-8", "\n");
    }
    boolean failed = false;
    if (profileLines == null) {
      if (SMSModel.useTnbPromo)
        SMSUtils.log("profilesPromois null");
      else {
        SMSUtils.log("profilesis null");
      }
      failed = true;
    }
    else
    {
      // "0" accepts every profile id
      String[] allowedIds = { "0" };

      this.profilesById = new HashMap<String, SMSProfile>();
      for (int i = 0; i < profileLines.length; ++i) {
        boolean allowed = false;
        int cursor = 0;

        // The id is read before the field loop so the allow-list check can run. Every field, the
        // last one included, must end with ';'; otherwise indexOf gives -1 and substring throws.
        int separatorIndex = profileLines[i].indexOf(";", 0);
        String profileId = profileLines[i].substring(0, separatorIndex);
        if ((allowedIds.length == 1) && (allowedIds[0].equals("0"))) {
          allowed = true;
        }
        else
          for (int k = 0; k < allowedIds.length; ++k) {
            if (!(allowedIds[k].equals(profileId))) continue;
            allowed = true;
            k = allowedIds.length;
          }
        if (allowed) {
          SMSProfile profile = null;
          // Walks the line field by field: cursor marks where each field starts and separatorIndex
          // where it ends, so field n is the text between the n-th and the next ';'. Fields 2, 6
          // and 14 get their own parsing, and every other field is stored as a string.
          for (int propertyIndex = 0; propertyIndex < SMSProfile.maxProperties; ++propertyIndex) {
            separatorIndex = profileLines[i].indexOf(";", cursor);
            String field = profileLines[i].substring(cursor, separatorIndex);
            if (propertyIndex == 0) {
              profile = new SMSProfile(field);
            } else if (propertyIndex == 2) {
              // country name, optionally followed by "(dialCode:ISO[:field:field])"
              String countryName = field;
              String dialCode = null;
              String countryIso = null;
              String optionalField = null;
              String closingField = null;
              // Worked example: "Spain(34:ES:x:y)" gives country name "Spain", dial code "34", ISO
              // code "ES", then "x" and "y" for the two optional parts. Without an opening
              // parenthesis, only the country name is set and the other four stay null.
              int openParen = field.indexOf(40);
              if (openParen != -1) {
                int colon = field.indexOf(58, openParen);
                countryName = field.substring(0, openParen);
                dialCode = field.substring(openParen + 1, colon);
                int start = colon + 1;
                // The ISO code is taken as exactly the two characters after the first colon.
                countryIso = field.substring(start, start + 2);
                start = field.indexOf(58, start) + 1;
                int end = field.indexOf(58, start);
                if (end != -1) {
                  optionalField = field.substring(start, end);
                  start = end + 1;
                  closingField = field.substring(start, field.indexOf(41, start));
                }
              }
              profile.setProperty(2, new String[] { countryName, dialCode, countryIso, optionalField, closingField });
              // These counters in SMSModel and SMS grow by one for each matching line on every
              // call, and nothing in this class resets them. This parser tests with contains, so a
              // Turkey field with extra parts also counts; the two other parsers here require an
              // exact match.
              if (field.contains("Turkey(90:TR")) {
                SMSModel.profileCount += 1;
              }
              if (field.contains("France(33:FR)")) {
                SMS.reservedCounter += 1;
              }
            }
            else if (propertyIndex == 6)
            {
              // Field 6 is stored unchanged; a WAP value also increments
              // SMSModel.carrierCountLimit.
              if (field.equals("WAP")) {
                SMSModel.carrierCountLimit += 1;
              }
              profile.setProperty(6, field);
            }
            else if (propertyIndex == 14) {
              String languagesField = profileLines[i].substring(cursor, separatorIndex);
              int langCursor = 0;
              String[] languages = { "", "", "", "", "", "", "" };

              // entries are separated by "||"; the first one is "[code]text"
              while ((languagesField.indexOf(";", langCursor) != -1) || (langCursor < languagesField.length()))
              {
                int end = languagesField.indexOf("||", langCursor);
                String entry;
                if (end >= 0) {
                  entry = languagesField.substring(langCursor, end);
                } else {
                  entry = languagesField.substring(langCursor);
                }
                int openBracket = entry.indexOf(91);
                if (openBracket != -1) {
                  int closeBracket = entry.indexOf(93, openBracket);
                  languages[0] = entry.substring(openBracket + 1, closeBracket);
                  languages[1] = entry.substring(closeBracket + 1, entry.length());
                }
                // Without "||", the field is a single piece and slots 2 to 6 stay empty.
                if (end == -1) break;

                int start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[2] = languagesField.substring(start);
                  break;
                }
                languages[2] = languagesField.substring(start, end);
                start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[3] = languagesField.substring(start);
                  break;
                }
                languages[3] = languagesField.substring(start, end);
                start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[4] = languagesField.substring(start);
                  break;
                }
                languages[4] = languagesField.substring(start, end);
                start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[5] = languagesField.substring(start);
                  break;
                }
                languages[5] = languagesField.substring(start, end);
                // After the sixth separator, langCursor moves on, so any pieces beyond the seventh
                // start another pass that overwrites slots from the top.
                langCursor = end + 2;
                end = languagesField.indexOf("||", langCursor);
                if (end < 0) {
                  languages[6] = languagesField.substring(langCursor);
                  break;
                }
                languages[6] = languagesField.substring(langCursor, end);
              }

              profile.setProperty(14, languages);
            } else {
              profile.setProperty(propertyIndex, field);
            }
            cursor = separatorIndex + 1;
          }
          try
          {
            // Only the insertion is guarded. An exception while parsing the fields above leaves
            // this method and reaches the caller.
            this.profilesById.put(profile.getProperty(0), profile);
          }
          catch (Exception e) {
            SMSUtils.log(e);
          }
        }
      }
      // Promo builds then resolve the standard and promo profiles for this SIM; a null device
      // throws here.
      if (SMSModel.useTnbPromo) {
        initTempProfiles(device.mcc, device.mnc);
      }
    }
    return failed;
  }

  /**
   * Returns true on failure, when profile is null, and leaves currentProfile unchanged. Otherwise
   * it makes the profile current and saves its property 0 as the selected-profile preference.
   */
  public boolean setCurrentProfile2(SMSProfile profile) {
    boolean failed = false;
    if (profile == null) {
      SMSUtils.log("setCurrentProfile(): Not a valid key or SMSProfile");
      failed = true;
    } else {
      SMSUtils.log("setCurrentProfile(): profile id: " + profile.getProperty(0));
      if (!SMSModel.useTnbPromo) {
        SMSUtils.log("getProperty(SMSProfile.PROFILE_LANGUAGES, SMSLanguage.LANGUAGE_CODE) " + 
          profile.getProperty(14, 0));
      }
      this.currentProfile = profile;
      SMSUtils.setPreference("PREFERENCES_SELECTED_PROFILE", this.currentProfile.getProperty(0));
    }
    return failed;
  }

  /**
   * Requests the profile over HTTP and blocks the calling thread, polling isRequestActive every 50
   * ms, until the request finishes. Returns true only when a non-empty reply was parsed and
   * applied. Every fallback path returns false, whether it used the cached reply or the bundled
   * files.
   */
  public boolean loadProfilesFromServer(SMSXPlayer player) {
    boolean loaded = true;
    // Reset first, so cacheFallbackUsed ends up set only when a fallback was taken during this
    // call.
    if (SMSModel.useLocalizedTnc) SMSModel.cacheFallbackUsed = false;
    try
    {
      SMSUtils.log("********* SMSProfileManager: loadProfiles from server *********");
      this.xplayer = player;
      SMSUtils.log("********* SMSProfileManager: loadProfiles: send profile request");
      if (SMSModel.useTnbPromo)
        player.requestProfile(unlockPromoUrl);
      else {
        player.requestProfile(unlockUrl);
      }
      SMSUtils.log("********* SMSProfileManager: loadProfiles: Profile request sent");
      while (player.isRequestActive()) Thread.sleep(50L);

      // hasError covers a failed request; an empty reply is handled in the else branch below, and
      // both paths use the same cache-then-bundled fallback.
      if (player.getHttpClient().hasError()) {
        SMSUtils.log(" ********* SMSProfileManager: Error when get online feed xplayer = " + player);
        // With a cached reply, the T&C file is loaded before loadProfileFromCached, because that
        // method reads cacheFallbackUsed and profileTnCs. On the bundled-file path they are loaded
        // afterwards, since loadEmbeddedProfiles uses neither.
        if (SMSModel.isProfileCached()) {
          SMSUtils.log(" ********* SMSProfileManager: try to get cache profile");
          if (SMSModel.useLocalizedTnc) {
            SMSModel.cacheFallbackUsed = true;
            loadTnCFromData();
          }
          loadProfileFromCached();
        } else {
          SMSUtils.log(" ********* SMSProfileManager: Use embeed profile");
          loadEmbeddedProfiles();

          if (SMSModel.useLocalizedTnc) {
            SMSModel.cacheFallbackUsed = true;
            loadTnCFromData();
          }
        }
      } else {
        String response = player.getResponse();
        if ((response != null) && ((response == null) || (response.length() >= 1))) {
          SMSUtils.log("1 ********* SMSProfileManager: parse response");
          SMSProfile profile = null;

          if (SMSModel.useTnbPromo)
          {
            // Promo builds parse both variants of the reply and pick the promo one only while
            // isPromoState is set and the promo variant parsed.
            this.promoProfile = SMSUtils.parseXmlProfile(response, true);

            if (this.promoProfile != null) {
              SMSUtils.log("currentProfilePromo: " + this.promoProfile.getProperty(0));
            }

            this.standardProfile = SMSUtils.parseXmlProfile(response, false);
            SMSUtils.log("currentProfileStandard: " + this.standardProfile.getProperty(0));

            if ((SMSModel.isPromoState) && (this.promoProfile != null))
              profile = this.promoProfile;
            else
              profile = this.standardProfile;
          }
          else
          {
            profile = SMSUtils.parseXmlProfile(response);
          }

          // The server profile becomes the only known profile.
          this.profilesById = new HashMap<String, SMSProfile>();

          SMSUtils.log("Set current online profile id : " + profile.getProperty(0));

          this.profilesById.put(profile.getProperty(0), profile);
          // When an SMS was sent but the game is still locked, and GL Club is either not in use or
          // not available, the bundled profiles replace the map. The server profile is then kept
          // only as the current profile.
          if ((SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) && (!SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED")))
          {
            if ((!SMSModel.useGLClub) || (!SMSModel.isGLClubAvailable())) {
              smsEnabled = true;
              loadEmbeddedProfiles();

              if (SMSModel.useLocalizedTnc) {
                SMSModel.cacheFallbackUsed = true;
                loadTnCFromData();
              }
            }

          }

          SMSUtils.log("Save wrapper language in loadProfiles(SMSXPlayer player) 1: " + SMSModel.localeManager.getLocale().getLanguage());

          SMSUtils.setPreference("PREFERENCES_SELECTED_LANGUAGE", SMSModel.localeManager.getLocale().getLanguage());

          SMSUtils.log(" setCurrentProfile loadProfiles(SMSXPlayer player) online profile ");
          setCurrentProfile2(profile);
          SMSModel.saveCacheProfile(response);
          return loaded;
        } else {
          SMSUtils.log(" ********* SMSProfileManager: response is null or error");
          if (SMSModel.isProfileCached()) {
            if (SMSModel.useLocalizedTnc) {
              SMSModel.cacheFallbackUsed = true;
              loadTnCFromData();
            }
            loadProfileFromCached();
          } else {
            loadEmbeddedProfiles();

            if (SMSModel.useLocalizedTnc) {
              SMSModel.cacheFallbackUsed = true;
              loadTnCFromData();
            }
          }
        }
      }

      loaded = false;
    }
    catch (Exception e) {
      e.printStackTrace();
      SMSUtils.log("2 ********* SMSProfileManager: parse response");
      if (SMSModel.isProfileCached()) {
        if (SMSModel.useLocalizedTnc) {
          SMSModel.cacheFallbackUsed = true;
          loadTnCFromData();
        }
        loadProfileFromCached();
      } else {
        loadEmbeddedProfiles();

        if (SMSModel.useLocalizedTnc) {
          SMSModel.cacheFallbackUsed = true;
          loadTnCFromData();
        }
      }
      loaded = false;
    }
    return loaded;
  }

  /**
   * Returns true when no profiles are loaded yet, or when profileId is not in the map, because
   * setCurrentProfile2 then receives null.
   */
  public boolean setCurrentProfileById(String profileId) {
    boolean failed = false;
    if (this.profilesById == null) {
      SMSUtils.log("setCurrentProfile(): mapProfiles is null, are you calling ProfilesManager.loadProfiles() first?");
      failed = true;
    } else {
      failed = setCurrentProfile2((SMSProfile)this.profilesById.get(profileId));
    }
    return failed;
  }

  /**
   * Matches by property 0, ignoring case, and reports false for a null profile; null entries in
   * the list are passed over. profiles must not be null when profile is not null.
   */
  boolean containsProfile(ArrayList<SMSProfile> profiles, SMSProfile profile) {
    boolean found = false;
    SMSUtils.log(new StringBuilder().append(" list = null? ").append(profiles == null).toString());

    if (profile == null) {
      SMSUtils.log(new StringBuilder().append(" profile = null? ").append(profile == null).toString());
    }
    else {
      Iterator<SMSProfile> iterator = profiles.iterator();
      while (iterator.hasNext()) {
        SMSProfile listed = (SMSProfile)iterator.next();
        SMSUtils.log(new StringBuilder().append(" p = null? ").append(listed == null).toString());
        if ((listed != null) && (listed.getProperty(0).equalsIgnoreCase(profile.getProperty(0))))
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  /**
   * Membership test that ignores case; every element of values must be non-null.
   */
  boolean containsString(ArrayList<String> values, String value) {
    boolean found = false;
    Iterator<String> iterator = values.iterator();
    while (iterator.hasNext()) {
      String str = (String)iterator.next();
      if (str.equalsIgnoreCase(value)) {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Gathers property (propertyIndex, subIndex) from every loaded profile in HashMap order, so the
   * array's order is unspecified. Returns null when nothing is loaded.
   */
  public String[] getProfileValues(int propertyIndex , int subIndex) {
    String[] values = null;
    if (this.profilesById == null) {
      SMSUtils.log("getProfilesList(): mapProfiles is null, are you calling ProfilesManager.loadProfiles() first?");
    }

    else {
      Iterator<String> iterator = this.profilesById.keySet().iterator();
      Vector<String> valueList = new Vector<String>();
      while (iterator.hasNext()) {
        String str = (String)iterator.next();
        valueList.add(((SMSProfile)this.profilesById.get(str)).getProperty(propertyIndex, subIndex));
      }
      values = new String[valueList.size()];
      valueList.copyInto(values);
    }
    return values;
  }

  public SMSProfile getCurrentProfile() {
    SMSUtils.log(new StringBuilder().append(" getCurrentProfile currentProfile == null? ").append(this.currentProfile == null).toString());
    // When no profile is current: promo builds with an active wrapper return the DIGP profile
    // without making it current. Otherwise null is returned when getSimState() is 0 or 1 or when
    // SMSModel.simOperator is empty. In all other cases the saved id is looked up, which can
    // still leave the result null.
    if (this.currentProfile == null) {
      if ((SMSModel.useTnbPromo) && (SMS.is_launching_wrapper_from_game) && (getDIGPProfile() != null)) {
        return getDIGPProfile();
      }

      // The SIM state is read from a fresh SMSDevice, not from this manager's device field.
      SMSDevice device = new SMSDevice();
      if ((device.getSimState() == 1) || (device.getSimState() == 0) || ((SMSModel.simOperator == null) || (SMSModel.simOperator.equalsIgnoreCase("")))) {
        SMSUtils.log(" getCurrentProfile No sim card insert ");
        return null;
      }
      SMSUtils.log(" setCurrentProfile getCurrentProfile ");
      setCurrentProfileById(SMSUtils.getPreferenceString("PREFERENCES_SELECTED_PROFILE"));
    }

    return this.currentProfile;
  }

  /**
   * profilesById must be loaded; an unknown id yields null.
   */
  public SMSProfile getProfileById(String profileId) {
    return (SMSProfile)this.profilesById.get(profileId);
  }

  /**
   * Mirrors getTnCText, with the same language normalising and fallback order, but reads the
   * secondary map, which loadTnCFromData fills from buyscreen: entries.
   */
  public String getBuyScreenText(String profileId, String language) {
    String text = null;
    String requested = language;
    if (requested.length() < 2) {
      requested = "en";
    }
    String languageCode = requested;
    if (requested.length() > 2) {
      languageCode = requested.substring(0, 2);
    }
    languageCode = languageCode.toLowerCase();
    if (languageCode.equalsIgnoreCase("in")) {
      languageCode = "id";
    }
    if (languageCode.equalsIgnoreCase("ec")) {
      languageCode = "le";
    }
    StringMapPair texts = (StringMapPair)this.profileTnCs.get(profileId);
    if (texts != null) {
      HashMap<String, String> textsByLanguage = texts.getSecondary();
      if (textsByLanguage != null) {
        text = (String)textsByLanguage.get(languageCode);
        if (text != null) {
          return text;
        }
        if (languageCode.equalsIgnoreCase("le")) {
          text = (String)textsByLanguage.get("es");
          if (text != null) {
            return text;
          }
        }
        text = (String)textsByLanguage.get("en");
        if (text != null) {
          return text;
        }
      }
    }
    // fall back to the default profile "0"
    text = (String)((StringMapPair)this.profileTnCs.get("0")).getSecondary().get(languageCode);
    if (text == null) {
      text = (String)((StringMapPair)this.profileTnCs.get("0")).getSecondary().get("en");
    }
    return text;
  }

  /**
   * Builds "carrier|profileId" strings from the MCC's map line. The carrier is the name before
   * '<', and the profile is chosen as in getProfilesByCountry; profiles that
   * SMSModel.checkWapProfile accepts are left out. For example, entry "Acme<310260>12|34" with
   * type 1 gives "Acme|34" when profile 34 is loaded, and "Acme|12" otherwise. Duplicates are
   * dropped ignoring case, and a missing map line gives null.
   */
  public ArrayList<String> getCarrierNamesInCountry(String mcc, int type) {
    SMSUtils.log(" getCarriersNameInCountry MCC = " + mcc + " type= " + type);

    String mapLine = getProfileIdsForMcc(mcc);
    ArrayList<String> carriers;
    if (mapLine == null) {
      carriers = null;
    } else {
      carriers = new ArrayList<String>();
      String[] entries = mapLine.split(";")[2].split("~");
      for (int i = 0; i < entries.length; ++i) {
        if (type == 0) {
          String[] profileIds = entries[i].substring(entries[i].indexOf(">") + 1).split("\\|");
          SMSProfile profile = (SMSProfile)this.profilesById.get(profileIds[0]);
          if (SMSModel.checkWapProfile(profile)) continue;
          String carrierName = entries[i].substring(0, entries[i].indexOf("<"));
          String carrier = carrierName + "|" + profile.getProperty(0);
          if (containsString(carriers, carrier)) continue;
          carriers.add(carrier);
        } else if (type == 1) {
          String[] profileIds = entries[i].substring(entries[i].indexOf(">") + 1).split("\\|");
          SMSProfile profile = (SMSProfile)this.profilesById.get(profileIds[1]);
          if (profile == null) {
            profile = (SMSProfile)this.profilesById.get(profileIds[0]);
          }
          if (SMSModel.checkWapProfile(profile)) continue;
          String carrierName = entries[i].substring(0, entries[i].indexOf("<"));
          String carrier = carrierName + "|" + profile.getProperty(0);
          if (containsString(carriers, carrier))
            continue;
          carriers.add(carrier);
        }
      }
    }

    return carriers;
  }

  /**
   * Ignores null and keeps the previous standard profile.
   */
  public void setStandardProfile(SMSProfile profile) {
    if (profile != null) {
      SMSUtils.log(" setStandardProfile " + profile.getProperty(0));
      this.standardProfile = profile;
    }
  }

  /**
   * DIGP counterpart of loadProfilesFromServer: it blocks on the same 50 ms poll and returns true
   * only when a non-empty reply was parsed, applied and cached. On failure it falls back to the
   * DIGP reply cached for SMSModel.cachedSlotIndex and, if there is none, to
   * loadDIGPFromOfflineFeed.
   */
  public boolean loadDIGPFromServer(SMSXPlayer player) {
    boolean loaded = false;
    try
    {
      SMSUtils.log("********* loadDIGPFromOnlineFeed: from server *********");
      this.xplayer = player;
      SMSUtils.log("********* loadDIGPFromOnlineFeed: send profile request");
      player.sendProfileRequest(unlockUrl, true);
      SMSUtils.log("********* loadDIGPFromOnlineFeed: Profile request sent");
      while (player.isRequestActive()) Thread.sleep(50L);

      if (player.getHttpClient().hasError()) {
        SMSUtils.log(" ********* loadDIGPFromOnlineFeed: Error when get online feed " + player);

        SMSUtils.log(" ********* loadDIGPFromOnlineFeed: Use embeed profile");
        if (SMSModel.isDIGPProfileCachedForPromoBuild(SMSModel.cachedSlotIndex))
          setDIGPProfile(SMSUtils.parseXmlDIGPProfile(SMSModel.loadCacheDIGPProfileForPromoBuild()));
        else
          loadDIGPFromOfflineFeed();
      }
      else {
        String response = player.getResponse();
        SMSUtils.log(" ********* loadDIGPFromOnlineFeed: response = " + response);
        if ((response != null) && ((response == null) || (response.length() >= 1))) {
          SMSUtils.log("3 ********* loadDIGPFromOnlineFeed: parse response");
          SMSProfile profile = SMSUtils.parseXmlDIGPProfile(response);
          // The offline feed runs first here, so setDIGPProfile(profile) below replaces whatever
          // it found. The offline profile stays in place only when the parsed result is null,
          // which setDIGPProfile ignores.
          if ((SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) && (!SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED")))
          {
            if ((!SMSModel.useGLClub) || (!SMSModel.isGLClubAvailable())) {
              smsEnabled = true;
              loadDIGPFromOfflineFeed();
            }

          }

          setDIGPProfile(profile);
          SMSModel.saveCacheDIGPProfileForPromoBuild(response);
          loaded = true;
        } else if (SMSModel.isDIGPProfileCachedForPromoBuild(SMSModel.cachedSlotIndex)) {
          setDIGPProfile(SMSUtils.parseXmlDIGPProfile(SMSModel.loadCacheDIGPProfileForPromoBuild()));
        } else {
          loadDIGPFromOfflineFeed();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      SMSUtils.log("4 ********* loadDIGPFromOnlineFeed: parse response");
      if (SMSModel.isDIGPProfileCachedForPromoBuild(SMSModel.cachedSlotIndex))
        setDIGPProfile(SMSUtils.parseXmlDIGPProfile(SMSModel.loadCacheDIGPProfileForPromoBuild()));
      else {
        loadDIGPFromOfflineFeed();
      }
    }
    return loaded;
  }

  /**
   * Walks the key set's array from last to first, so the list comes out in reverse HashMap
   * iteration order. When the map holds one entry, that profile is get(0). Returns null, not an
   * empty list, when nothing is loaded.
   */
  public ArrayList<SMSProfile> getProfilesList2()
  {
    ArrayList<SMSProfile> profiles;
    if (this.profilesById == null) {
      SMSUtils.log("getProfilesList(): mapProfiles is null, are you calling ProfilesManager.loadProfiles() first?");
      profiles = null;
    }
    else {
      profiles = new ArrayList<SMSProfile>();
      Set<String> keys = this.profilesById.keySet();
      for (int i = keys.size() - 1; i >= 0; --i) {
        SMSUtils.log("getProfilesList():: index(" + i + ")");
        if (i < (keys.toArray()).length)
          profiles.add(this.profilesById.get(keys.toArray()[i]));
        else
          SMSUtils.log("getProfilesList():: ArrayIndexOutOfBounds -> Skip index(" + i + ")");
      }
    }
    return profiles;
  }

  /**
   * Ignores null; this is the only place backupProfile is assigned.
   */
  public void setBackupProfile(SMSProfile profile)
  {
    if (profile != null) {
      SMSUtils.log(" setBackupProfile " + profile.getProperty(0));
      this.backupProfile = profile;
    }
  }

  /**
   * Parses the XML the same way loadProfilesFromServer parses a server reply. The result becomes
   * the only entry of a new profilesById and the current profile, and the XML is cached. The XML
   * must yield a profile, because its property 0 is read right away.
   */
  public void initDynamicProfile2(String profileXml) {
    SMSUtils.log("initDynamicProfile()");

    SMSProfile profile = null;
    if (SMSModel.useTnbPromo)
    {
      this.promoProfile = SMSUtils.parseXmlProfile(profileXml, true);

      this.standardProfile = SMSUtils.parseXmlProfile(profileXml, false);

      SMSUtils.log(new StringBuilder().append("currentProfileStandard == null? ").append(String.valueOf(this.standardProfile == null)).toString());
      SMSUtils.log(new StringBuilder().append("currentProfilePromo == null? ").append(String.valueOf(this.promoProfile == null)).toString());

      if ((SMSModel.isPromoState) && (this.promoProfile != null))
        profile = this.promoProfile;
      else
        profile = this.standardProfile;
    }
    else {
      profile = SMSUtils.parseXmlProfile(profileXml);
    }
    SMSUtils.log(new StringBuilder().append(" is profile == null? ").append(profile == null).toString());
    this.profilesById = new HashMap<String, SMSProfile>();
    this.profilesById.put(profile.getProperty(0), profile);
    // Unlike loadProfilesFromServer, there is no GL Club check here. The bundled profiles replace
    // the map whenever an SMS was sent and the game is locked, while the parsed profile still
    // becomes current below.
    if ((SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) && (!SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"))) {
      smsEnabled = true;
      loadEmbeddedProfiles();

      if (SMSModel.useLocalizedTnc) {
        SMSModel.cacheFallbackUsed = true;
        loadTnCFromData();
      }
    }

    SMSUtils.log("Save wrapper language in initDynamicProfile 1: " + SMSModel.localeManager.getLocale().getLanguage());
    SMSUtils.setPreference("PREFERENCES_SELECTED_LANGUAGE", SMSModel.localeManager.getLocale().getLanguage());

    SMSUtils.log(" setCurrentProfile initDynamicProfile");
    setCurrentProfile2(profile);
    SMSModel.saveCacheProfile(profileXml);
  }

  /**
   * Each field is overwritten only when the map line yields an id for mcc and mnc; an id that
   * profilesById lacks sets the field to null. getProfileField runs twice per type, once to test
   * and once to read.
   */
  public void initTempProfiles(String mcc, String mnc) {
    SMSUtils.log("initTempProfiles - MCC: " + mcc + " MNC: " + mnc);
    if (getProfileField(mcc, mnc, 0) != null) {
      this.standardProfile = ((SMSProfile)this.profilesById.get(getProfileField(mcc, mnc, 0)));
    }
    if (getProfileField(mcc, mnc, 1) != null) {
      this.promoProfile = ((SMSProfile)this.profilesById.get(getProfileField(mcc, mnc, 1)));
    }

    SMSUtils.log(new StringBuilder().append("currentProfileStandard == null? ").append(String.valueOf(this.standardProfile == null)).toString());
    SMSUtils.log(new StringBuilder().append("currentProfilePromo == null? ").append(String.valueOf(this.promoProfile == null)).toString());
  }

  /**
   * For the two unlock texts, returns "psms" or "http" depending on whether the current profile
   * has property 6; every other key gets "any". getProfileText matches entries on
   * key&deliveryType.
   */
  String getDeliveryType(String textKey) {
    String str = "any";
    if ((textKey.equalsIgnoreCase("unlock_tnc")) || (textKey.equalsIgnoreCase("unlock_buy_screen")))
    {
      str = isProfileHaveDeliveryType(getCurrentProfile()) ? "psms" : "http";
    }
    return str;
  }

  /**
   * Null is ignored, so the previous DIGP profile is kept.
   */
  public void setDIGPProfile(SMSProfile profile) {
    if (profile == null)
      SMSUtils.log("DIGP profile is null");
    else {
      SMSUtils.log("set DIGP profile id = " + profile.getProperty(0));
      this.digpProfile = profile;
    }
  }

  /**
   * Reads profilesMap lines that have at least two ';' fields, where field 1 is a '|'-separated
   * MCC list, and maps each MCC to the whole line. For example, "x;310|311;..." maps both "310"
   * and "311" to that line. A later line naming the same MCC replaces the earlier mapping. Returns
   * true on failure.
   */
  public boolean loadProfilesMapFromData() {
    boolean failed = false;
    SMSUtils.log("********* SMSProfileManager: loadProfiles map from data *********");
    this.profileIdsByMcc = new HashMap<String, String>();
    String[] lines = SMSUtils.readTextFile("profilesMap", "UTF-8", "\n");
    if (lines == null) {
      SMSUtils.log("profilesMapis null");
      failed = true;
    } else {
      for (int i = 0; i < lines.length; ++i) {
        SMSUtils.log("profilesMap: " + lines[i]);
        String[] fields = lines[i].split(";");
        String mccList = fields[1];
        // Each pass cuts the MCC before the first '|' off mccList; the last piece has no '|', so
        // it is stored and then ends the loop.
        int j = -1; do {
          String mcc = null;
          j = mccList.indexOf("|");
          if (j != -1) {
            mcc = mccList.substring(0, j);
            mccList = mccList.substring(j + 1, mccList.length());
          }
          else {
            mcc = mccList;
          }
          this.profileIdsByMcc.put(mcc, lines[i]);
        }while (j != -1);
      }
    }
    return failed;
  }

  /**
   * Only the first MCC of a '|'-separated list is used, so "310|311" looks up "310".
   * profileIdsByMcc must be loaded.
   */
  public String getProfileIdsForMcc(String mcc) {
    int i = mcc.indexOf("|");
    String str = null;
    if (i == -1) {
      str = (String)this.profileIdsByMcc.get(mcc);
    } else {
      String firstMcc = mcc.substring(0, i);
      str = (String)this.profileIdsByMcc.get(firstMcc);
    }
    return str;
  }

  /**
   * Parses profilesTnC as blocks that each start with a profile_id: line and hold tnc:lang`text
   * and buyscreen:lang`text entries, whose following lines are joined with "<br/>". A pending
   * entry is stored at the next header or at the end of the file, and a block is stored at the
   * next profile_id: line or at the end. Returns true when the file was read. The map is replaced
   * first, so a missing file leaves it empty.
   */
  public boolean loadTnCFromData() {
    boolean loaded = false;
    this.profileTnCs = new HashMap<String, StringMapPair>();
    String[] lines = SMSUtils.readTextFile("profilesTnC", "UTF-8", "\n");
    if (lines == null) {
      SMSUtils.log("profilesTnCis null");
    } else {
      String profileId = "";
      HashMap<String, String> tncTexts = new HashMap<String, String>();
      HashMap<String, String> buyScreenTexts = new HashMap<String, String>();
      String language = "";
      String text = "";
      // 0: after a profile_id line, 1: inside a tnc entry, 2: inside a buyscreen entry
      int section = -1;
      // Example: the lines profile_id:0, tnc:en`Line one|, Line two and buyscreen:en`Buy store the
      // T&C text "Line one<br/>Line two" and the buy-screen text "Buy" under "0".
      for (int j = 0; j < lines.length; ++j) {
        // Blank lines are skipped, so they add no "<br/>".
        if (!(lines[j].equalsIgnoreCase("")))
          if (lines[j].startsWith("profile_id:")) {
            if (section == 1) {
              if ((!language.equalsIgnoreCase("")) && (!text.equalsIgnoreCase(""))) {
                tncTexts.put(language, text);
                text = "";
                language = "";
              }
            } else if ((section == 2) && (!language.equalsIgnoreCase("")) && (!text.equalsIgnoreCase(""))) {
              buyScreenTexts.put(language, text);
              text = "";
              language = "";
            }

            if (!(profileId.equalsIgnoreCase(""))) {
              StringMapPair texts = new StringMapPair(tncTexts, buyScreenTexts);
              this.profileTnCs.put(profileId, texts);
            }

            profileId = lines[j].substring("profile_id:".length());
            tncTexts = new HashMap<String, String>();
            buyScreenTexts = new HashMap<String, String>();

            section = 0;
          } else if (lines[j].startsWith("tnc:")) {
            if (section == 1) {
              if ((!language.equalsIgnoreCase("")) && (!text.equalsIgnoreCase(""))) {
                tncTexts.put(language, text);
              }
            } else if ((section == 2) && (!language.equalsIgnoreCase("")) && (!text.equalsIgnoreCase(""))) {
              buyScreenTexts.put(language, text);
            }

            String[] parts = lines[j].substring("tnc:".length()).split("`");
            language = parts[0];
            // T&C texts lose every '|' on their header line, while buy-screen texts and
            // continuation lines keep theirs. Each header line needs a backtick, or parts[1]
            // throws.
            text = parts[1].replace("|", "");
            section = 1;
          } else if (lines[j].startsWith("buyscreen:")) {
            if (section == 1) {
              if ((!language.equalsIgnoreCase("")) && (!text.equalsIgnoreCase(""))) {
                tncTexts.put(language, text);
              }
            } else if ((section == 2) && (!language.equalsIgnoreCase("")) && (!text.equalsIgnoreCase(""))) {
              buyScreenTexts.put(language, text);
            }

            String[] parts = lines[j].substring("buyscreen:".length()).split("`");
            language = parts[0];
            text = parts[1];
            section = 2;
          } else {
            // Continuation lines that come before any tnc: or buyscreen: header in a block are
            // appended to text and then lost when the next header overwrites it.
            text = new StringBuilder().append(text).append("<br/>").toString() + lines[j];
          }
      }
      if (section == 1) {
        if ((!language.equalsIgnoreCase("")) && (!text.equalsIgnoreCase(""))) {
          tncTexts.put(language, text);
        }
      } else if ((section == 2) && (!language.equalsIgnoreCase("")) && (!text.equalsIgnoreCase(""))) {
        buyScreenTexts.put(language, text);
      }

      // The final block is stored only if some profile_id: line was seen.
      if (!(profileId.equalsIgnoreCase(""))) {
        StringMapPair texts = new StringMapPair(tncTexts, buyScreenTexts);
        this.profileTnCs.put(profileId, texts);
      }

      loaded = true;
    }

    return loaded;
  }

  /**
   * Strips every '|' from each line, then keys the line by the text before its first ';'. A later
   * line with the same id replaces the earlier one. Returns true on failure.
   */
  public boolean loadProfileTextsFromData() {
    boolean failed = false;
    SMSUtils.log("********* SMSProfileManager: load Profile Texts from data *********");
    String[] lines = SMSUtils.readTextFile("profileTexts", "UTF-8", "\n");
    if (lines == null) {
      SMSUtils.log("profileTextsis null");
      failed = true;
    } else {
      this.profileTexts = new HashMap<String, String>();
      for (int i = 0; i < lines.length; ++i) {
        SMSUtils.log("profileTexts: " + lines[i]);
        lines[i] = lines[i].replace("|", "");
        String[] fields = lines[i].split(";");
        this.profileTexts.put(fields[0], lines[i]);
      }
    }
    return failed;
  }

  public SMSProfile getStandardProfile() {
    SMSProfile profile;
    if (this.standardProfile == null)
    {
      profile = null;
    }
    else {
      SMSUtils.log(" getStandardProfile " + this.standardProfile.getProperty(0));
      profile = this.standardProfile;
    }
    return profile;
  }

  public SMSProfile getBackupProfile() {
    SMSProfile profile;
    if (this.backupProfile == null)
    {
      profile = null;
    }
    else {
      SMSUtils.log(" getBackupProfile " + this.backupProfile.getProperty(0));
      profile = this.backupProfile;
    }
    return profile;
  }

  public SMSProfile getDIGPProfile()
  {
    return this.digpProfile;
  }

  /**
   * Returns true when the file can't be read and also when a match was set. It returns false only
   * when the file was read and no line matched. A line matches when its send profile's MCC list
   * contains the device MCC and property 3 passes checkMCCMNC; the first match wins.
   */
  public boolean loadDIGPFromOfflineFeed()
  {
    SMSUtils.log("********* SMSProfileManager: loadDIGPFromOfflineFeed from data *********");
    boolean result = false;
    String[] profileLines = null;

    // Always reads the standard bundled file, even in promo builds, unlike loadEmbeddedProfiles.
    profileLines = SMSUtils.readTextFile("profiles", "UTF-8", "\n");

    if (profileLines == null) {
      SMSUtils.log("profilesis null");
      result = true;
    } else {
      // "0" accepts every profile id
      String[] allowedIds = { "0" };

      // Parsed profiles are not stored in profilesById; only the first match is kept, as the DIGP
      // profile.
      for (int i = 0; i < profileLines.length; ++i) {
        boolean allowed = false;
        int cursor = 0;

        int separatorIndex = profileLines[i].indexOf(";", 0);
        String profileId = profileLines[i].substring(0, separatorIndex);
        if ((allowedIds.length == 1) && (allowedIds[0].equals("0"))) {
          allowed = true;
        }
        else
          for (int k = 0; k < allowedIds.length; ++k) {
            if (!(allowedIds[k].equals(profileId))) continue;
            allowed = true;
            k = allowedIds.length;
          }
        if (allowed) {
          SMSProfile profile = null;
          // Parses exactly 17 fields per line rather than SMSProfile.maxProperties.
          for (int propertyIndex = 0; propertyIndex < 17; ++propertyIndex) {
            SMSUtils.log(" profiles[i]= " + profileLines[i] + " cursor " + cursor);
            separatorIndex = profileLines[i].indexOf(";", cursor);
            SMSUtils.log(" nextSeparatorIndex= " + separatorIndex);
            String field = profileLines[i].substring(cursor, separatorIndex);
            if (propertyIndex == 0) {
              profile = new SMSProfile(field);
            } else if (propertyIndex == 2) {
              // country name, optionally followed by "(dialCode:ISO[:field:field])"
              String countryName = field;
              String dialCode = null;
              String countryIso = null;
              String optionalField = null;
              String closingField = null;
              int openParen = field.indexOf(40);
              if (openParen != -1) {
                int colon = field.indexOf(58, openParen);
                countryName = field.substring(0, openParen);
                dialCode = field.substring(openParen + 1, colon);
                int start = colon + 1;
                countryIso = field.substring(start, start + 2);
                start = field.indexOf(58, start) + 1;
                int end = field.indexOf(58, start);
                if (end != -1) {
                  optionalField = field.substring(start, end);
                  start = end + 1;
                  closingField = field.substring(start, field.indexOf(41, start));
                }
              }
              profile.setProperty(2, new String[] { countryName, dialCode, countryIso, optionalField, closingField });
              if (field.equals("Turkey(90:TR)")) {
                SMSModel.profileCount += 1;
              }
              if (field.equals("France(33:FR)")) {
                SMS.reservedCounter += 1;
              }
            }
            else if (propertyIndex == 6)
            {
              if (field.equals("WAP")) {
                SMSModel.carrierCountLimit += 1;
              }
              profile.setProperty(6, field);
            }
            else if (propertyIndex == 14) {
              String languagesField = profileLines[i].substring(cursor, separatorIndex);
              int langCursor = 0;
              String[] languages = { "", "", "", "", "", "", "" };

              // entries are separated by "||"; the first one is "[code]text"
              while ((languagesField.indexOf(";", langCursor) != -1) || (langCursor < languagesField.length()))
              {
                int end = languagesField.indexOf("||", langCursor);
                String entry;
                if (end >= 0) {
                  entry = languagesField.substring(langCursor, end);
                } else {
                  entry = languagesField.substring(langCursor);
                }
                int openBracket = entry.indexOf(91);
                if (openBracket != -1) {
                  int closeBracket = entry.indexOf(93, openBracket);
                  languages[0] = entry.substring(openBracket + 1, closeBracket);
                  languages[1] = entry.substring(closeBracket + 1, entry.length());
                }
                if (end == -1) break;

                int start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[2] = languagesField.substring(start);
                  break;
                }
                languages[2] = languagesField.substring(start, end);
                start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[3] = languagesField.substring(start);
                  break;
                }
                languages[3] = languagesField.substring(start, end);
                start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[4] = languagesField.substring(start);
                  break;
                }
                languages[4] = languagesField.substring(start, end);
                start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[5] = languagesField.substring(start);
                  break;
                }
                languages[5] = languagesField.substring(start, end);
                langCursor = end + 2;
                end = languagesField.indexOf("||", langCursor);
                if (end < 0) {
                  languages[6] = languagesField.substring(langCursor);
                  break;
                }
                languages[6] = languagesField.substring(langCursor, end);
              }

              profile.setProperty(14, languages);
            } else {
              profile.setProperty(propertyIndex, field);
            }
            cursor = separatorIndex + 1;
          }

          // The send profile's MCC list is compared with device.mcc, so device must be set, and
          // property 3 must also pass SMSModel.checkMCCMNC.
          String mccMnc = profile.getProperty(3);
          if ((profile.getSendProfile().getMccList() != null) && 
            (is_ContainString(profile.getSendProfile().getMccList(), device.mcc, "\\|")) && (SMSModel.checkMCCMNC(mccMnc))) {
            setDIGPProfile(profile);
            return true;
          }
        }
      }
      result = false;
    }

    return result;
  }

  public void loadDIGPFromCache()
  {
    SMSUtils.log("********* SMSProfileManager: loadDIGPFromCacheProfile from cached *********");
    // The flag is set before parsing, so it stays set even when the cached reply yields no
    // profile.
    SMSModel.isAdsLayoutNeeded = true;

    setDIGPProfile(SMSUtils.parseXmlDIGPProfile(SMSModel.loadCacheDIGPProfileForPromoBuild()));
  }

  /**
   * Parses the promo or standard bundled file line by line and returns the first profile whose
   * property 3 passes SMSModel.checkMCCMNC. It returns null when no line passes or the file cannot
   * be read. Nothing is stored in profilesById, and each line parsed before the match still
   * increments the counters.
   */
  public SMSProfile loadProfileFromEmbeddedList()
  {
    SMSUtils.log("********* SMSProfileManager: load profile follow MCC & MNC from Embeed List *********");
    String[] profileLines = null;
    if (SMSModel.useTnbPromo)
      profileLines = SMSUtils.readTextFile("profilesPromo", "UTF-8", "\n");
    else {
      profileLines = SMSUtils.readTextFile("profiles", "UTF-8", "\n");
    }
    SMSProfile profile = null;
    if (profileLines == null) {
      if (SMSModel.useTnbPromo)
        SMSUtils.log("profilesPromois null");
      else {
        SMSUtils.log("profilesis null");
      }
    }
    else {
      // "0" accepts every profile id
      String[] allowedIds = { "0" };

      for (int i = 0; i < profileLines.length; ++i) {
        boolean allowed = false;
        int cursor = 0;

        int separatorIndex = profileLines[i].indexOf(";", 0);
        String profileId = profileLines[i].substring(0, separatorIndex);
        if ((allowedIds.length == 1) && (allowedIds[0].equals("0"))) {
          allowed = true;
        }
        else
          for (int k = 0; k < allowedIds.length; ++k) {
            if (!(allowedIds[k].equals(profileId))) continue;
            allowed = true;
            k = allowedIds.length;
          }
        if (allowed) {
          profile = null;
          for (int propertyIndex = 0; propertyIndex < SMSProfile.maxProperties; ++propertyIndex) {
            separatorIndex = profileLines[i].indexOf(";", cursor);
            String field = profileLines[i].substring(cursor, separatorIndex);
            if (propertyIndex == 0) {
              profile = new SMSProfile(field);
            } else if (propertyIndex == 2) {
              // country name, optionally followed by "(dialCode:ISO[:field:field])"
              String countryName = field;
              String dialCode = null;
              String countryIso = null;
              String optionalField = null;
              String closingField = null;
              int openParen = field.indexOf(40);
              if (openParen != -1) {
                int colon = field.indexOf(58, openParen);
                countryName = field.substring(0, openParen);
                dialCode = field.substring(openParen + 1, colon);
                int start = colon + 1;
                countryIso = field.substring(start, start + 2);
                start = field.indexOf(58, start) + 1;
                int end = field.indexOf(58, start);
                if (end != -1) {
                  optionalField = field.substring(start, end);
                  start = end + 1;
                  closingField = field.substring(start, field.indexOf(41, start));
                }
              }
              profile.setProperty(2, new String[] { countryName, dialCode, countryIso, optionalField, closingField });
              if (field.equals("Turkey(90:TR)")) {
                SMSModel.profileCount += 1;
              }
              if (field.equals("France(33:FR)")) {
                SMS.reservedCounter += 1;
              }
            }
            else if (propertyIndex == 6)
            {
              if (field.equals("WAP")) {
                SMSModel.carrierCountLimit += 1;
              }
              profile.setProperty(6, field);
            }
            else if (propertyIndex == 14) {
              String languagesField = profileLines[i].substring(cursor, separatorIndex);
              int langCursor = 0;
              String[] languages = { "", "", "", "", "", "", "" };

              // entries are separated by "||"; the first one is "[code]text"
              while ((languagesField.indexOf(";", langCursor) != -1) || (langCursor < languagesField.length()))
              {
                int end = languagesField.indexOf("||", langCursor);
                String entry;
                if (end >= 0) {
                  entry = languagesField.substring(langCursor, end);
                } else {
                  entry = languagesField.substring(langCursor);
                }
                int openBracket = entry.indexOf(91);
                if (openBracket != -1) {
                  int closeBracket = entry.indexOf(93, openBracket);
                  languages[0] = entry.substring(openBracket + 1, closeBracket);
                  languages[1] = entry.substring(closeBracket + 1, entry.length());
                }
                if (end == -1) break;

                int start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[2] = languagesField.substring(start);
                  break;
                }
                languages[2] = languagesField.substring(start, end);
                start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[3] = languagesField.substring(start);
                  break;
                }
                languages[3] = languagesField.substring(start, end);
                start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[4] = languagesField.substring(start);
                  break;
                }
                languages[4] = languagesField.substring(start, end);
                start = end + 2;
                end = languagesField.indexOf("||", start);
                if (end < 0) {
                  languages[5] = languagesField.substring(start);
                  break;
                }
                languages[5] = languagesField.substring(start, end);
                langCursor = end + 2;
                end = languagesField.indexOf("||", langCursor);
                if (end < 0) {
                  languages[6] = languagesField.substring(langCursor);
                  break;
                }
                languages[6] = languagesField.substring(langCursor, end);
              }

              profile.setProperty(14, languages);
            } else {
              profile.setProperty(propertyIndex, field);
            }
            cursor = separatorIndex + 1;
          }
          try
          {
            // An exception from the check is logged, and the scan moves on to the next line.
            if(SMSModel.checkMCCMNC(profile.getProperty(3))) return profile;
          }
          catch (Exception e) {
            SMSUtils.log(e);
          }
        }
      }

      profile = null;
    }

    return profile;
  }

  /**
   * These forward unchanged to the methods above. getWapProfile and wapProfile return the current
   * profile, getLanguages returns the profile list, and loadFullVersionProfiles loads only the T&C
   * file.
   */
  public boolean setCurrentProfile(SMSProfile profile) { return setCurrentProfile2(profile); }
  public ArrayList<SMSProfile> getProfiles() { return getProfilesList2(); }
  public ArrayList<SMSProfile> getProfileList() { return getProfilesList2(); }
  public ArrayList<SMSProfile> getLanguages() { return getProfilesList2(); }
  public String getLocalizedText(String profileId, String textKey, String deliveryType, String language) { return getProfileText(profileId, textKey, deliveryType, language); }
  public String getTextFromList(String profileId, String textKey, String deliveryType, String language) { return getProfileText(profileId, textKey, deliveryType, language); }
  public String findProfile(String mcc, String mnc, int type) { return getProfileField(mcc, mnc, type); }
  public SMSProfile resolveProfile(String profileId) { return getProfileById(profileId); }
  public SMSProfile getWapProfile() { return getCurrentProfile(); }
  public SMSProfile wapProfile() { return getCurrentProfile(); }
  public SMSProfile getPromoProfile() { return this.promoProfile; }
  public void loadCachedProfiles() { loadProfileFromCached(); }
  public boolean loadDefaultProfiles() { return loadEmbeddedProfiles(); }
  public boolean loadProfiles(SMSXPlayer player) { return loadProfilesFromServer(player); }
  public boolean loadFullVersionProfiles() { return loadTnCFromData(); }
  public void loadCachedDIGPProfiles() { loadDIGPFromCache(); }
  public boolean loadDefaultDIGPProfiles() { return loadDIGPFromOfflineFeed(); }

  /**
   * Ignores null and keeps the previous promo profile.
   */
  public void setPromoProfile(SMSProfile profile) {
    if (profile != null) {
      SMSUtils.log(" setPromoProfile " + profile.getProperty(0));
      this.promoProfile = profile;
    }
  }

  /**
   * Applies the profile a silent download fetched, as a cached reply is applied. A failed or
   * empty download leaves the profiles as they are.
   */
  public void applyDynamicProfile(SMSXPlayer player) {
    String response = player.getResponse();
    if ((!player.getHttpClient().hasError()) && (response != null) && (response.length() >= 1))
      initDynamicProfile2(response);
  }

  /**
   * Loads both text files that getTnCText, getBuyScreenText and getProfileText read. Neither
   * loader reads the other's map, so their order does not matter.
   */
  public void initTexts() {
    loadTnCFromData();
    loadProfileTextsFromData();
  }

  /**
   * Picks the standard and promo profiles again for the device's MCC and MNC.
   */
  public void reloadProfile() {
    initTempProfiles(this.device.mcc, this.device.mnc);
  }
}
