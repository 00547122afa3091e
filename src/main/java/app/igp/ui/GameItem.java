/*
 * Plain data holder for one game in the promotion list: ids, type, list position, access type,
 * URLs for the image, icon, banner, logo and screenshots, and text fields. The constructors and
 * field initializers set every text and URL field to empty and create a fresh screenshot list, so
 * none of them is null unless a caller assigns null.
 */
package app.igp.ui;

import java.util.ArrayList;

public class GameItem {

	/**
	 * Game type
	 * */
	public int type = 0;

	/**
	 * Game Id
	 * */
	public String id = "";

	/**
	 * List position
	*/
	public int position = 0;

	/**
	 * Tracking reports 0 and any other value as two different access ids.
	 */
	public int accessType = 0;

	/**
	 * URL opened for a type 2 game
	 * */
	public String url = "";
	
	/**
	 * When non-empty, a tap on this game is tracked with its own action label ahead of every other
	 * case.
	 */
	public String extraUrl = "";

	public boolean selected = false;

	public String imageUrl = "";
	
	public String iconUrl = "";

	public String title = "";

	public String description = "";
	
	public String shortDescription = "";

	public String tag = "";
	
	public ArrayList<String> screenshotUrls;

	public String bannerUrl = "";
	
	public String sortKey = "";
	
	public String logoUrl = "";

	public GameItem(String id, int position, int type, String imageUrl) {
		this.id = id;
		this.type = type;
		this.position = position;
		this.imageUrl = imageUrl;
		iconUrl = "";
		title = "";
		description = "";
		shortDescription = "";
		selected = false;
		accessType = 0;
		screenshotUrls = new ArrayList<String>();
		extraUrl = "";
	}

	public GameItem() {
		this.id = "";
		this.type = 0;
		this.position = 0;
		this.imageUrl = "";
		iconUrl = "";
		title = "";
		description = "";
		shortDescription = "";
		selected = false;
		accessType = 0;
		screenshotUrls = new ArrayList<String>();
		extraUrl = "";
	}
	

	public String getBannerUrl() {
		return this.bannerUrl;
	}
	
	public String getLogoUrl() {
		return this.logoUrl;
	}

	public String getId() {
		return this.id;
	}

	public boolean isSelected() {
		return this.selected;
	}
	
	public int getAccessType() {
		return this.accessType;
	}
	
	public String getIconUrl() {
		return this.iconUrl;
	}
	
	/**
	 * The index must be non-negative; an index at or past the end of the list gives an empty
	 * string.
	 */
	public String getScreenshotUrl(int index) {
		if (index < this.screenshotUrls.size())
			return this.screenshotUrls.get(index);
		return "";
	}
	
	public String getShortDescription() {
		return shortDescription;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getType() {
		return this.type;
	}
	
	
	public String getUrl() {
		return this.url;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

}
