/*
 * Callback that receives one integer result through onResult.
 */
package com.solsatra.android2d.igp;

public abstract interface IntResultListener {
    public abstract void onResult(int result);
}
