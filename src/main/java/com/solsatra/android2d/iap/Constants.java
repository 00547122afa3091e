package com.solsatra.android2d.iap;

import app.shop.UpdateConfigTable;

public interface Constants extends UpdateConfigTable
{
	/**
	 * Fields of an interface are implicitly public static final. The array contents can still be
	 * changed.
	 */
	int[] errorCodes = channelIdKey;
	
	// the record names are UpdateConfigTable's key table, under the names the billings use
	String[] stringTable = lookupKeys, IAP_PREFS = lookupKeys, RMS_RECORDS = lookupKeys;
	
	/**
	 * Entries are numeric strings and are compared as text, not as numbers.
	 */
	final public String[] itemIdsGroupA = channelIds;
	final public String[] itemIdsGroupB = { "1152", "1154", "1049", "1156" };
	final public String[] itemIdsGroupC = { "3477", "3479", "3481", "3483" };
}
