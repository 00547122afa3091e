/*
 * Returns text about the app's signing certificate or its installer, chosen by an integer type.
 * The options are a digest in MD5, SHA1 or SHA256, the Base64 form of the signature, or the
 * installer package name. getCertificate stores the context in a static field that the other
 * public methods read, so it must have been called before any of them is called directly. Caught
 * failures and missing values come back as the literal string "null".
 */
package com.solsatra.android.GloftANPH;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

public class SignatureChecker {

	private static Context context;

	/**
	 * Integer.toHexString sign-extends negative bytes, so (byte)0xAB gives "ffffffab", which is
	 * cut to its last two characters, "ab". A value of 0x05 gives "5", which is padded to "05".
	 * The colons are removed at the end, so {0x05, 0xAB} gives "05AB".
	 */
	private static String byte2HexFormatted(byte[] arr) {
		StringBuilder str = new StringBuilder(arr.length * 2);
		for (int i = 0; i < arr.length; i++) {
			String h = Integer.toHexString(arr[i]);
			int l = h.length();
			if (l == 1) h = "0" + h;
			if (l > 2) h = h.substring(l - 2, l);
			str.append(h.toUpperCase());
			if (i < (arr.length - 1)) str.append(':');
		}
		
		//scoate : din stringul de ghäsit
		String CertFingerPrint =str.toString().replaceAll(":", "");
		return CertFingerPrint;
		
		
	}

	/**
	 * Types 0 to 4 select MD5, SHA1, SHA256, the Base64 signature and the installer name, in that
	 * order. Any other type returns "".
	 */
	public static String getCertificate(Context con, int type) {
		context = con;
		switch (type) {
		case 0:
			return getCertificateFingerprint("MD5");
		case 1:
			return getCertificateFingerprint("SHA1");
		case 2:
			return getCertificateFingerprint("SHA256");
		case 3:
			return getPemCertificate();
		case 4:
			return getInstallerPackage();
		}
		return "";
	}

	public static String getCertificateFingerprint(String algorithm) {
		String certFingerPrint = null;
		try {
			// Queries a fixed package name rather than context.getPackageName(), and uses only the
			// first signature.
			PackageInfo info = context.getPackageManager().getPackageInfo("com.solsatra.android.GloftANPH", PackageManager.GET_SIGNATURES);
			
			byte[] signature = info.signatures[0].toByteArray();
			ByteArrayInputStream bis = new ByteArrayInputStream(signature);
			
			CertificateFactory cf = null;
			try {
				cf = CertificateFactory.getInstance("X509");
			} catch (CertificateException e) {
				e.printStackTrace();
			}
			
			X509Certificate cert = null;
			try {
				cert = (X509Certificate)cf.generateCertificate(bis);
			} catch (CertificateException e) {
				e.printStackTrace();
			}
			
			try {
				MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
				// The digest covers the certificate's DER encoding as returned by getEncoded.
				messageDigest.update(cert.getEncoded());
				certFingerPrint = byte2HexFormatted(messageDigest.digest());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (CertificateEncodingException e) {
				e.printStackTrace();
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// A missing package or an unsupported algorithm leaves the fingerprint null, which is
		// reported as the text "null".
		if (certFingerPrint == null) return "null";
		return certFingerPrint;
	}

	public static String getInstallerPackage() {
		String installer = "null";
		// The package manager returns null when no installer is recorded, and that case is mapped
		// to the text "null".
		installer = context.getPackageManager().getInstallerPackageName("com.solsatra.android.GloftANPH");
		if (installer == null) return "null";
		return installer;
	}

	public static String getPemCertificate() {
		String pemCert = null;
		try {
			// Reads the first signature of the same fixed package name that
			// getCertificateFingerprint queries.
			PackageInfo info = context.getPackageManager().getPackageInfo("com.solsatra.android.GloftANPH", PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			// Base64 of the first signature's raw bytes; no header or footer lines are
			// added here.
			pemCert = new String(Base64.getEncoder().encode(signatures[0].toByteArray()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pemCert == null) return "null";
		return pemCert;
	}

}
