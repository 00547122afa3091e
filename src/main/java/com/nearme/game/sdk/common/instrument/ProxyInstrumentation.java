/*
 * Intercepts activity lifecycle callbacks and launch intents for the app's own package. Each
 * lifecycle override first runs the base Instrumentation behaviour via super. Then, only for
 * activities whose package matches appContext, it maintains the static gameActivities list,
 * refreshes topClassName from the running task, and forwards pause and resume to the listener.
 * newActivity and callActivityOnNewIntent record whether the launcher activity arrived with the
 * key_launch_from_ogc extra, then pass the call to the wrapped delegate. Static fields are shared
 * by every instance, while topClassName and mainComponent belong to one instance.
 */
package com.nearme.game.sdk.common.instrument;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.nearme.plugin.framework.LogUtils;

import shaded.gamesdk.core.activity.GameCenterHelper.Callback;
import app.tag.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProxyInstrumentation extends Instrumentation {
    /**
     * Static, so it collects activities seen by every instance. Entries are added in
     * callActivityOnCreate and removed on destroy or by finishGameActivities. It is a plain
     * ArrayList with no locking.
     */
    public static List<Activity> gameActivities = new ArrayList();
    /**
     * Written only by captureStartInfo when an intent targets mainComponent, and kept until the
     * next such intent.
     */
    public static boolean launchFromOgc;
    /**
     * These static flags are turned on by the constructor when marker files exist on external
     * storage. No shown code sets them back to false.
     */
    public static boolean superKeyDebug = false;
    public static boolean tempKeyEnabled = false;
    /**
     * The Instrumentation that was in place before this one. newActivity and
     * callActivityOnNewIntent hand their calls on to it.
     */
    public Instrumentation delegate;
    public Context appContext;
    public Context context;
    /**
     * Component of the package's launch intent, resolved on the first captureStartInfo call. It
     * stays null when the package has no launch intent, so the lookup repeats on every call.
     */
    public ComponentName mainComponent;
    /**
     * Must implement GameCenterHelper.Callback. The pause and resume overrides cast it, and any
     * other type fails there with ClassCastException.
     */
    public final Tag listener;
    /**
     * Class name of the base activity of the most recent running task, or null when it could not
     * be read.
     */
    public String topClassName;

    /**
     * Gives the same result as isSamePackage.
     */
    public static boolean isOwnActivity(Activity activity, Context appContext) {
        if (isSamePackage(activity, appContext)) {
            return true;
        }
        return false;
    }


    public final void callActivityOnStop(Activity activity) {
        super.callActivityOnStop(activity);
        if (isOwnActivity(activity, appContext)) {
            if (superKeyDebug) {
                activity.getLocalClassName();
            }
        }
    }

    public final void callActivityOnStart(Activity activity) {
        super.callActivityOnStart(activity);
        if (isOwnActivity(activity, appContext)) {
            if (superKeyDebug) {
                activity.getLocalClassName();
            }
        }
    }

    public final void callActivityOnPause(Activity activity) {
        super.callActivityOnPause(activity);
        if (tempKeyEnabled) {
            activity.getPackageName();
            appContext.getPackageName();
        }
        // Only activities from appContext's package reach the listener; activities from other
        // packages are passed over.
        if (isOwnActivity(activity, appContext)) {
            ((Callback)listener).onActivityPaused(activity);
            if (superKeyDebug) {
                activity.getLocalClassName();
            }
        }
    }

    public final void callActivityOnResume(Activity activity) {
        super.callActivityOnResume(activity);
        if (tempKeyEnabled) {
            activity.getPackageName();
            appContext.getPackageName();
        }
        // Same rule as pause: the listener hears resumes only for this package's activities.
        if (isOwnActivity(activity, appContext)) {
            ((Callback)listener).onActivityResumed(activity);
            if (superKeyDebug) {
                activity.getLocalClassName();
            }
        }
    }

    public final void callActivityOnDestroy(Activity activity) {
        super.callActivityOnDestroy(activity);
        // Removal happens before the package check, so any activity is dropped. remove is a no-op
        // when the activity was never added.
        gameActivities.remove(activity);
        if (isSamePackage(activity, appContext)) {
            updateTopClassName(appContext);
            if (isTopActivity(activity)) {
                if (superKeyDebug) {
                    activity.getLocalClassName();
                }
            }
        }
    }

    public final void callActivityOnCreate(Activity activity, Bundle bundle) {
        super.callActivityOnCreate(activity, bundle);
        if (isSamePackage(activity, appContext)) {
            // Added on every create of an own-package activity, and kept until destroy or
            // finishGameActivities removes it.
            gameActivities.add(activity);
            // topClassName is re-read only on create and destroy, so it is only as fresh as the
            // latest of those events.
            updateTopClassName(appContext);
            if (isTopActivity(activity)) {
                if (superKeyDebug) {
                    activity.getLocalClassName();
                }
            }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal and treats null against a name as unequal.
     */
    public static boolean isSamePackage(Activity activity, Context context) {
        if (TextUtils.equals(activity.getPackageName(), context.getPackageName())) {
            return true;
        }
        return false;
    }

    public static void finishGameActivities() {
        // The iterator's remove lets the list shrink during the loop without
        // ConcurrentModificationException. Activities already finishing stay in the list for
        // callActivityOnDestroy to drop. Any exception prints its trace and ends the process with
        // System.exit(0).
        try { Iterator iterator = gameActivities.iterator();
            while (iterator.hasNext()) { Activity act = (Activity)iterator.next(); if (!act.isFinishing()) { iterator.remove(); act.getLocalClassName();
                    act.finish(); } }  } catch (Exception e) { e.printStackTrace(); System.exit(0); }
    }

    public static boolean startFromOgc() {
        return launchFromOgc;
    }

    public final void updateTopClassName(Context appContext) {
        // Cleared first, so every failed step (no ActivityManager, no tasks, a null entry or a
        // null component) leaves null rather than a stale name.
        topClassName = null;
        ActivityManager am = (ActivityManager)appContext.getSystemService("activity");
        if (am != null) {
            // Asks for at most one task, the most recent one. Its baseActivity is the activity at
            // the root of that task, not necessarily the one in front.
            java.util.List taskInfos = am.getRunningTasks(1);
            if (taskInfos != null && taskInfos.size() > 0) {
                ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo)taskInfos.get(0);
                if (taskInfo != null) {
                    ComponentName component = taskInfo.baseActivity;
                    if (component != null) {
                        topClassName = ((ComponentName)component).getClassName();
                    }
                }
            }
        }
    }

    public final void captureStartInfo(Context context, Intent intent) {
        if (mainComponent == null) {
            Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            this.mainComponent = intent2 != null ? intent2.getComponent() : null;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("obtainStartInfo cnMain = ");
            stringBuilder.append(this.mainComponent);
            LogUtils.log("ProxyInstrumentationImpl", stringBuilder.toString());
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("obtainStartInfo intent.getComponent() = ");
        stringBuilder2.append(intent.getComponent());
        LogUtils.log("ProxyInstrumentationImpl", stringBuilder2.toString());
        // Only intents aimed at the launcher component update launchFromOgc. For example, an
        // intent for the main activity without the extra sets it to false, because getBooleanExtra
        // defaults to false. An intent for any other activity leaves the earlier value in place.
        if (mainComponent != null && mainComponent.equals(intent.getComponent())) {
            Bundle extras = null;
            try {
                extras = intent.getExtras();
                launchFromOgc = intent.getBooleanExtra("key_launch_from_ogc", false);
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("obtainStartInfo startFromOgc = ");
                stringBuilder3.append(launchFromOgc);
                LogUtils.log("ProxyInstrumentationImpl", stringBuilder3.toString());
            } catch (Exception e) {
                StringBuilder stringBuilder4 = new StringBuilder();
                stringBuilder4.append("obtainStartInfo exception = ");
                stringBuilder4.append(e.getMessage());
                LogUtils.log("ProxyInstrumentationImpl", stringBuilder4.toString());
            }
            if (extras != null && (intent.getExtras() == null || intent.getExtras().size() == 0)) {
                intent.putExtras(extras);
            }
        }
    }

    public final boolean isTopActivity(Activity activity) {
        // Compares the full class name with topClassName, so a null topClassName never matches.
        if (TextUtils.equals(activity.getComponentName().getClassName(), topClassName)) {
            return true;
        }
        return false;
    }

    public final Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("newActivity intent = ");
        stringBuilder.append(intent);
        LogUtils.log("ProxyInstrumentationImpl", stringBuilder.toString());
        // Runs before the delegate creates the activity and uses the constructor's context, so
        // launchFromOgc is already set when that activity's create callback arrives.
        captureStartInfo(this.context, intent);
        return this.delegate.newActivity(cl, className, intent);
    }

    public final void callActivityOnNewIntent(Activity activity, Intent intent) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("callActivityOnNewIntent intent = ");
        stringBuilder.append(intent);
        LogUtils.log("ProxyInstrumentationImpl", stringBuilder.toString());
        // Here the activity itself is the context used to resolve the launch component.
        captureStartInfo(activity, intent);
        this.delegate.callActivityOnNewIntent(activity, intent);
    }


    public ProxyInstrumentation(Context base, Instrumentation delegate, Tag listener) {
        this.context = base;
        this.delegate = delegate;
        // Failures in the marker-file checks are swallowed, so when storage cannot be read both
        // flags keep their prior values.
        try {
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            File FileSuperKey = new File(sdcardPath + File.separator + "super_key_debug");
            if (FileSuperKey.exists()) {
                superKeyDebug = true;
            }
            File FileTempKey = new File(sdcardPath + File.separator + "temp_key_file");
            if (FileTempKey.exists()) {
                tempKeyEnabled = true;
            }
        }catch (Exception e){}
        // listener and appContext are assigned before the first updateTopClassName call.
        // appContext, the application context of base, backs every later package check.
        this.listener = listener;
        this.appContext = base.getApplicationContext();
        updateTopClassName(appContext);
    }
}
