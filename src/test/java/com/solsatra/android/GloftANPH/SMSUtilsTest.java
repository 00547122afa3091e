/*
 * Parses a fixed profile-server reply with SMSUtils.parseXmlProfile and checks the properties read
 * from the standard and promo profiles, and the null result for replies that hold no profile.
 */
package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.iap.SMSProfile;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;

/** The profile server's reply, as the wrapper reads it. */
@RunWith(HostRunner.class)
public class SMSUtilsTest {
    /**
     * Two profiles: a promo one with ids and price, and a standard one whose property 2 is a list
     * of value elements. Properties are looked up by their index attribute, not by position.
     */
    static final String REPLY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><profiles>"
            + "<profile type=\"promo\"><property index=\"0\">101</property><property index=\"10\">2.99</property></profile>"
            + "<profile type=\"standard\"><property index=\"0\">100</property>"
            + "<property index=\"2\"><value>United States</value><value>1</value><value>US</value><value>310</value><value></value></property>"
            + "<property index=\"3\">T-Mobile[310260]</property><property index=\"12\">12345</property></profile>"
            + "</profiles>";

    @Test
    public void parseXmlProfileTakesTheStandardOrThePromoProfileWithItsValuesAndNoneFromAnEmptyOrForeignReply() {
        // Without the flag the standard profile is parsed, even though the promo profile comes
        // first in the reply.
        SMSProfile standard = SMSUtils.parseXmlProfile(REPLY);
        assertEquals("100", standard.getProperty(0));
        // getProperty(2, 0) reads the first value element of property 2.
        assertEquals("United States", standard.getProperty(2, 0));
        assertEquals("310", standard.getCountry().tag); // the MCC the SIM's country is matched on
        assertEquals("T-Mobile[310260]", standard.getProperty(3));
        assertEquals("12345", standard.getProperty(12));

        // Passing true selects the promo profile instead.
        SMSProfile promo = SMSUtils.parseXmlProfile(REPLY, true);
        assertEquals("101", promo.getProperty(0));
        assertEquals("2.99", promo.getProperty(10));

        assertNull(SMSUtils.parseXmlProfile("")); // the server has no profile for the operator
        // A reply with no profile element, or one that isn't a profiles document at all, gives
        // null, just as an empty reply does.
        assertNull(SMSUtils.parseXmlProfile("<profiles></profiles>"));
        assertNull(SMSUtils.parseXmlProfile("<html>Not found</html>"));
    }
}
