/*
 * Holds two string maps together. The constructor keeps the given maps by reference and the
 * getters return those same objects, so changes through either side are seen by the other.
 */
package com.solsatra.android.GloftANPH;

import java.util.HashMap;

public class StringMapPair
{
    private HashMap<String, String> primary;
    private HashMap<String, String> secondary;

    public StringMapPair(final HashMap<String, String> primary, final HashMap<String, String> secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }

    public HashMap<String, String> getPrimary()
    {
        return this.primary;
    }

    public HashMap<String, String> getSecondary()
    {
        return this.secondary;
    }
}
