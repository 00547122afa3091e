/*
 * Record of name, type, key, value and description strings, all null until set. Its identity is
 * its key, compared without regard to case.
 */
package com.solsatra.android.GloftANPH;

public class KeyedRecord
{

	private String name = null;
	private String type = null;
	private String key = null;
	private String value = null;
	private String description = null;

	public String getName()
	{
		return name;
	}

	public void setName(String fileName)
	{
		this.name = fileName;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

    public String getDescription()
	{
		return description;
	}

    /**
     * Returns the field written by setValue.
     */
    public String getMccList()
	{
		return value;
	}

    public void setValue(String value)
	{
		this.value = value;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Keys match ignoring case, so "Ab" and "aB" are equal. A record with a null key equals
		// nothing, itself included.
		return (obj != null && key != null && obj instanceof KeyedRecord && key.equalsIgnoreCase(((KeyedRecord)obj).getKey()));
	}

	@Override
	public int hashCode()
	{
		// Must stay consistent with equals: keys that are equal ignoring case have to give the
		// same hash.
		return SMSUtils.hashIgnoreCase(key);
	}
}
