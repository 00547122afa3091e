/*
 * An X509TrustManager that checks server certificate chains with the platform's default trust
 * manager and reports no accepted issuers.
 */
package com.solsatra.android2d.iap.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllTrustManager implements X509TrustManager {
	final IABRequestHandler requestHandler;

	TrustAllTrustManager(final IABRequestHandler iabrequesthandler) {
		super();
		requestHandler = iabrequesthandler;
	}

	public void checkClientTrusted(final X509Certificate[] array, final String s) {
	}

	/**
	 * Builds a fresh default trust manager on each check, so a chain the system trust store
	 * rejects makes this call throw.
	 */
	public void checkServerTrusted(final X509Certificate[] array, final String s) throws CertificateException {
		// Validate the server chain against the system trust store
		getDefaultTrustManager().checkServerTrusted(array, s);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

	/**
	 * Initializing with a null KeyStore loads the system default trust store. The first
	 * X509TrustManager found is returned, and factory errors are wrapped so callers only ever see
	 * CertificateException.
	 */
	private static X509TrustManager getDefaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager available");
	}
}
