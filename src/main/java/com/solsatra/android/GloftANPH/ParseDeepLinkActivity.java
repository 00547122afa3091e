/*
 * Activity that finishes as soon as it is created, without showing anything or reading its intent.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.os.Bundle;

public class ParseDeepLinkActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
