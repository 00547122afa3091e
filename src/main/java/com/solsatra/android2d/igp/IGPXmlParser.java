/*
 * Parses the downloaded promotion XML feed with the DOM parser into IGPMixProfile objects and into
 * three display settings. Both public readers share one static parsing flag: while it is set,
 * another call returns an empty result instead of parsing, and each return path shown clears it
 * again. getDomElement builds the Document and returns null on any parse error. The getValue
 * helpers return the trimmed first text of a named descendant element, or "" when it is absent.
 */
package com.solsatra.android2d.igp;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class IGPXmlParser {
    private static boolean parsing = false;

    /**
     * Each product element under each igp_list becomes one profile, in document order; a null
     * input, an unparsable document or no igp_list gives an empty list.
     */
    public static ArrayList<IGPMixProfile> ReadIGPMix(String xml) {
        ArrayList<IGPMixProfile> igpList = new ArrayList<>();

        if (parsing) {
            return igpList;
        }

        parsing = true;

        if (xml == null) {
            parsing = false;
            return igpList;
        }

        Document doc = getDomElement(xml);

        if (doc == null) {
            parsing = false;
            return igpList;
        }

        NodeList listIGPList = doc.getElementsByTagName("igp_list");

        if (listIGPList == null) {
            parsing = false;
            return igpList;
        }

        int iIGPListSize = listIGPList.getLength();
        for (int index = 0; index < iIGPListSize; index++) {
            Element igpListElement = (Element) listIGPList.item(index);

            NodeList listProduct = igpListElement.getElementsByTagName("product");

            if (listProduct == null) {
                continue;
            }

            int iProductSize = listProduct.getLength();

            for (int j = 0; j < iProductSize; j++) {
                Element productElement = (Element) listProduct.item(j);

                if (productElement == null) {
                    continue;
                }

                IGPMixProfile game = new IGPMixProfile();
                game.setDownloadUrl(productElement.getAttribute("id"));

                // getAttribute returns "" for an absent attribute, so a missing compatible
                // attribute makes the game invisible.
                String productType = productElement.getAttribute("compatible");

                if (productType != null && productType.equals("1")) {
                    game.setVisible(true);
                } else {
                    game.setVisible(false);
                }

                game.setInfoUrl(getValue(productElement, "name"));
                game.setName(getValue(productElement, "igp"));

                String gameIndex = getValue(productElement, "type");

                if (gameIndex == null) {
                    gameIndex = "";
                }

                // Only the exact text "freemium" gives index 0, and only "normal" gives type 0
                // below; missing tags come back as "" and fall into 1.
                game.setGameIndex((gameIndex.equals("freemium")) ? 0 : 1);

                String gameType = getValue(productElement, "list");

                if (gameType == null) {
                    gameType = "";
                }

                game.setType((gameType.equals("normal")) ? 0 : 1);

                // getElementsByTagName matches all descendants, so each package_name inside the
                // product is added in document order through the indexed getValue.
                NodeList listPackages = productElement.getElementsByTagName("package_name");
                if (listPackages != null) {
                    int iPackageSize = listPackages.getLength();
                    for (int k = 0; k < iPackageSize; k++) {
                        game.addScreenshot(getValue(productElement, "package_name", k));
                    }
                }

                game.setDescription(getValue(productElement, "logo"));
                game.setIconUrl(getValue(productElement, "splash"));
                game.setPreviewUrl(getValue(productElement, "screenshot"));

                igpList.add(game);
            }
        }

        parsing = false;
        return igpList;
    }

    /**
     * Returns the welcome_display, ads_interstitial_display and blank_display attributes of
     * igp_list; with several igp_list elements the last one wins, and absent attributes or any
     * early exit leave "".
     */
    public static String[] ReadWelcomeDisplayInIGPMix(String xml) {
        String[] welcomeInfo = new String[]{"", "", ""};
        if (parsing) {
            return welcomeInfo;
        }
        parsing = true;

        if (xml == null) {
            parsing = false;
            return welcomeInfo;
        }

        Document doc = getDomElement(xml);
        if (doc == null) {
            parsing = false;
            return welcomeInfo;
        }

        NodeList listIGPList = doc.getElementsByTagName("igp_list");

        if (listIGPList == null) {
            parsing = false;
            return welcomeInfo;
        }

        int iIGPListSize = listIGPList.getLength();
        for (int index = 0; index < iIGPListSize; index++) {
            Element igpListElement = (Element) listIGPList.item(index);

            welcomeInfo[0] = igpListElement.getAttribute("welcome_display");
            welcomeInfo[1] = igpListElement.getAttribute("ads_interstitial_display");
            welcomeInfo[2] = igpListElement.getAttribute("blank_display");
        }

        parsing = false;
        return welcomeInfo;
    }

    /**
     * Logs the message and returns null on any parser error; both readers treat null as an empty
     * feed.
     */
    private static Document getDomElement(String xml) {
        Document doc = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // never resolve external entities from the downloaded feed
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = builder.parse(is);
        } catch (ParserConfigurationException e) {
            Log.e("Error: ", e.getMessage());
        } catch (SAXException e) {
            Log.e("Error: ", e.getMessage());
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
        }
        return doc;
    }

    /**
     * Returns the trimmed value of the first text or CDATA child only (DOM node types 3 and 4), so
     * "<a> x <!--c--> y</a>" gives "x"; a null or childless node, or a DOMException, gives "".
     */
    public static String getElementValue(Node elem) {
        String buffer = "";

        try {
            if (elem != null && elem.hasChildNodes()) {
                for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if ((child.getNodeType() == 4) || (child.getNodeType() == 3)) {
                        buffer = child.getNodeValue();
                        break;
                    }
                }
            }
        } catch (DOMException e) {
            buffer = "";
        }

        buffer = buffer.trim();
        return buffer;
    }

    /**
     * Uses the first matching descendant; when none exists, item(0) is null and the result is "".
     */
    public static String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        return getElementValue(n.item(0)).trim();
    }

    /**
     * An index past the last match gives "".
     */
    public static String getValue(Element item, String str, int index) {
        NodeList n = item.getElementsByTagName(str);
        if (index < n.getLength()) {
            return getElementValue(n.item(index)).trim();
        }

        return "";
    }
}
