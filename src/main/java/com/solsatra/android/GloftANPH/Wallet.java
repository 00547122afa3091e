/*
 * Stand-in for the wallet payment (no wallet provider is served here): a payment started answers
 * unpaid, so no amount, currency or transaction is ever set. -1 means no wallet, item or pending
 * layout.
 */
package com.solsatra.android.GloftANPH;

public class Wallet {
    public static int currentWalletId = -1;
    public static int currentItemIndex = -1;
    public static int pendingLayoutId = -1;
    public static String priceText = "";
    public static String currencyCode = "";
    public static String amount = "";
    public static String transactionId = "";
    public static String payTmAmount = "";
    public static String payTmTransactionId = "";

    /**
     * Answers false: not paid.
     */
    public static boolean startWalletPayment(Object item) {
        SMSUtils.log("Wallet: payment not available, unpaid");
        return false;
    }
}
