/*
 * Plain holder of thirteen string values, valueA through valueM, each with its own getter and
 * setter. Setters store the given reference with no checks, so null and empty text are kept as
 * they are.
 */
package com.solsatra.android.GloftANPH;

public class SMSProfileFields
{

    /**
     * All fields start null, so a getter returns null for any value never set.
     */
    private String valueA = null;
    private String valueB = null;
    private String valueC = null;
    private String valueD = null;
    private String valueE = null;
    private String valueF = null;
    private String valueG = null;
    private String valueH = null;
    private String valueI = null;
    private String valueJ = null;
    private String valueK = null;
    private String valueL = null;
    private String valueM = null;

    public String getValueA()
    {
        return valueA;
    }

    public void setValueA(String value)
    {
        this.valueA = value;
    }

    public String getValueB()
    {
        return valueB;
    }

    public void setValueB(String value)
    {
        this.valueB = value;
    }

    public String getValueC()
    {
        return valueC;
    }

    public void setValueC(String value)
    {
        this.valueC = value;
    }

    public String getValueD()
    {
        return valueD;
    }

    public void setValueD(String value)
    {
        this.valueD = value;
    }

    public String getValueE()
    {
        return valueE;
    }

    public void setValueE(String value)
    {
        this.valueE = value;
    }

    public String getValueF()
    {
        return valueF;
    }

    public void setValueF(String value)
    {
        this.valueF = value;
    }

    public String getValueG()
    {
        return valueG;
    }

    public void setValueG(String value)
    {
        this.valueG = value;
    }

    public String getValueH()
    {
        return valueH;
    }

    public void setValueH(String value)
    {
        this.valueH = value;
    }

    public String getValueI()
    {
        return valueI;
    }

    public void setValueI(String value)
    {
        this.valueI = value;
    }

    public String getValueJ()
    {
        return valueJ;
    }

    public void setValueJ(String value)
    {
        this.valueJ = value;
    }

    public String getValueK()
    {
        return valueK;
    }

    public void setValueK(String value)
    {
        this.valueK = value;
    }

    public String getValueL()
    {
        return valueL;
    }

    public void setValueL(String value)
    {
        this.valueL = value;
    }

    public String getValueM()
    {
        return valueM;
    }

    public void setValueM(String value)
    {
        this.valueM = value;
    }
}
