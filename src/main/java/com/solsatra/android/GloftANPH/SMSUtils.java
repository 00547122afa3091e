package com.solsatra.android.GloftANPH;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.iap.SMSProfile;

public class SMSUtils {

    /**
     * Reads a reply of the profile server. Its root &lt;profiles&gt; holds &lt;profile&gt;
     * elements, one per profile, the promo one marked type="promo"; none at all means the server
     * has no profile for the SIM. A profile lists its properties by SMSProfile index as
     * &lt;property index="n"&gt;, index 0 (the id) first. A property holds its value as text, or,
     * where the index keeps several values (2: country name, dial code, ISO code, MCC list and a
     * last field; 14: language code and the texts of that language), one &lt;value&gt; element
     * per value; index 14 repeats once per language. Returns the first profile that is not the
     * promo one, or null.
     */
    public static SMSProfile parseXmlProfile(String xml) {
        return parseXmlProfile(xml, false);
    }

    /**
     * The promo profile when promo is true, otherwise the first other one; null when the reply
     * holds none or does not parse.
     */
    public static SMSProfile parseXmlProfile(String xml, boolean promo) {
        try {
            NodeList profiles = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getElementsByTagName("profile");
            for (int i = 0; i < profiles.getLength(); i++) {
                Element profile = (Element) profiles.item(i);
                if (profile.getAttribute("type").equals("promo") != promo) {
                    continue;
                }
                SMSProfile result = null;
                NodeList properties = profile.getElementsByTagName("property");
                for (int j = 0; j < properties.getLength(); j++) {
                    Element property = (Element) properties.item(j);
                    int index = Integer.parseInt(property.getAttribute("index"));
                    NodeList values = property.getElementsByTagName("value");
                    String[] texts = new String[values.getLength()];
                    for (int k = 0; k < texts.length; k++) {
                        texts[k] = values.item(k).getTextContent();
                    }
                    if (index == 0) {
                        result = new SMSProfile(property.getTextContent());
                    } else if (texts.length > 0) {
                        result.setProperty(index, texts);
                    } else {
                        result.setProperty(index, property.getTextContent());
                    }
                }
                return result;
            }
        } catch (Exception e) {
            log(e);
        }
        return null;
    }

    /**
     * The reply to a DIGP request (ptype=digp) has the same form; its profile is the DIGP one.
     */
    public static SMSProfile parseXmlDIGPProfile(String xml) {
        return parseXmlProfile(xml, false);
    }
}
