/*
 * Installs ProxyInstrumentation by reflection. The current ActivityThread's mInstrumentation is
 * read and replaced by a proxy that wraps it. When the context is an Activity, that activity's own
 * mInstrumentation field is wrapped the same way. Each replacement has its own try, so a failure
 * in the first still lets the second run, and errors are only printed. Calling init again wraps
 * the proxy already in place inside another proxy.
 */
package com.nearme.game.sdk.common.instrument;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;

import app.tag.Tag;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class InstrumentationInstaller {
    public static void init(Context context, Tag listener) {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object currentActivityThread = method.invoke(null);
            Field mInstrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            Object activityThreadInstrumentation = mInstrumentationField.get(currentActivityThread);
            mInstrumentationField.set(currentActivityThread, new ProxyInstrumentation(context, (Instrumentation) activityThreadInstrumentation, listener));
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        try {
            if (context instanceof Activity) {
                Field mActivityInstrumentationField = Class.forName("android.app.Activity").getDeclaredField("mInstrumentation");
                mActivityInstrumentationField.setAccessible(true);
                Object activityInstrumentation = mActivityInstrumentationField.get(context);
                // This is a separate proxy instance, so instance fields such as topClassName and
                // mainComponent are not shared with the thread-level proxy; only static fields
                // are.
                mActivityInstrumentationField.set(context, new ProxyInstrumentation(context, (Instrumentation) activityInstrumentation, listener));
            }
        } catch (Exception e2) {
            e2.getMessage();
            e2.printStackTrace();
        }
    }
}
