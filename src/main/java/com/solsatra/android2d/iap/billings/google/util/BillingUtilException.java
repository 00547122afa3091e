/*
 * Checked exception for failures in the billing utilities, with an optional message.
 */
package com.solsatra.android2d.iap.billings.google.util;

public class BillingUtilException extends Exception {
	
	public BillingUtilException(){
		super();
	}
	
	public BillingUtilException(String message){
		super(message);
	}
}
