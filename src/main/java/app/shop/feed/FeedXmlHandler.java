package app.shop.feed;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for an XML price feed. The feed comes as JSON (IABJSONParser); this handler reads no
 * element and hands back an empty profile.
 */
class FeedXmlHandler extends DefaultHandler {
	private ShopProfile profile = new ShopProfile();

	public ShopProfile getProfile() {
		return profile;
	}
}
