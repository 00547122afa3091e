/*
 * Stub callbacks: both the datacenter getter and the credential getter always return null.
 */
package com.solsatra.android.GloftANPH;

public class DemoUnlock_CallBack {


    public static String TnB_GetDatacenter() {
        return null;
    }

    public static String TnB_GetUserCredential() {
        return null;
    }

}
