/*
 * Builds the rows of the promo game list, one inflated row per IGPMixProfile, reading the shared
 * static state in IGP for text, fonts, bitmaps and sizing flags. getView fills a fresh
 * GameItemViewHolder and tags the row with it. The row is sized with a static layout-params object
 * that is created once and shared by every adapter instance. The entry's count picks the splash
 * and promo images.
 */
package com.solsatra.android2d.igp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android.GloftANPH.SMS;

import java.util.ArrayList;

/**
 * Adapter that builds one promo row per IGPMixProfile. Every call inflates a new row, so convertView
 * is never reused.
 */
class IGPGameItem extends ArrayAdapter<IGPMixProfile>
{
	/**
	 * One listener object is shared by the icon of every row this adapter builds.
	 */
	View.OnClickListener buyClickListener = new GameItemClickListener(this);
	
	Activity activity;
	ArrayList<IGPMixProfile> items;
	ListView listView;

	private static View currentView;
	private int itemHeight;
	/**
	 * Created on the first getView with that adapter's itemHeight, then reused by all later
	 * adapters, so a later adapter's itemHeight has no effect while this is non-null.
	 */
	private static AbsListView.LayoutParams itemLayoutParams = null;
	public static boolean layoutFixed = false;
	
	public IGPGameItem(Activity activity, int textViewResourceId, ArrayList<IGPMixProfile> objects, ListView listView, int itemHeight)
	{
		super(activity, textViewResourceId, objects);
		this.activity = activity;
		items = objects;
		this.listView = listView;
		this.itemHeight = itemHeight;
		
		layoutFixed = false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		currentView = null;
		GameItemViewHolder holder = null;
		IGPMixProfile gameEntry = items.get(position);		
		if(gameEntry != null)
		{
			// The entry's count is the index into IGP.splashBitmaps and IGP.promoBitmaps. An index
			// past either list leaves that image unset.
			int index = gameEntry.getCount();
			LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			currentView = vi.inflate(R.layout.game_template, null);
			
			holder = new GameItemViewHolder(this);			
			holder.container = ((LinearLayout)currentView.findViewById(R.id.itemContainer));
			holder.icon = (ImageView)currentView.findViewById(R.id.itemIcon);
			holder.thumbnail = (ImageView)currentView.findViewById(R.id.itemThumbnail);
			holder.scroller = (IGPTextViewScroller)currentView.findViewById(R.id.itemDescription);
			holder.scroller.setScrollLeftToRight(IGP.IsLanguage("AR"));
			holder.title = (TextView)currentView.findViewById(R.id.itemTitle);
			holder.badge = (ImageView)currentView.findViewById(R.id.itemBadge);

			currentView.setTag(holder);
			
			if(holder != null)
			{				
				String gameItemDescription = null;				
				// Entries with game index 1 get the price text, plus the SMS price in brackets
				// unless the game is found installed. Other entries get the default text.
				if(gameEntry.getGameIndex() == 1 )
				{
					gameItemDescription = IGP.getIGPString(IGP.priceTextIndex);
					// The installed check runs only when analytics is on, so with analytics off
					// the SMS price is always looked up.
					boolean gameIsInstalled = IGPConfig.analyticsOn && IGPUtils.IsGameInstalled(gameEntry);
					
					if(!gameIsInstalled)
					{
						String valTxtIGP = SMS.getPriceTextIGP(gameEntry.getName(),gameEntry.getTitle(),IGP.languageCodes[IGP.languageIndex]);
						if(valTxtIGP != null && !valTxtIGP.equals(""))
						{
							// Any brackets in the price are replaced and the result is wrapped in
							// a single pair, e.g. "(abc)" becomes " (ABC)".
							String replace = valTxtIGP.replace('(',' ').replace(')',' ').trim();
							replace = replace.toUpperCase();
							String valTxtIGP1 = " ("+replace+")";
							gameItemDescription += valTxtIGP1;
						}
					}
				}
				else
				{
					gameItemDescription = IGP.getIGPString(IGP.defaultTextIndex);
				}
				
				// In SMS profile mode the fixed resource text replaces whichever description was
				// built above.
				if(IGP.isSmsProfile)
				{
					String smsModeText = this.activity.getResources().getString(R.string.IGP_SMS_FEED_ITEM_TEXT);
					holder.scroller.setText(smsModeText);
				}
				else if(gameItemDescription != null)
				{
					holder.scroller.setText(gameItemDescription);
				}
				
				if(IGP.IsLanguage ("AR") && !IGP.IsSupportAR ())
				{
					Typeface arabicFont = IGP.getArabicFont();
					if(arabicFont != null)
					{
						holder.scroller.setTypeface(arabicFont);
					}
				}
				if(IGP.IsLanguage ("TH") && !IGP.resolutionScale)
				{
					// Thai titles are shrunk by 5 pixels when resolution scaling is off.
					holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((-5) + holder.title.getTextSize()));
				}
				
				holder.scroller.setPadding(10, 0, 0, 0);
				holder.icon.setOnClickListener(buyClickListener);

				// Used as the target height for both images. It stays 168 unless
				// IsResolutionScale() is false and a splash bitmap exists, in which case the
				// bitmap's own pixel height is used.
				int thumbHeight = 168;				
				if(IGP.splashBitmaps != null && index < IGP.splashBitmaps.size() && IGP.splashBitmaps.get(index) != null)
				{
					int scaledThumbHeight = (int)(IGP.splashBitmaps.get(index).getHeight() / IGP.density);
					int thumbWidth = (int)(IGP.splashBitmaps.get(index).getWidth() / IGP.density);
					
					if(IGP.IsResolutionScale())
					{
						if(!IGP.resolutionScale)
						{
							android.widget.LinearLayout.LayoutParams listLayoutParams = (android.widget.LinearLayout.LayoutParams)listView.getLayoutParams();
							if( listLayoutParams != null)
							{
								// With scaling reported but resolutionScale off, the whole list is
								// forced to 636 wide each time a row with a splash bitmap is
								// built.
								listLayoutParams.width = 636;
								listView.setLayoutParams(listLayoutParams);
								listView.requestLayout();
							}
						}
					}
					else
					{
						thumbHeight = (int)IGP.splashBitmaps.get(index).getHeight();
					}
				}
				
				if(IGP.isTablet)
				{
					currentView.setPadding(0, 0, 0, 3);
				}
				else
				{
					currentView.setPadding(0, 0, 0, 0);
				}

				if(itemLayoutParams == null)
				{
					itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight);
				}
				if(itemLayoutParams != null)
				{
					holder.container.setLayoutParams(itemLayoutParams);
				}

				if(IGP.bannerBitmap != null)
				{
					holder.badge.setImageBitmap(IGP.bannerBitmap);
				} 
				
				// Repeats the earlier bounds and null check, so a missing bitmap leaves the icon
				// empty rather than failing.
				if(IGP.splashBitmaps != null && index < IGP.splashBitmaps.size() && IGP.splashBitmaps.get(index) != null)
				{
					holder.icon.setImageBitmap(IGPUtils.ImproveBitmap(activity, IGP.splashBitmaps.get(index), thumbHeight));
				}
				
				if(IGP.promoBitmaps != null && index < IGP.promoBitmaps.size() && IGP.promoBitmaps.get(index) != null)
				{
					holder.thumbnail.setImageBitmap(IGPUtils.ImproveBitmap(activity, IGP.promoBitmaps.get(index), thumbHeight));
				}	

				holder.scroller.setSelected(true);
			}
		}
    	
		holder.clearViews();
		return currentView;
	}

}
