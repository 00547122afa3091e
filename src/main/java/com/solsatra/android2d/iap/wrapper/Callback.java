/*
 * Defines a parameterless action that callers can pass around and run later.
 */
package com.solsatra.android2d.iap.wrapper;

public interface Callback
{
	public void run();
}
