/*
 * Turns a CRM price response into a ShopProfile. Each element of the "prices" array that has an
 * item becomes a ShopEntry. Each of that entry's billing_methods becomes a BillingBase from
 * BillingFactory, filled from the top-level store_info carriers and from the method's own fields,
 * then attached to the entry. Entries go into the catalog as visible or hidden items; afterwards
 * promotion data, the carrier list and two position-ordered tier strings are stored on the
 * catalog. parseResponse replaces the catalog on each call and getCatalog reads it, while
 * hasNoPrices inspects a response on its own. Any exception outside category parsing ends the
 * parse silently, keeping the entries already added.
 */
package com.solsatra.android2d.iap.utils;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.Links;
import com.solsatra.android2d.iap.billings.BillingFactory;

import app.shop.billing.BillingBase;
import app.shop.feed.ShopEntry;
import app.shop.feed.ShopProfile;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a ShopProfile from a CRM price response. currentItem and billing are left holding the
 * last entry and billing method parsed.
 */
public class IABJSONParser {

	private final String logTag = "IAP-IABJSONParser";

	/**
	 * Reassigned at the start of every price entry, even one later skipped for having no item, so
	 * after a parse it may hold an entry that never reached the catalog.
	 */
	public ShopEntry currentItem = null;
	/**
	 * Not reset per entry: an entry without billing_methods reads the tracking uid and currency of
	 * the billing left by an earlier entry.
	 */
	public BillingBase billing = null;

	/**
	 * Replaced on construction and on each non-null parse, so getCatalog returns an empty profile
	 * before any parse and the latest result afterwards.
	 */
	private ShopProfile catalog = null;

	public IABJSONParser() {
		catalog = null;
		catalog = new ShopProfile();
	}

	public ShopProfile getCatalog() {		
		return catalog;
	}

	/**
	 * A null response returns at once and leaves the previous catalog in place.
	 */
	public void parseResponse(JSONObject jsonobject) {

		if (jsonobject == null) {
			return;
		}

		try {

			// Each group flag drops to false if any tier of that group cannot be stored in its
			// six-slot array; the group then gets the fixed order string at the end.
			boolean group_a = true;
			boolean group_b = true;
			// Set by replaced_price, replaced_display_price or replaced_quantity on any entry, and
			// required before the top-level promotion block is read.
			boolean isPromotion = false;

			// Slot index is position minus one, so positions 1 to 6 fit: position "3" with tier
			// "5" stores 5 at index 2, while unused slots stay 0.
			int arrP_group_a[] = { 0, 0, 0, 0, 0, 0 };
			int arrP_group_b[] = { 0, 0, 0, 0, 0, 0 };

			int packech = 0;

			String sPID = "";
			// Holds the first billing type seen in the whole response, after mapping, and becomes
			// type_pref of that entry and of every later one.
			String firstInstaller = "";
			// Semicolon-joined store_info keys, deduplicated by substring, so after "ab;" a key
			// "a" is not added.
			String listCarriers = "";

			catalog = null;
			catalog = new ShopProfile();
			catalog.setPlatformId(SUtils.getPlatformId());

			// A missing "prices" key throws and ends the parse with only the platform id set.
			JSONArray scategories = jsonobject.getJSONArray("prices");
			JSONObject scategory;

			do {

				if (packech >= scategories.length()) {
					break;
				}

				currentItem = new ShopEntry();
				scategory = scategories.getJSONObject(packech);

				boolean isBundle = false;

				// These puts write into the caller's JSON and give a bundle an item and quantity
				// 1, so it passes the item check below.
				if (scategory.has("bundle")) {

					isBundle = true;
					scategory.put("item", SUtils.getStringRS(2131232032).toLowerCase());
					scategory.put("quantity", 1);

				}

				// Entries without an item are skipped, but the index still advances.
				if (scategory.has("item")) {

					String tier = "";
					String pos = "";

					if (scategory.has("category")) {

						// A malformed category is skipped, the item is still parsed
						try {

							// "[tag:new,position:2]" splits into "tag:new" and "position:2",
							// giving tag "new" and position "2"; a part without a colon throws, so
							// later parts are lost while earlier values stay set.
							String arrScategory[] = scategory.getString("category").replace("[", "").replace("]", "").split(",");

							for (int i = 0; i < arrScategory.length; i++) {

								if (arrScategory[i].indexOf("tag") != -1) {

									sPID = arrScategory[i].split(":")[1];
									currentItem.setValue("tag", sPID);

								} else if (arrScategory[i].indexOf("position") != -1) {

									pos = arrScategory[i].split(":")[1].trim();
									currentItem.setValue("position", pos);

								} else if (arrScategory[i].indexOf("da") != -1) {
									
									sPID = arrScategory[i].split(":")[1];
									currentItem.setValue("da", sPID);

								}

							}

						} catch (Exception e) {
						}
					}

					if (scategory.has("promotion")) {

						JSONObject spromotion = scategory.getJSONObject("promotion");

						if (spromotion.has("end_date")) {

							currentItem.setValue("end_date", spromotion.getString("end_date").trim());

						}

					}

					JSONObject pack = scategory;
					String item = "";

					Iterator<String> iter = pack.keys();

					// Read before walking the keys, because key order is not fixed and the billing
					// branch needs item for group matching and item_type.
					item = pack.getString("item").toLowerCase();

					while (iter.hasNext()) {
						String key = iter.next().toString().trim();

						if (key.equals("billing_methods")) {

							int i = 0;
							int end = 0;

							JSONArray sstores = pack.getJSONArray("billing_methods");

							end = sstores.length();

							do {

								if (i >= end) {
									break;
								}

								JSONObject store = sstores.getJSONObject(i);
								Iterator<String> iterst = store.keys();

								// A type equal, ignoring case, to one of six resource strings is
								// replaced by its paired resource string; any other type is kept
								// as it is.
								String bType = store.getString("type").trim();

								if (bType.equalsIgnoreCase(SUtils.getStringRS(2131232007))) {

									bType = SUtils.getStringRS(2131232006);

								} else if (bType.equalsIgnoreCase(SUtils.getStringRS(2131232055))) {

									bType = SUtils.getStringRS(2131232054);

								} else if (bType.equalsIgnoreCase(SUtils.getStringRS(2131232011))) {

									bType = SUtils.getStringRS(2131232010);

								} else if (bType.equalsIgnoreCase(SUtils.getStringRS(2131232088))) {

									bType = SUtils.getStringRS(2131232087);

								} else if (bType.equalsIgnoreCase(SUtils.getStringRS(2131232090))) {

									bType = SUtils.getStringRS(2131232089);

								} else if (bType.equalsIgnoreCase(SUtils.getStringRS(2131231982))) {

									bType = SUtils.getStringRS(2131231981);

								}

								billing = BillingFactory.CreateBilling(bType);

								if (firstInstaller.equals("")) {
									firstInstaller = bType;
								}

								// Every carrier in store_info is applied to each billing method.
								// For CC billing types, only carriers whose key contains the raw,
								// unmapped method type are used, though every key still enters
								// listCarriers.
								if (!jsonobject.isNull("store_info")) {

									JSONObject sstoreinfo = jsonobject.getJSONObject("store_info");
									Iterator<String> iterso = sstoreinfo.keys();

									while (iterso.hasNext()) {

										String key2 = iterso.next().toString().trim();

										if (listCarriers.indexOf(key2) == -1) {
											listCarriers += key2 + ";";
										}

										if (IAPLib.isCCBilling(bType)) {
											
											if (key2.indexOf(store.getString("type").trim()) == -1) {
												
												continue;

											}

										}

										String sOperator = key2;
										billing.setParam("carrier_name", sOperator);

										JSONObject scarrier = sstoreinfo.getJSONObject(sOperator);
										Iterator<String> iterc = scarrier.keys();

										while (iterc.hasNext()) {

											key2 = iterc.next().toString().trim();

											String sCarrierInfo = scarrier.getString(key2).trim();

											if (key2.equals("tnc")) {

												billing.setTNC(sCarrierInfo);
												billing.setParam(key2, sCarrierInfo);

											} else if (key2.equals("billing_url")) {

												billing.setURL(sCarrierInfo);

											} else {

												// Later carriers overwrite earlier ones on the same
												// billing, so carrier_name ends as the last carrier
												// applied.
												billing.setParam(key2, sCarrierInfo);

											}

											catalog.addText(key2, sCarrierInfo);

										}

									}

								}

								while (iterst.hasNext()) {
									String key2 = iterst.next().toString()
											.trim();

									String billingmehod = store.getString(key2)
											.trim();

									// custom_info keys are matched in order, the first matching
									// branch wins, and keys matching no branch are dropped;
									// flow_type also sets the catalog flow, so the last method
									// parsed decides it.
									if (key2.equals("custom_info")) {

										JSONObject custominfo = store
												.getJSONObject("custom_info");

										String customVal;

										Iterator<String> customiter = custominfo
												.keys();

										while (customiter.hasNext()) {
											key2 = customiter.next().toString()
													.trim();

											customVal = custominfo
													.getString(key2).trim();

											if (key2.equals("alias")) {
												billing.setAlias(customVal);
											} else if (key2.equals("shortcode")) {
												billing.setServerNumber(customVal);
											} else if (key2.equals("flow_type")) {
												billing.setFlow(SUtils
														.parseIntNumber(customVal));
												catalog.setFlow(SUtils.parseIntNumber(customVal));
											} else if (key2
													.indexOf("purchase_confirm") != -1) {
												billing.setParam(key2, customVal);
												catalog.addText(key2, customVal);
											} else if (key2
													.indexOf("build_price_postfix") != -1) {
												billing.setParam(key2, customVal);
											} else if (key2.indexOf("later") != -1) {
												billing.setParam(key2, customVal);
											} else if (key2.indexOf("ok") != -1) {
												billing.setParam(key2, customVal);
											}
										}

									} else {
										// content_id sets the billing content id and PID and the
										// entry id; replaced_* fields mark a promotion, and
										// unknown keys become billing extras.
										if (key2.equals("content_id")) {

											billing.setContentId(billingmehod);
											billing.setPID(billingmehod);
											currentItem.setId(billingmehod);
										} else if (key2.equals("currency")) {
											billing.setCurrency(billingmehod);
										} else if (key2.equals("display_price")) {

											billing.setFormatedPrice(billingmehod);
										} else if (key2.equals("price")) {
											billing.setPrice(billingmehod);
										} else if (key2.equals("price_id")) {
											billing.setUID(billingmehod);
										} else if (key2.equals("replaced_price")) {

											currentItem.setValue("old_price",
													billingmehod);
											billing.setExtra("old_price",
													billingmehod);
											isPromotion = true;

										} else if (key2
												.equals("replaced_display_price")) {
											currentItem.setValue(
													"old_formatted_price",
													billingmehod);
											billing.setExtra("old_formatted_price",
													billingmehod);
											isPromotion = true;

										} else if (key2.equals("multiplier")) {

											currentItem.setValue("multiplier",
													billingmehod);

										} else if (key2.equals("replaced_content_id")) {

											currentItem.setValue(key2, billingmehod);
											billing.setExtra(key2, billingmehod);

										} else {
											billing.setExtra(key2, billingmehod);
										}
									}

								}

								
								// Runs after the method's fields, so the entry's content id wins
								// over the one set from content_id.
								billing.setContentId(currentItem.getContentId());


								if (!isBundle) {
									
									// A non-bundle without "tier" throws and ends the parse; the
									// point is taken after "GL_tier", so "GL_tier5" gives "5".
									tier = scategory.getString("tier").trim();
									tier = tier.substring(tier.indexOf("GL_tier") + 7, tier.length());
									billing.setPricePoint(tier);
									
									
									
									try {

										// Any failure storing the tier, such as position 7
										// overflowing the array, disables ordering for this group
										// only.
										if (item
												.equalsIgnoreCase(SUtils
														.getStringRS(2131232033))) {
											
											
											arrP_group_a[SUtils
													.parseIntNumber(pos) - 1] = SUtils
													.parseIntNumber(tier);
										}

									} catch (Exception e) {
										group_a = false;
									}

									try {

										if (item
												.equalsIgnoreCase(SUtils
														.getStringRS(2131232034))) {
											
											
											arrP_group_b[SUtils
													.parseIntNumber(pos) - 1] = SUtils
													.parseIntNumber(tier);
										}

									} catch (Exception e) {
										group_b = false;
									}

								}

								billing.setExtra("item_type", item);

								currentItem.addBilling(billing);

								i++;

							} while (true);

						} else {
							String sCarrierInfo = pack.getString(key).trim();

							if (key.equals("entry_id")) {

								currentItem.setEntryId(sCarrierInfo);

							} else if (key.equals("item")) {

								// managed: a bundle is "3" unless any bundled item is not
								// consumable, then "1"; a non-consumable is "2" if it is a
								// subscription, else "1"; a consumable is "3" if revolving, else
								// "0".
								item = sCarrierInfo.toLowerCase();
								currentItem.setType(item);
								
								
								if (isBundle) {

									String infoCat = "";
									JSONArray jsonArray = null;
									jsonArray = scategory.getJSONArray("bundle");

									currentItem.setValue("managed", "3");
									
									for (int i = 0; i < jsonArray.length(); i++) {

										infoCat = jsonArray.getJSONObject(i).getString("item");
										
										if(!IAPLib.GetParamIAPObject(infoCat, "consumable").equalsIgnoreCase("true")) {
										
											currentItem.setValue("managed", "1");
											
										}
										
									}
									
								} else if(!IAPLib.GetParamIAPObject(item, "consumable").equalsIgnoreCase("true")) {
									
									if(IAPLib.GetParamIAPObject(item, "subscription").equalsIgnoreCase("true")) {
											
										currentItem.setValue("managed", "2");
										
									} else {
										
										currentItem.setValue("managed", "1");
										
									}
									
								} else {
									
									if(IAPLib.GetParamIAPObject(item, "revolving").equalsIgnoreCase("true")) {
										
										currentItem.setValue("managed", "3");
										
									} else {
										
										currentItem.setValue("managed", "0");
										
									}
									
								}

							
							} else if (key.equals("quantity")) {

								// quantity is stored as amount, while replaced_quantity is stored
								// as old_amount and also marks a promotion.
								currentItem.setValue("amount", sCarrierInfo);

							} else if (key.equals("replaced_quantity")) {

								currentItem.setValue("old_amount", sCarrierInfo);
								isPromotion = true;

							} else if (key.equals("icon")) {

								// The raw icon value is kept, and its resolved URL is stored as
								// image.
								currentItem.setValue(key, sCarrierInfo);
								sCarrierInfo = Links.IAP_GetImageUrl(sCarrierInfo);
								currentItem.setValue("image", sCarrierInfo);

							} else if (key.equals("tier")) {
							} else if (key.equals("category")) {
							} else {
								currentItem.setValue(key, sCarrierInfo);
							}
						}

					}

							// Uses the last billing method parsed; locale is built as the IAP
							// region plus "@currency=" plus that billing's currency.
							currentItem.setValue("tracking_uid", billing.getTrackingUid());
							scategory.put("locale", SUtils.getIAPRegion() + "@currency=" + billing.getCurrency());
				
							// Serialized after the bundle and locale puts, so the snapshot
							// includes them.
							currentItem.setValue("item_json", scategory.toString());
							currentItem.setType_pref(firstInstaller);
					
							if (billing != null) {

								// Only a value of "true", ignoring case, hides the entry; a
								// missing or other value keeps it visible.
								if (Boolean.valueOf(currentItem.getAttribute("hidden"))) {

									catalog.addHiddenItem(currentItem);
									
								} else {

									catalog.addItem(currentItem);

								}

							}

				}

				packech++;

			} while (true);

			// Top-level promotion details are read only when at least one entry carried replaced
			// values.
			if (!jsonobject.isNull("promotion") && isPromotion) {

				JSONObject json = jsonobject.getJSONObject("promotion");
				Iterator<String> iter2 = json.keys();

				while (iter2.hasNext()) {

					String key2 = iter2.next().toString().trim();

					String jsonval = json.getString(key2).trim();

					if (key2.equals("description")) {

						catalog.setPromoDescription(jsonval);

					} else if (key2.equals("end_date")) {

						catalog.setPromoEndTime(jsonval);

					}

				}

				catalog.setPromoServerTime(Links.IAP_GetLastResponseTimestamp());
				catalog.setPromoEnabled(isPromotion);

			}


			catalog.SetCarrierNameCRM(listCarriers);
			
			// A group whose tiers all stored is written from its array; otherwise the fixed order
			// "1,2,3,4,5,6," is used.
			catalog.setOrdersCash(group_a ? SUtils.convertIntArrayToString(arrP_group_a, ",") : "1,2,3,4,5,6,");
			catalog.setOrdersCoin(group_b ? SUtils.convertIntArrayToString(arrP_group_b, ",") : "1,2,3,4,5,6,");

		} catch (Exception exception) {
		}

	}

	/**
	 * Returns false only for a non-empty "prices" array; a missing key, a non-array value or a
	 * null response give true.
	 */
	public boolean hasNoPrices(JSONObject jsonobject) {

		try {

			JSONArray scategory = jsonobject.getJSONArray("prices");

			if (scategory.length() > 0) {
				return false;
			}

		} catch (Exception exception) {
		}

		return true;
	}

}
