package app.iap;

import com.solsatra.android.GloftANPH.KeyedRecord;
import com.solsatra.android.GloftANPH.SMSModel;
import com.solsatra.android.GloftANPH.SMSProfileFields;
import com.solsatra.android.GloftANPH.SMSUtils;

import java.util.HashMap;

/**
 * Holds one profile's properties by integer index. Indices 14 and 2 hold several values each. Each
 * keeps a map of records keyed by the record's first value, and its slot in values holds the key
 * of the selected record.
 */
public class SMSProfile {
  public static int maxProperties = 20;
  public static int displayFlags;
  private String[] values = null;
  private HashMap<String, SMSProfileFields> callProfiles;
  private HashMap<String, KeyedRecord> sendProfiles;

  public SMSProfile(String profileCode) {
    // Every index below maxProperties gets a slot, and unset slots stay null.
    this.values = new String[maxProperties];
    this.callProfiles = new HashMap();
    this.sendProfiles = new HashMap();

    this.values[0] = profileCode;
  }

  public KeyedRecord getSendProfile() {
    // Returns null when no send record was ever stored, because values[2] is then null and no
    // record has a null key.
    return this.sendProfiles.get(this.values[2]);
  }

  public String getProperty(int property) {
    return getProperty(property, 0);
  }

  public String getField(int property) { return getProperty(property); }
  public String getValue(int property) { return getProperty(property); }
  public String getSubfile(int property) { return getProperty(property); }
  public String getValue(int property, int subIndex) { return getProperty(property, subIndex); }
  public String getSubField(int property, int subIndex) { return getProperty(property, subIndex); }
  public String getSubValue(int property, int subIndex) { return getProperty(property, subIndex); }
  public String getNestedValue(int property, int subIndex) { return getProperty(property, subIndex); }
  public String getPropertyPart(int property, int subIndex) { return getProperty(property, subIndex); }
  public String getEntry(int property, int subIndex) { return getProperty(property, subIndex); }
  public String getFieldValue(int property, int subIndex) { return getProperty(property, subIndex); }

  /**
   * The selected record of index 2 as a country: name, dial code as title, ISO code as key and
   * the MCC list as tag. ProductId equality is by key, so profiles of one country compare equal.
   */
  public ProductId getCountry() {
    KeyedRecord record = getSendProfile();
    ProductId country = new ProductId();
    country.name = record.getName();
    country.title = record.getType();
    country.key = record.getKey();
    country.tag = record.getMccList();
    return country;
  }

  public ProductId getProductId() { return getCountry(); }

  public String getProperty(int property, int subIndex) {
    String value = "";

    // An index at or past maxProperties returns null instead of throwing.
    if (property >= maxProperties) {
      SMSUtils.log("SMSProfile: property " + property + " exceeds PROFILE_MAX");
      return null;
    }

    if (property == 14) {
      // Sub-indices 0..12 map to fields A..M. Any other sub-index leaves the result as the empty
      // string.
      SMSProfileFields fields = this.callProfiles.get(this.values[14]);
      if (subIndex == 0)
        value = fields.getValueA();
      else if (subIndex == 1)
        value = fields.getValueB();
      else if (subIndex == 2)
        value = fields.getValueC();
      else if (subIndex == 3)
        value = fields.getValueD();
      else if (subIndex == 4)
        value = fields.getValueE();
      else if (subIndex == 5)
        value = fields.getValueF();
      else if (subIndex == 6)
        value = fields.getValueG();
      else if (subIndex == 7)
        value = fields.getValueH();
      else if (subIndex == 8)
        value = fields.getValueI();
      else if (subIndex == 9)
        value = fields.getValueJ();
      else if (subIndex == 10)
        value = fields.getValueK();
      else if (subIndex == 11)
        value = fields.getValueL();
      else if (subIndex == 12)
        value = fields.getValueM();
    }
    else if (property == 2) {
      KeyedRecord fields = this.sendProfiles.get(this.values[2]);
      if (subIndex == 0)
        value = fields.getName();
      else if (subIndex == 1)
        value = fields.getType();
    }
    else if (property == 4)
    {
      // For Arabic, index 4 is built from slots 16 and 10 joined by a space. A null slot shows up
      // as the text "null".
      if (SMSModel.languageCode.equalsIgnoreCase("AR"))
        value = this.values[16] + " " + this.values[10];
      else
        value = this.values[property];
    }
    else {
      value = this.values[property];
    }

    SMSUtils.log("property = " + property + " value " + value);

    if (value != null) {
      // Maps U+0080 and U+0092, the Windows-1252 positions of the euro sign and a quote, to a real
      // euro sign and a backtick.
      value = value.replace('\u0080', '\u20ac');
      value = value.replace('\u0092', '`');
    }

    return value;
  }

  public void setProperty(int property, String value) {
    setProperty(property, new String[] { value });
  }

  public void setProperty(int property, String[] values) {
    if (property >= maxProperties) {
      SMSUtils.log("SMSProfile: property " + property + " exceeds PROFILE_MAX");
      return;
    }
    // A single value goes straight into its slot for any index. Only arrays of two or more take
    // the record path for 14 and 2, and such arrays are dropped for every other index.
    if (values.length > 1)
    {
      SMSProfileFields fields;
      String A_ = null;
      String B_ = null;

      if (property == 14) {
        A_ = values[0];
        B_ = values[1];

        SMSUtils.log("SETTING PROFILES " + A_);
        SMSUtils.log("SETTING PROFILES " + B_);

        fields = new SMSProfileFields();

        fields.setValueA(A_);
        fields.setValueB(B_);
        if (values.length > 2)
          fields.setValueC(values[2]);
        if (values.length > 3)
          fields.setValueD(values[3]);
        if (values.length > 4)
          fields.setValueE(values[4]);
        if (values.length > 5)
          fields.setValueF(values[5]);
        if (values.length > 6)
          fields.setValueG(values[6]);
        if (values.length > 7)
          fields.setValueH(values[7]);
        if (values.length > 8)
          fields.setValueI(values[8]);
        if (values.length > 9)
          fields.setValueJ(values[9]);
        if (values.length > 10)
          fields.setValueK(values[10]);
        if (values.length > 11)
          fields.setValueL(values[11]);
        if (values.length > 12)
          fields.setValueM(values[12]);

        // A record with the same first value replaces the earlier one.
        this.callProfiles.put(A_, fields);

        // Only the first stored record becomes the selection. Later records are reachable only by
        // key.
        if (this.values[14] == null)
          this.values[14] = A_;
      }
      else if (property == 2)
      {
        // Index 2 needs at least five values. Fewer throws ArrayIndexOutOfBoundsException.
        A_ = values[0];
        B_ = values[1];
        String C_ = values[2];
        String D_ = values[3];
        String E_ = values[4];

        KeyedRecord dpRecord = new KeyedRecord();
        dpRecord.setName(A_);
        dpRecord.setType(B_);
        dpRecord.setKey(C_);
        dpRecord.setValue(D_);
        dpRecord.setDescription(E_);

        this.sendProfiles.put(A_, dpRecord);

        if (this.values[2] == null)
          this.values[2] = A_;
      }
    }
    else {
      this.values[property] = values[0];
    }
  }

  /**
   * Returns the record keys for index 14 or 2 in HashMap order, and null for any other index.
   */
  public String[] getPropertyKeys(int property) {
    if (property == 14) {
      try {
        return SMSUtils.objectArrayToStringArray(this.callProfiles.keySet().toArray());
      }
      catch (Exception e) {
        SMSUtils.log(e);
      }
    }
    else if (property == 2) {
      return SMSUtils.objectArrayToStringArray(this.sendProfiles
        .keySet()
        .toArray());
    }

    return null;
  }
}
