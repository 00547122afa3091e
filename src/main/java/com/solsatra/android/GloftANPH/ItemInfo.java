/*
 * Holds a name and a list of strings, plus an enabled flag, label and count that start as false,
 * empty text and 0.
 */
package com.solsatra.android.GloftANPH;

import java.util.ArrayList;

public class ItemInfo
{
	private String name = null;
	private ArrayList<String> items = new ArrayList<String>();
	private boolean enabled = false;
	private String label = "";
	private int count = 0;

	
	public String getName()
	{
		return name;
	}

	public void setName(String fileName)
	{
		this.name = fileName;
	}

	public void setItems(ArrayList<String> items)
	{
		// Stores the caller's list itself, so later changes to that list show through here.
		this.items = items;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public String getLabel()
	{
		return label;
	}

	public int getCount()
	{
		return count;
	}
}
