/*
 * Keeps the application context in a static field set in onCreate, so code without a Context can
 * fetch it. getContext throws ContextException until onCreate has run; the Activity variant first
 * fills the field from the activity.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * @category Framework The framework application
 */
public class FrameworkApplication extends Application {

    public static Context appContext;

    @Override
    public void attachBaseContext(Context base) {
    	super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getContext() {
        if (null != appContext)
            return appContext;
        else
            throw new ContextException("getContext() FrameworkApplication.context == null");
    }

    public static Context getContext(Activity activity) {
        // The assignment happens inside the condition, so an unset field is filled from the
        // activity and only a null result from it throws.
        if (null == appContext && null == (appContext = activity.getApplicationContext()))
            throw new ContextException("getContext(Activity) FrameworkApplication.context == null");
        return appContext;
    }

    public static class ContextException extends RuntimeException {
        public ContextException(String msg) {
            super(msg);
        }
    }
}
