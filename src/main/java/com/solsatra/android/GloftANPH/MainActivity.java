/*
 * Hosts the game: it loads the native library, builds a full-screen SurfaceView inside a
 * RelativeLayout, registers two plugin lists with a PluginHost and then starts the native side
 * through JNIBridge. Once ready is set at the end of onCreate, key, touch, surface and lifecycle
 * callbacks are forwarded to the native code, and lifecycle events go to every registered plugin
 * in a fixed pre-native, plugin, native, post-plugin, post-native order. nativeLoaded gates most
 * callbacks, so a failed library load leaves the activity inert. resumed and pausedForCall let a
 * phone-call listener pause the game during a call and resume it afterwards.
 */
package com.solsatra.android.GloftANPH;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.solsatra.android.GloftANPH.GLUtils.CrashlyticsUtils;
import com.solsatra.android.GloftANPH.GLUtils.LowProfileListener;
import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.GLUtils.TopLayer;
import com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils;
import com.solsatra.android.GloftANPH.PackageUtils.JNIBridge;
import com.solsatra.android.GloftANPH.PackageUtils.UtilsBatteryStateReceiver;
import com.solsatra.android.GloftANPH.PackageUtils.UtilsNetworkStateReceiver;
import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.wrapper.DataSharing;
import com.getkeepsafe.relinker.ReLinker;

import app.iap.ThermalStatusListener;
import app.iap.plugin.core.PluginManager;
import app.iap.plugin.core.PrimaryPlugins;
import app.iap.plugin.core.SecondaryPlugins;
import app.iap.plugin.host.InputHandler;
import app.iap.plugin.host.PluginHost;

import javax.microedition.midlet.MIDlet;

public class MainActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Set in onCreate only after the task-root check passes, so a duplicate that finishes early
     * never replaces it.
     */
    public static MainActivity instance;

    /**
     * When true, restartApp asks for a new launch before killing the process.
     */
    public boolean relaunchOnExit = false;
    public RelativeLayout rootLayout = null;
    public SurfaceView surfaceView = null;
    public InputHandler inputHandler = null;
    public PluginHost pluginHost = null;
    /**
     * True when the display was wider than tall at creation; applyOrientation(true) locks to this
     * shape.
     */
    public boolean landscape = false;
    public Intent launchIntent = null;
    /**
     * Set at the end of onCreate after plugin registration and native init; key, touch and surface
     * forwarding and the plugin lifecycle calls are skipped while it is false.
     */
    public boolean ready;
    /**
     * False when the native library failed to load; onCreate then returns before building the view
     * and the lifecycle callbacks return early.
     */
    public boolean nativeLoaded = false;

    /**
     * Created in onCreate after the library loads, registered in onResume and unregistered in
     * onPause.
     */
    public static UtilsNetworkStateReceiver networkReceiver;
    public static UtilsBatteryStateReceiver batteryReceiver;
    public static TelephonyManager telephonyManager;

    // Lets other code toggle keep-screen-on on the game surface
    public static void setKeepScreenOn(MainActivity activity, boolean keepOn) {
        activity.surfaceView.setKeepScreenOn(keepOn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameworkApplication.getContext(this);
        DataSharing.init(this);

        launchIntent = getIntent();

        SUtils.setActivity(this);
        MIDlet.setActivity(this);

        // Finish when launched with ACTION_MAIN while not being the task root
        if (!isTaskRoot()) {
            final String intentAction = getIntent().getAction();
            if (intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                // Finishing here means a launcher start that lands in an existing task does not
                // build a second game instance.
                finish();
                return;
            }
        }

        instance = this;

        /// Parse new Intents
        Intent intent = getIntent();
        if (intent.getStringExtra("LANGUAGE") != null)
            intent.getStringExtra("LANGUAGE");

        intent.hasExtra("IS_FULL");

        SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED");

        // When Start has not set up its SMS model yet, Start is launched with this intent's
        // extras, and this activity keeps initializing regardless.
        if (Start.smsModel == null) {
            Intent i = new Intent();
            i.setClassName("com.solsatra.android.GloftANPH", "com.solsatra.android.GloftANPH.Start");
            i.putExtras(getIntent());
            startActivity(i);
        }

        // Detect if the screen is landscape
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // For example, 1920x1080 gives landscape true and 1080x1920 gives false.
        landscape = width > height;

        // Runs before the native load, so the orientation is locked even if loading fails.
        applyOrientation(true);
        ready = false;

        // Init crashlytics
        CrashlyticsUtils.Init(this);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // Catching Throwable also catches a link error; on failure no view is built and ready
            // stays false.
            ReLinker.loadLibrary(this, "asphaltnitro");

            // The receivers are built only after a successful load, and onResume and onPause reach
            // them only when nativeLoaded is true.
            networkReceiver = new UtilsNetworkStateReceiver();
            batteryReceiver = new UtilsBatteryStateReceiver();

            nativeLoaded = true;
        } catch (Throwable t) {
            nativeLoaded = false;
            return;
        }
        /// Setup the view
        rootLayout = new RelativeLayout(this);
        surfaceView = new SurfaceView(this);
        surfaceView.setEnabled(true);
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        // Registers this activity for surface callbacks, which are forwarded to native only once
        // ready is true.
        surfaceView.getHolder().addCallback(this);

        rootLayout.addView(surfaceView);

        setContentView(rootLayout);

        // Initialize the top layer
        TopLayer.SetContainer(rootLayout);

        FrameworkApplication.getContext(this);
        inputHandler = new InputHandler();
        pluginHost = new PluginHost();

        PluginHost host = pluginHost;

        RelativeLayout layout = rootLayout;
        AndroidUtils.SetActivityRef(this);

        /// Register the plugin lists
        PluginManager manager = host.manager;
        manager.register(this, layout, PrimaryPlugins.entries);
        manager.register(this, layout, SecondaryPlugins.entries);

        for (int i = 0; i < manager.registered.size(); i++) {
        }

        // Native init runs after the view is in place and the plugins are registered, and before
        // ready becomes true.
        JNIBridge.NativeInit();

        // Applied once here and again in onWindowFocusChanged whenever the window regains focus.
        LowProfileListener.ActivateImmersiveMode(this);

        // Mark the game as ready
        ready = true;

        // Thermal status listening exists only from API 29; onDestroy removes the listener under
        // the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            thermalStatusListener = new ThermalStatusListener(this);
            powerManager.addThermalStatusListener(thermalStatusListener);
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        /// Handle input events from the activity
        if (ready && inputHandler == null) {
            throw null;
        }

        return super.onGenericMotionEvent(event);
    }

    /**
     * Every key reaches LowProfileListener first; once ready, Back and Menu go to native as
     * key-down events and are consumed, while other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /// Let the immersive mode listener see the key
        LowProfileListener.onKeyDown(this, keyCode);

        boolean handled = false;

        if (ready) {
            if (inputHandler == null) {
                throw null;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                    JNIBridge.NativeKeyAction(keyCode, true);
                    handled = true;
                    break;
            }
        }

        return !handled ? super.onKeyDown(keyCode, event) : true;
    }

    /**
     * Back and Menu are sent to native as key-up events and consumed; other keys still reach the
     * default handler even when they trigger a volume action.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (ready) {
            if (inputHandler == null) {
                throw null;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                    JNIBridge.NativeKeyAction(keyCode, false);
                    handled = true;
                    break;
                default:
                    String path = SUtils.getSDFolder() + "/qaTestingConfigs.txt"; //search for qaTestingConfigs.txt
                    String sKey = "LANGUAGE_WITH_VOLUME";
                    // The settings file is read on every key-up that is not Back or Menu; a
                    // LANGUAGE_WITH_VOLUME value of 1 makes the volume keys call
                    // NativeVolumeAction.
                    String sValue = SUtils.getOverriddenSetting(path, sKey);
                    if (sValue != null && sValue.equals("1")) {
                        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP ){
                            JNIBridge.NativeVolumeAction((keyCode == KeyEvent.KEYCODE_VOLUME_UP)); // "true": Volume Up, "false": Volume Down
                        }
                    }
            }
        }

        return !handled ? super.onKeyUp(keyCode, event) : true;
    }

    /**
     * Lifecycle forwarding runs only if the activity was resumed, so a pause already made by the
     * call listener is not forwarded a second time when the system pauses too.
     */
    @Override
    public void onPause() {
        /// Pause activity
        super.onPause();
        // The call listener sets this back to true right after its own onPause call returns.
        pausedForCall = false;

        if (!nativeLoaded)
            return;

        boolean wasResumed = resumed;
        resumed = false;

        // Only on API 17 and above; on lower versions the plugins and native side are not paused,
        // yet resumed is still cleared.
        if (wasResumed && ready && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            PluginHost host = pluginHost;

            if (host == null) {
                throw null;
            }

            /// Trigger on pre native pause event
            AndroidUtils.onPreNativePause();

            /// Notify all plugins
            PluginManager manager = host.manager;
            // Plugins receive onPause before AndroidUtils.onPause and onPostPause after it.
            for (int i = 0; i < manager.plugins.size(); i++) {
                manager.plugins.get(i).onPause();
            }

            AndroidUtils.onPause();

            PluginManager managerAfterPause = host.manager;
            for (int i = 0; i < managerAfterPause.plugins.size(); i++) {
                managerAfterPause.plugins.get(i).onPostPause();
            }

            /// Trigger on post native pause event
            AndroidUtils.onPostNativePause();
        }

        // restartApp ends with killProcess, so finishing ends the whole process rather than only
        // this activity.
        if (isFinishing()) {
            /// Last activity to close, relaunch game if needed
            ready = false;
            restartApp();
        }

        // The receivers are registered only by a resume that passed the nativeLoaded check, so
        // unregistering is guarded the same way; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        if (wasResumed) {
            unregisterReceiver(networkReceiver);
            unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * Mirrors onPause with a pre-native hook, plugin onResume, AndroidUtils.onResume, plugin
     * onPostResume and a post-native hook, then starts call-state listening and registers both
     * receivers; unlike onPause it has no API-level check.
     */
    @Override
    public void onResume() {
        /// Resume activity
        super.onResume();

        if (!nativeLoaded)
            return;

        // Clearing this means an ordinary resume during a call does not trigger a second resume
        // when the call ends.
        pausedForCall = false;
        resumed = true;

        if (ready) {
            PluginHost host = pluginHost;

            if (host == null) {
                throw null;
            }

            /// Trigger on pre native resume event
            AndroidUtils.onPreNativeResume();

            /// Notify all plugins
            PluginManager manager = host.manager;
            for (int i = 0; i < manager.plugins.size(); i++) {
                manager.plugins.get(i).onResume();
            }

            AndroidUtils.onResume();

            PluginManager managerAfterResume = host.manager;
            for (int i = 0; i < managerAfterResume.plugins.size(); i++) {
                managerAfterResume.plugins.get(i).onPostResume();
            }

            /// Trigger on post native resume event
            AndroidUtils.onPostNativeResume();
        }

        // From API 31 the call state needs READ_PHONE_STATE, which the player may have refused
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        IntentFilter connectionIntentFilter = new IntentFilter();
        // Connectivity changes are matched by the action name string.
        connectionIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        registerReceiver(networkReceiver, connectionIntentFilter);

        IntentFilter batteryIntentFilter = UtilsBatteryStateReceiver.getIntentFilter();

        registerReceiver(batteryReceiver, batteryIntentFilter);
    }


    /**
     * Once ready, a touch is forwarded to native with a state code, coordinates and the pointer
     * id; actions not listed below, such as outside touches, fall through to the default handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        /// Handle touch events from the activity
        if (ready) {

            if (inputHandler == null) {
                throw null;
            } else {
                // For a first touch or a last lift the index is 0; for a pointer going down or up
                // it selects the pointer that changed, so a second finger lifting while the first
                // stays gives index 1 with that finger's id.
                int action = event.getActionIndex();
                int id = event.getPointerId(action);

                // Native touch states: 0 = begin, 1 = move, 2 = end, 3 = cancel
                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_UP:
                        JNIBridge.NativeOnTouch(2, event.getX(action), event.getY(action), id);

                        handled = true;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        JNIBridge.NativeOnTouch(2, event.getX(action), event.getY(action), id);

                        handled = true;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        JNIBridge.NativeOnTouch(0, event.getX(action), event.getY(action), id);

                        handled = true;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        JNIBridge.NativeOnTouch(0, event.getX(action), event.getY(action), id);

                        handled = true;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Report a move for all the event's pointers
                        int movePointerCount = event.getPointerCount();
                        // Each pointer is reported with its own id, so native can match moves to
                        // the begin events it received earlier.
                        for (action = 0; action < movePointerCount; action++) {
                            JNIBridge.NativeOnTouch(1, event.getX(action), event.getY(action), event.getPointerId(action));
                        }

                        handled = true;
                        break;


                    case MotionEvent.ACTION_CANCEL:
                        // Report a cancel for all the event's pointers
                        int cancelPointerCount = event.getPointerCount();
                        // A cancel ends every pointer still down, not only the one at the action
                        // index.
                        for (action = 0; action < cancelPointerCount; action++) {
                            JNIBridge.NativeOnTouch(3, event.getX(action), event.getY(action), event.getPointerId(action));
                        }

                        handled = true;
                        break;
                }
            }
        }

        /// Pass event to super if we didn't handle it
        return !handled ? super.onTouchEvent(event) : true;
    }

    // Returns the instance
    public static Activity getActivityContext() {
        return instance;
    }

    /**
     * Maps the display rotation to an ActivityInfo orientation constant (0 landscape, 1 portrait,
     * 8 reverse landscape, 9 reverse portrait), choosing the table by whether the current shape
     * shows a portrait-natural or a landscape-natural device.
     */
    public int computeOrientation() {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        /// Detect screen orientation
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Rotation 0 or 2 with height greater than width, or 1 or 3 with width greater than
        // height, means a portrait-natural device; a phone at rotation 0 showing 1080x1920 takes
        // this branch and gets 1, and at rotation 1 it gets 0.
        if (((rotation == 0 || rotation == 2) && height > width) || ((rotation == 1 || rotation == 3) && width > height)) {
            /// if activity is not natural
            if (rotation == 0) {
                orientation = 1;

            } else if (rotation == 1) {
                orientation = 0;

            } else if (rotation == 2) {
                orientation = 9;

            } else if (rotation == 3) {
                orientation = 8;

            } else {
                orientation = 1;
            }

        } else {
            /// if activity is natural
            if (rotation == 0) {
                orientation = 0;

            } else if (rotation == 1) {
                orientation = 1;

            } else if (rotation == 2) {
                orientation = 8;

            } else if (rotation == 3) {
                orientation = 9;
            }
        }

        return orientation;
    }


    /**
     * Kills the process in every case; with relaunchOnExit set it first asks for a new launch,
     * directly from API 29 onward or through an alarm on older versions.
     */
    public final void restartApp() {
        if (relaunchOnExit) {
            if (Build.VERSION.SDK_INT > 28) {
                Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            } else {
                AlarmManager m = (AlarmManager) getSystemService(ALARM_SERVICE);
                PendingIntent restartIntent = null;

                // The copied intent has all its extras removed, so the relaunched activity starts
                // without the original extras.
                restartIntent = PendingIntent.getActivity(this, 0, (new Intent(getIntent())).replaceExtras((Bundle) null), 1 << 15);

                // Scheduling through the system alarm lets the relaunch outlive the killProcess
                // call below.
                m.set(1, System.currentTimeMillis() + 900, restartIntent); // restart after 900 ms
            }
        }

        /// Force close
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The parameter shadows the landscape field: false computes a fixed orientation from the
     * current rotation, while true locks to the shape recorded in onCreate, using the user
     * variants from API 18 and the sensor variants before that.
     */
    public void applyOrientation(boolean landscape) {
        int orientation = 0;

        if (!landscape) {
            // Use automatic orientation
            orientation = computeOrientation();

        } else {
            // Lock to the orientation detected at start
            if (this.landscape)
                orientation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            else
                orientation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT :
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        setRequestedOrientation(orientation);
    }

    /**
     * Every result goes to IAPLib first, then, once ready, to plugins until one returns true, and
     * request code 60 then gets its own handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /// Handle result from a started activity
        IAPLib.handleActivityResult(requestCode, resultCode, data);

        if (ready) {
            // Stop at the first plugin that handles the result
            PluginManager manager = pluginHost.manager;
            for (int i = 0; i < manager.plugins.size(); i++) {
                if (manager.plugins.get(i).onActivityResult(requestCode, resultCode, data)) {
                    break;
                }
            }
        }

        switch (requestCode) {
            // For request 60, cancelled and first-user results open this app's settings screen;
            // first-user and OK results then clear the pending-permission flag, while cancelled
            // and any other result return with it still set.
            case 60:
                switch (resultCode) {
                    case RESULT_CANCELED:
                    case RESULT_FIRST_USER:
                        // Open application settings
                        try {
                            // Any failure to open the settings screen is swallowed so the result
                            // handling can continue.
                            Intent settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                            settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(settingsIntent);

                        } catch (Exception ignore) {
                        }
                        if (resultCode == RESULT_CANCELED) {
                            return;
                        }
                        break;
                    case RESULT_OK:
                        break;
                    default:
                        return;
                }
                // Reset pending permission request global flag
                Utils.permissionRequestPending = false;
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Tells Start to leave the game, then removes the thermal listener under the same API 29 check
     * used to add it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Start.activeInstance != null)
            Start.activeInstance.exitFromGame();

        if (thermalStatusListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((PowerManager) getSystemService(Context.POWER_SERVICE)).removeThermalStatusListener(thermalStatusListener);
            thermalStatusListener = null;
        }
    }

    /**
     * Call-state listening starts here and in onResume and stops in onStop; both starts require
     * READ_PHONE_STATE.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        Utils.onStartApp(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping with LISTEN_NONE is done without a permission check.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Forwards the trim level to native only when the library loaded.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (nativeLoaded)
            JNIBridge.NotifyTrimMemory(level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!nativeLoaded)
            return;

        if (hasFocus)
            LowProfileListener.ActivateImmersiveMode(this);
    }

    /**
     * Portrait sizes such as 1080x1920 are dropped, while 1920x1080 is forwarded with the surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (ready) {
            // Notify surface change only for landscape sizes
            if (width > height)
                JNIBridge.NativeSurfaceChanged(holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A null surface with zero size tells native the surface is gone; it is sent only once
        // ready.
        if (ready) {
            JNIBridge.NativeSurfaceChanged(null, 0, 0);
        }
    }

    /**
     * Static, so it reflects the call state across instances; only phoneStateListener sets and
     * clears it.
     */
    public static boolean inCall = false;
    /**
     * True between a forwarded onResume and the next onPause; it gates the plugin pause and the
     * receiver unregistration.
     */
    private boolean resumed = false;
    /**
     * Set when the call listener itself paused the game, so the end of the call resumes it once.
     */
    private boolean pausedForCall = false;
    private ThermalStatusListener thermalStatusListener;
    /**
     * Ringing or off-hook counts as a call: entering a call pauses the game only if it is resumed,
     * and leaving it resumes only a game this listener paused, so RINGING then OFFHOOK pauses once
     * and the following IDLE resumes once.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override public void onCallStateChanged(int state, String incomingNumber) {
            boolean previousCall = inCall;
            boolean currentCall = (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING);

            if (currentCall && !previousCall) {
                inCall = true;

                // Pause now and resume once the call ends
                if (resumed) {
                    onPause();
                    // Set after onPause because onPause itself clears the flag.
                    pausedForCall = true;
                }

            } else if (!currentCall) {
                inCall = false;

                if (pausedForCall) {
                    pausedForCall = false;
                    onResume();
                }
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };

}
