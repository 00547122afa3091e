/*
 * Tracks and switches the app's UI locale for the SMS unlock screens, keeping the device default,
 * the wrapper's chosen locale and the last applied locale in shared static fields. getInstance
 * should run first, because it stores the activity whose base context setLocaleToSystem updates.
 * restoreWrapperLocalization picks a locale and applies it through setLocaleToSystem. It takes an
 * earlier selection if there is one, otherwise a preference saved after a sent SMS, otherwise the
 * system locale adjusted for Brazil, Taiwan and SIM detection, which it also saves.
 * getLanguageList merges the language codes of all SMS profiles into one lowercase list without
 * duplicates.
 */
package app.iap;

import android.content.res.Configuration;
import android.widget.Button;

import com.solsatra.android.GloftANPH.SMSModel;
import com.solsatra.android.GloftANPH.SMSUtils;
import com.solsatra.android.GloftANPH.Start;

import app.messages.MessageBuilder;
import com.solsatra.android.GloftANPH.SMSWrapperConfig;

import java.util.ArrayList;
import java.util.Locale;

public class SMSLocaleManager
{
  public static ArrayList<Button> buttons;
  public static SMSLocaleManager instance;
  public static Locale originalLocale;
  public static Locale selectedLocale;
  public static Start startActivity;
  public static Locale currentLocale;

  /**
   * Builds a lowercase list in first-seen order, e.g. profiles keyed {"VI"} then {"ID"} give
   * ["vi", "vs", "id", "in"], and logs the codes it added.
   */
  public static ArrayList<String> getLanguageList(ArrayList<SMSProfile> paramArrayList)
  {
    ArrayList<String> localArrayList = new ArrayList<>();
    String languageLog = "";
    for (SMSProfile profile : paramArrayList)
    {
      String[] codes = null;
      try
      {
        codes = profile.getPropertyKeys(14);
      }
      catch (Exception err)
      {
        SMSUtils.log(err);
      }
      // Some profiles share a group of equivalent language codes
      if (profile.getValue(0, 0).equalsIgnoreCase("12")) {
        codes = new String[] { "EN", "ZH", "ZT" };
      }
      if (codes == null || codes.length == 0) {
        continue;
      }
      // Only the first code is tested, and a match replaces the whole array with the paired codes.
      if ((codes[0].equalsIgnoreCase("VS")) || (codes[0].equalsIgnoreCase("VI"))) {
        codes = new String[] { "VI", "VS" };
      }
      if ((codes[0].equalsIgnoreCase("ID")) || (codes[0].equalsIgnoreCase("IN"))) {
        codes = new String[] { "ID", "IN" };
      }
      if ((codes[0].equalsIgnoreCase("BR")) || (codes[0].equalsIgnoreCase("BP"))) {
        codes = new String[] { "BR", "BP" };
      }
      for (int j = 0; j < codes.length; j++)
      {
        // Deduplication is by lowercase form, so a code seen in several profiles is added once.
        if (!localArrayList.contains(codes[j].toLowerCase()))
        {
          languageLog = MessageBuilder.joinToBuilder(languageLog, " ").append(codes[j]).toString();
          localArrayList.add(codes[j].toLowerCase());
        }
      }
    }
    MessageBuilder.logConcat("SMSLanguage list ", languageLog);
    return localArrayList;
  }

  public SMSLocaleManager()
  {
    SMSUtils.log("****************** SMSLocaleManager() ******************");
    originalLocale = Locale.getDefault();
    SMSUtils.log(MessageBuilder.startBuilder("****************** mOriginalLocale.getLanguage() : ").append(originalLocale.getLanguage()).toString());
    SMSUtils.log("****************** mOriginalLocale.getCountry() : " + originalLocale.getCountry());
  }

  /**
   * The stored activity is replaced on every call, even when the instance already exists, so the
   * latest caller's context is used.
   */
  public static SMSLocaleManager getInstance(Start paramStart)
  {
    startActivity = paramStart;
    if (instance == null) {
      instance = new SMSLocaleManager();
    }
    return instance;
  }

  /**
   * Also overwrites originalLocale, so a later restoreLocalizationDefault returns to whatever the
   * default is now.
   */
  public static Locale getSystemLocale()
  {
    originalLocale = Locale.getDefault();
    return originalLocale;
  }

  /**
   * In demo unlock mode the locale is left untouched.
   */
  public static void restoreWrapperLocalization() {
    if (SMSModel.demoUnlockMode) {
      return;
    }
    // Once a locale has been selected it is reapplied on every later call without rereading
    // preferences.
    if (!(selectedLocale == null)) {
      setLocaleToSystem(selectedLocale);
    } else {
      if (SMSModel.getSMSProfileManagerFormCurrentSlot().smsEnabled && SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) {
        // The saved code is uppercased here, but the Locale constructor lowercases the language
        // again, so "en" stays "en".
        selectedLocale = new Locale(SMSUtils.getPreferenceString("PREFERENCES_SELECTED_LANGUAGE").toUpperCase());
        Locale local = new Locale(selectedLocale.getLanguage().toUpperCase());
        setLocaleToSystem(selectedLocale);
      } else {
        selectedLocale = getSystemLocale();
				SMSUtils.log(MessageBuilder.startBuilder(" mSelectedLocale ").append(selectedLocale.getLanguage()).toString());      
        MessageBuilder.appendBoolAndLog(new StringBuilder().append(" SMSWrapperConfig.detectLanguageBySim "), SMSWrapperConfig.detectLanguageBySim);
        // pt-BR becomes language "br", matching the "BR"/"BP" codes used by getLanguageList.
        if ((selectedLocale.getLanguage().equalsIgnoreCase("PT")) && (selectedLocale.getCountry().equalsIgnoreCase("BR")))
        {
          selectedLocale = new Locale("br");
        }
        if (selectedLocale.getLanguage().equalsIgnoreCase("ZH"))
        {
          if (selectedLocale.getCountry().equalsIgnoreCase("TW"))
          {
            selectedLocale = new Locale("ZT");
          }
        }
        SMSUtils.log(MessageBuilder.startBuilder("SMSModel.getCurrentLanguage() ").append(SMSModel.getCurrentLanguage()).toString());
        // SIM detection overrides the system-derived choice, including the "br" and "ZT"
        // substitutions above.
        if (SMSWrapperConfig.detectLanguageBySim) {
          selectedLocale = new Locale(SMSModel.getCurrentLanguage());
        }
        Locale local = new Locale(selectedLocale.getLanguage().toUpperCase());
        setLocaleToSystem(selectedLocale);
        SMSUtils.log("Save wrapper language in restoreWrapperLocalization: " + selectedLocale
          .getLanguage().toLowerCase());
        // Stored lowercase, so the preference branch above reads it back on the next call once an
        // SMS was sent.
        SMSUtils.setPreference("PREFERENCES_SELECTED_LANGUAGE", 
          selectedLocale.getLanguage().toLowerCase());
      }
    }
  }

  public static void restoreWrapperLocalization(String forceLanguage)
  {
  }

  /**
   * Applies a locale to the stored activity's base resources; errors during the update are only
   * logged.
   */
  public static void setLocaleToSystem(Locale paramLocale)
  {

    // Example: current config language "fr" and a request for "fr" returns early, "zh" is always
    // reapplied, and the very first call (currentLocale null) is never skipped.
    SMSUtils.log(MessageBuilder.startBuilder("SMSLocaleManager.setLocaleToSystem(").append(paramLocale.getLanguage()).append(")").toString());
    // Skip when the language is already applied (Chinese is always reapplied) or empty
    if ((currentLocale != null
        && Start.activeInstance.getResources().getConfiguration().locale.getLanguage().equals(paramLocale.getLanguage())
        && !paramLocale.getLanguage().equalsIgnoreCase("zh"))
        || paramLocale.getLanguage().equalsIgnoreCase("")) {
      return;
    }
    try
    {
      // Recorded before the update, so it counts as applied even if updateConfiguration fails.
      currentLocale = paramLocale;
      Configuration localConfiguration = new Configuration();
      localConfiguration.locale = currentLocale;
      SMSUtils.log("SMSLocaleManager.setLocaleToSystem Update Config");
      if (startActivity.getBaseContext() != null) {
        // The new Configuration carries only the locale, so other configuration fields are not
        // copied over.
        startActivity.getBaseContext().getResources().updateConfiguration(localConfiguration, startActivity.getBaseContext().getResources().getDisplayMetrics());
      }
    }
    catch (Exception localException)
    {
      SMSUtils.log(localException);
    }
  }

  /**
   * Keeps the original country, e.g. "EN" with an original fr_FR gives en_FR.
   */
  public static void setWrapperLanguage(String language)
  {
    if (originalLocale == null) {
      originalLocale = Locale.getDefault();
    }
    selectedLocale = new Locale(language.toLowerCase(), originalLocale.getCountry());
    setLocaleToSystem(selectedLocale);
  }

  /**
   * The locale the wrapper's screens show now, that of the stored activity's resources.
   */
  public Locale getLocale()
  {
    return startActivity.getResources().getConfiguration().locale;
  }

  public void restoreLocalizationDefault()
  {
    SMSUtils.log(" restoreLocalizationDefault ");
    if (originalLocale != null) {
      setLocaleToSystem(originalLocale);

    }
  }
}
