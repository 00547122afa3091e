/*
 * Holds one country's name, dialing code, and ISO2, ISO3 and MCC codes, all null until set.
 * Equality and hashing use only the ISO2 code, compared without regard to case, so instances act
 * as keys by that code in hash-based collections.
 */
package com.solsatra.android.GloftANPH;

public class SMSCountryHEP
{
    private String countryName;
    private String countryNumberCode;

    private String countryCodeISO2;
    private String countryCodeISO3;
    private String countryCodeMCC;

    public SMSCountryHEP()
    {
        this.countryName       = null;
        this.countryNumberCode = null;

        this.countryCodeISO2 = null;
        this.countryCodeISO3 = null;
        this.countryCodeMCC  = null;
    }

    public void setCountryName(String name)
    {
        this.countryName = name;
    }

    public void setCountryNumberCode(String code)
    {
        this.countryNumberCode = code;
    }

    public String getCountryName()
    {
        return this.countryName;
    }

    public String getCountryNumberCode()
    {
        return this.countryNumberCode;
    }

    public String getCountryCodeISO2()
    {
        return countryCodeISO2;
    }

    public void setCountryCodeISO2(String countryCodeISO2)
    {
        this.countryCodeISO2 = countryCodeISO2;
    }

    public void setCountryCodeISO3(String countryCodeISO3)
    {
        this.countryCodeISO3 = countryCodeISO3;
    }

    public String getCountryCodeMCC()
    {
        return countryCodeMCC;
    }

    public void setCountryCodeMCC(String countryCodeMCC)
    {
        this.countryCodeMCC = countryCodeMCC;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any instance whose ISO2 code is null equals nothing, not even itself. Otherwise case is
        // ignored, so instances holding "fr" and "FR" are equal.
        if (obj == null || this.countryCodeISO2 == null) {return false;}
        if ( ( obj != null) &&  (obj instanceof SMSCountryHEP) )
        {
            if ( this.countryCodeISO2.equalsIgnoreCase(((SMSCountryHEP)obj).getCountryCodeISO2()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the ISO2 code through SMSUtils.hashIgnoreCase, keeping it in step with the
        // case-insensitive comparison in equals.
        return SMSUtils.hashIgnoreCase(this.countryCodeISO2);
    }
}
