/*
 * Builds identifiers from the device: an anonymous name hashed from a device ID plus the game
 * name, a random version 4 UUID string, the Android ID and the Wi-Fi MAC address.
 * CreateAnonymousName picks its ID source by the HDIDFV config mode, hashes it with GLLib_MD5 and
 * encodes it with GLLib_Base64. Mode 2 stores the name through DataSharing, so later calls return
 * the same value. The helpers read the SMSUtils context, so it must be set before they run.
 */
package com.solsatra.android.GloftANPH;

import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.iap.wrapper.DataSharing;

import app.messages.MessageBuilder;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

public class Federation_Demo {
	/**
	 * Create a anonymous unique name for the application and save it on the phone.
	 *
	 * @return anonymous unique name created or a saved one if exists
	 */
	public static String CreateAnonymousName() {
		String anon_part = "";
		int fed_HDIDFV_mode = Utils.getConfig_HDIDFV_Update();
		String package_name = SMSUtils.getContext().getPackageName();
		// The game name is the package name without its first 21 characters, and it also keys the
		// stored name.
		String game_name = package_name.substring(21, package_name.length());
		String SP_key_name = MessageBuilder.concatStrings(game_name, "_fed_anon_name");
		String identification = null;

		switch (fed_HDIDFV_mode) {
			case 0:
			default:
				// Falls back in turn to the serial, the serial number and then the MAC, each time
				// the previous source gives an empty string.
				identification = getAndroidId();
				if (identification.equals(""))
					identification = Utils.getSerial();
				if (identification.equals(""))
					identification = Utils.getSerialNo();
				if (identification.equals(""))
					identification = Utils.getMAC();
				break;
			case 1:
				identification = Utils.getHDIDFV(Start.activeInstance);
				break;
			case 2:
				// A stored name is already Base64-encoded, so it is returned as is, with no
				// hashing.
				String stored_value = DataSharing.getSharedValue(SP_key_name);
				if (stored_value == null || stored_value.equals(""))
					identification = Utils.getHDIDFV(Start.activeInstance);
				else
					return stored_value;
		}

		identification += game_name;

		GLLib_MD5.MD5_Init();
		try {
			GLLib_MD5.MD5_Update(identification, null);
			// Keeps the first 16 of the 32 hex digits; mode 2 uses only the last 8 of these.
			String result = GLLib_MD5.MD5_AsHex().substring(0, 16);
			if (fed_HDIDFV_mode == 1) {
				anon_part = "android_" + result;
				result = anon_part;
			} else if (fed_HDIDFV_mode == 2) {
				anon_part = "android_v2_";
				anon_part += game_name;
				anon_part += "_";
				Random rand = new Random();

				for (int i = 0; i < 10; i++) {
					anon_part += "0123456789".charAt(rand.nextInt(10));
				}
				anon_part += "_" + result.substring(8);
				result = anon_part;
			}

			result = GLLib_Base64.Base64_Encode(result.getBytes());
			if (fed_HDIDFV_mode == 2) {
				DataSharing.setSharedValue(SP_key_name, result);
			} else if (fed_HDIDFV_mode == 0) {
				// Mode 0 keeps at most 16 Base64 characters, while modes 1 and 2 keep the full
				// encoding.
				if (result.length() > 16) {
					result = result.substring(0, 16);
				}
			}
			return result;
		} catch (UnsupportedEncodingException e1) {
			// An encoding failure during the MD5 update gives null instead of a name.
			return null;
		}
	}

	public static String GetRandomUUID() {
		SecureRandom ng;
		ng = new SecureRandom();
		byte randomBytes[] = new byte[16];
		ng.nextBytes(randomBytes);
		randomBytes[6] &= 0x0f;  /* clear version */
		randomBytes[6] |= 0x40;  /* set to version 4 */
		randomBytes[8] &= 0x3f;  /* clear variant */
		randomBytes[8] |= 0x80;  /* set to IETF variant */

		long msb = 0;
		long lsb = 0;
		// Packs bytes 0-7 big-endian into msb and bytes 8-15 into lsb.
		for (int i = 0; i < 8; i++) {
			msb = (msb << 8) | (randomBytes[i] & 0xff);
		}
		for (int i = 8; i < 16; i++) {
			lsb = (lsb << 8) | (randomBytes[i] & 0xff);
		}

		String result = UUID_Digits((msb >> 32), 8) + "-" +
				UUID_Digits((msb >> 16), 4) + "-" +
				UUID_Digits(msb, 4) + "-" +
				UUID_Digits((lsb >> 48), 4) + "-" +
				UUID_Digits(lsb, 12);
		return result;
	}

	public static String UUID_Digits(long val, int digits) {
		long hi = 1L << (digits * 4);
		long a = (val & (hi - 1)) | hi;
		return (Integer.toHexString((int) (a >> 32)) + Integer.toHexString((int) (a & 0x0ffffffff)))
				.substring(1);
	}

	public static String getAndroidId() {
		if (SMSUtils.getContext() == null)
			return "";

		String android_id = Settings.Secure.getString(SMSUtils.getContext().getContentResolver(), "android_id");
		// Returns empty when there is no ID, when the ID is shorter than 15 characters or when it
		// equals one fixed excluded value, so callers can fall back to another source.
		if (android_id == null || android_id.equals("9774d56d682e549c") || android_id.length() < 15)
			return "";

		return android_id;
	}

	public static String getUDID() {
		String udid = null;

		try {
			udid = ((WifiManager) SMSUtils.getContext()
					.getSystemService("wifi")).getConnectionInfo().getMacAddress();

			// A missing or empty connection MAC gives the all-zero MAC string, and so does any
			// exception, including a null context.
			if (udid == null || udid.length() <= 0)
				udid = "00:00:00:00:00:00";
		} catch (Exception e) {
			udid = "00:00:00:00:00:00";
		}

		return udid;
	}
}
