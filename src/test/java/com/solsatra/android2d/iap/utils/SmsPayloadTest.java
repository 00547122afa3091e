package com.solsatra.android2d.iap.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/** The shop's SMS order payload: tagged fields as bits, XXTEA, then Crockford base32 (SMSBilling). */
public class SmsPayloadTest {
    @Test
    public void fieldsPackAsTagLengthAndCharacters() {
        String bits = SMSUtils.generateBinaryString("001110", "AB");
        assertEquals("001110" + "00000010" + "01000001" + "01000010", bits);
        assertArrayEquals(new byte[] {(byte) 0x38, (byte) 0x09, (byte) 0x05, (byte) 0x08},
                SMSUtils.BinaryStringToByteArray(bits + "00")); // padded to whole bytes, as SMSBilling does
    }

    @Test
    public void xxteaGivesTheAlgorithmsKnownAnswer() {
        // The published example of the XXTEA variant that stores the data length in a last word.
        byte[] encrypted = XXTEA.XXTEA_Encrypt("Hello World! 你好，中国！".getBytes(StandardCharsets.UTF_8), "1234567890");
        assertEquals("QncB1C0rHQoZ1eRiPM4dsZtRi9pNrp7sqvX76cFXvrrIHXL6", Base64.getEncoder().encodeToString(encrypted));
    }

    @Test
    public void crockfordTakesFiveBitsPerCharacter() {
        assertEquals("CR", new String(new Crockford().encode("f".getBytes(StandardCharsets.US_ASCII))));
        assertEquals("ZZZZZZZZ", new String(new Crockford().encode(new byte[] {-1, -1, -1, -1, -1})));
    }
}
