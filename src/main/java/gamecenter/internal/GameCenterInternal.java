/*
 * Connects the app's main process to a game service hosted in a plugin, sends it numbered requests
 * through a Messenger, and matches the asynchronous replies to per-request listeners. The
 * constructor installs the plugin, checks the process, hooks activity pause and resume, and starts
 * binding. onServiceConnected then sends the init request through sendRequest, which runs each
 * request as a SendRequestTask on the shared executor. Those tasks block on bindLock until a
 * connection is made or bindRetryTask gives up, and on initLock until InitCallback or
 * initTimeoutTask releases them. Replies arrive on replyMessenger, which finds the listener by
 * seed in the static callbacks array and removes it once delivered.
 */
package gamecenter.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.nearme.game.sdk.common.instrument.InstrumentationInstaller;
import com.nearme.game.sdk.common.instrument.ProxyInstrumentation;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nearme.game.sdk.common.util.IOUtil;
import com.nearme.game.sdk.common.util.LongSparseArray;
import com.nearme.game.sdk.component.proxy.ExitActivity;
import com.nearme.game.sdk.component.proxy.ProxyActivity;
import com.nearme.plugin.framework.LogUtils;
import com.nearme.plugin.framework.PluginLoader;

import app.callback.ExitListener;
import app.callback.Listener;
import app.concurrent.MainHandler;
import app.concurrent.TaskExecutor;
import app.model.Fingerprint;
import app.model.Slot;
import app.model.config.Settings2;
import app.tag.Tag;
import app.plugin.proxy.PluginProxyService;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GameCenterInternal {

    /**
     * Static and shared by all instances; the waits on bindLock and initLock happen inside its
     * tasks, not in the thread that called sendRequest.
     */
    @SuppressWarnings("WeakerAccess")
    public static TaskExecutor executor = new TaskExecutor();
    /**
     * Pending listeners keyed by each request's seed. SendRequestTask inserts straight into the
     * sorted keys and values arrays, and replyMessenger reads them by binary search, so keys must
     * stay sorted below size, with DELETED marking freed slots.
     */
    @SuppressWarnings("WeakerAccess")
    public static LongSparseArray<Listener> callbacks = new LongSparseArray<>();
    /**
     * Codes listed here skip the initLock wait in SendRequestTask; every other code waits for init
     * to succeed or time out.
     */
    @SuppressWarnings("WeakerAccess")
    public static List<Integer> initAllowedCodes = new ArrayList<>();
    /**
     * When config.visible is true, sendRequest throws for any code not in this list.
     */
    @SuppressWarnings("WeakerAccess")
    public static List<Integer> singlePlayerCodes = new ArrayList<>();

    static {
        // requests that may be sent before init has completed
        initAllowedCodes.add(7001);
        initAllowedCodes.add(7015);

        // requests allowed for single-player games
        singlePlayerCodes.add(7001);
        singlePlayerCodes.add(7003);
        singlePlayerCodes.add(7008);
        singlePlayerCodes.add(7011);
        singlePlayerCodes.add(7012);
        singlePlayerCodes.add(7022);
        singlePlayerCodes.add(7013);
        singlePlayerCodes.add(7009);
        singlePlayerCodes.add(7010);
        singlePlayerCodes.add(7015);
        singlePlayerCodes.add(7016);
        singlePlayerCodes.add(7017);
        singlePlayerCodes.add(7018);
        singlePlayerCodes.add(7021);
        singlePlayerCodes.add(7023);
        singlePlayerCodes.add(7024);
    }

    /**
     * Set only on the first resume of an activity that is not a ProxyActivity; later resumes never
     * replace it.
     */
    @SuppressWarnings("WeakerAccess")
    public WeakReference<Activity> currentActivity;
    @SuppressWarnings("WeakerAccess")
    public boolean logEnabled = true;
    @SuppressWarnings("WeakerAccess")
    public ExitListener exitCallback;
    /**
     * bindRetryTask clears this when it rebinds, and its next run that finds it already cleared
     * gives up and wakes the waiters; onServiceConnected and that give-up branch set it back to
     * true.
     */
    @SuppressWarnings("WeakerAccess")
    public AtomicBoolean bindRetryAvailable = new AtomicBoolean(true);
    @SuppressWarnings("WeakerAccess")
    public boolean initialized = false;
    /**
     * Holds only the latest pause or resume code that arrived before init; Integer.MIN_VALUE means
     * none is pending.
     */
    @SuppressWarnings("WeakerAccess")
    public int pendingRequestCode = Integer.MIN_VALUE;
    public Context context;
    public Settings2 config;
    /**
     * Zero-length array used only as a monitor for waiting on a connection.
     */
    public final byte[] bindLock;
    /**
     * delivers results posted by postResult to their listeners.
     */
    @SuppressWarnings("WeakerAccess")
    public final Handler handler;
    @SuppressWarnings("WeakerAccess")
    public final byte[] initLock;
    /**
     * Null while no service is connected; set on connect, cleared on disconnect, on binder death
     * and when unbinding fails.
     */
    public Messenger serviceMessenger;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.log("GCInternal", "onServiceConnected service = " + service);
            // Set before bindLock is notified, so a woken SendRequestTask sees a non-null
            // messenger.
            serviceMessenger = new Messenger(service);
            // A new connection needs its own init, so later requests wait on initLock again.
            initialized = false;
            synchronized (bindLock) {
                LogUtils.log("GCInternal", "onServiceConnected release lock.");
                bindLock.notifyAll();
            }

            bindRetryAvailable.set(true);
            // init request
            sendRequest(7001, config, new InitCallback(GameCenterInternal.this));
            try {
                // If the service process dies, DeathListener rebinds.
                service.linkToDeath(new DeathListener(), 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.log("GCInternal", "onServiceDisconnected.");
            serviceMessenger = null;
        }
    };
    /**
     * Runs on handler's thread, first posted 1 s after a task starts waiting. Example: a wait
     * begins at t=0; at 1 s the messenger is still null, so the flag goes from true to false, it
     * rebinds and reposts; at 2 s it is still null and the flag is false, so waiters wake with no
     * connection and fail with "service is null". If a connection exists when it runs, it does
     * nothing and does not repost.
     */
    public Runnable bindRetryTask = new Runnable() {

        @Override
        public void run() {
            synchronized (bindLock) {
                if (serviceMessenger == null) {
                    if (bindRetryAvailable.compareAndSet(true, false)) {
                        LogUtils.log("GCInternal", "retry bind service.");
                        bindApiService(context);
                        // do next retry after 1s, util success or timeout.
                        handler.postDelayed(this, 1000L);
                    } else {
                        LogUtils.log("GCInternal", "waitService time out after retry release lock.");
                        bindLock.notifyAll();
                        bindRetryAvailable.set(true);
                    }
                }
            }
        }
    };
    /**
     * If init has not succeeded when this runs, it wakes the waiting tasks, which then report code
     * 1010; once initialized it does nothing.
     */
    public Runnable initTimeoutTask = new Runnable() {
        @Override
        public void run() {
            synchronized (initLock) {
                // release init call for timeout.
                if (!GameCenterInternal.this.initialized) {
                    LogUtils.log("GCInternal", "do init timeout release lock.");
                    initLock.notifyAll();
                }
            }
        }
    };
    /**
     * Set as replyTo on every request, so the service's answers are handled here on the
     * MainHandler. The Bundle's "result" entry must be a Slot: its size field carries the result
     * code, and its offset carries the seed that keys the listener.
     */
    public Messenger replyMessenger = new Messenger(new MainHandler() {
        @Override
        public void handleMessage(Message msg) {
            Object body = msg.obj;
            if (body instanceof Bundle) {
                Serializable serializable = ((Bundle) body).getSerializable("result");
                if (serializable == null || !(serializable instanceof Slot)) {
                    return;
                }
                Slot slot = (Slot) serializable;

                int code = slot.size;
                // exit game result
                if (2001 == code) {
                    // Under the instance lock it cancels retries and init timeouts, empties
                    // callbacks, unbinds and ends the plugin process, and only then finishes game
                    // activities and starts ExitActivity.
                    synchronized (GameCenterInternal.this) {
                        handler.removeCallbacks(bindRetryTask);
                        handler.removeCallbacks(initTimeoutTask);
                        // drop every pending callback
                        LongSparseArray<Listener> pending = callbacks;
                        int size = pending.size;
                        Object[] values = pending.values;
                        for (int i = 0; i < size; i++) {
                            values[i] = null;
                        }
                        // With size 0 every later binary search misses, so the listener lookup
                        // below finds nothing for this exit reply.
                        pending.size = 0;
                        // No DELETED markers are left, so nothing needs compacting.
                        pending.garbage = false;
                        if (null != context) {
                            if (serviceMessenger != null) {
                                unbindService();
                            }
                            AppUtil.exitSdkPluginProcess(context);
                        }
                    }
                    ProxyInstrumentation.finishGameActivities();

                    try {
                        Intent intent = new Intent();
                        intent.putExtra("PARAM_START_PLUGIN_INTERNAL_ACTIVITIE", true);
                        intent.setClass(context, ExitActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (context != null) {
                            context.startActivity(intent);
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    LogUtils.log("GCInternal", "solveServerInvoke :: RESULT_CODE_EXIT_GAME");
                    if (null != exitCallback) {
                        exitCallback.onExit();
                    }
                }
                long offset = slot.offset;
                Listener listener = null;
                if (null != callbacks) {
                    // look up the callback registered for this request
                    int index = LongSparseArray.ContainerHelpers.binarySearch(callbacks.keys, callbacks.size, offset);
                    // A match counts only if the slot has not been marked DELETED by an earlier
                    // reply or failure.
                    if (index >= 0 && callbacks.values[index] != LongSparseArray.DELETED) {
                        listener = (Listener) callbacks.values[index];
                    }
                }
                if (null != listener) {
                    // 1001 goes to onMessage and any other code to onEvent. The entry is then
                    // deleted, so a second reply with the same seed reaches no listener.
                    if (1001 == slot.size) {
                        listener.onMessage(slot.label);
                    } else {
                        listener.onEvent(slot.label, slot.size);
                    }
                    GameCenterInternal.callbacks.delete(offset);
                }
                LogUtils.log("GCInternal", "finish handle request " + slot.code);
            }
        }
    });

    /**
     * Constructor
     *
     * @param context Context.
     * @param config  Settings2.
     */
    @SuppressWarnings("WeakerAccess")
    public GameCenterInternal(Context context, Settings2 config) {
        LogUtils.log("GCInternal", "Hook init.");
        // Pause and resume of activities that are not a ProxyActivity become requests 7017 and
        // 7016, which sendRequest holds back until init completes.
        InstrumentationInstaller.init(context, new Tag() {
            @Override
            public void onActivityPaused(Activity activity) {
                if (!(activity instanceof ProxyActivity)) {
                    sendRequest(7017, null, null);
                    LogUtils.log("GCInternal", "onActivityPause::" + activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!(activity instanceof ProxyActivity)) {
                    if (currentActivity == null) {
                        currentActivity = new WeakReference<>(activity);
                    }
                    sendRequest(7016, null, null);
                    LogUtils.log("GCInternal", "onActivityResume::" + activity);
                }
            }
        });
        bindLock = new byte[0];
        initLock = new byte[0];
        this.context = context.getApplicationContext();
        this.config = config;
        handler = new MainHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    if (null == msg.obj || !(msg.obj instanceof Object[])) {
                        return;
                    }
                    Object[] arr = (Object[]) msg.obj;
                    Listener listener = (Listener) arr[0];
                    Slot slot = (Slot) arr[1];
                    if (listener == null || slot == null) {
                        return;
                    }
                    String label = slot.label;
                    int code = slot.size;
                    if (1001 != code) {
                        listener.onEvent(label, code);
                    } else {
                        listener.onMessage(label);
                    }
                }
            }
        };
        logEnabled = config.enabled;
        LogUtils.logInit(logEnabled, "GameCenterSDK");
        // A result of 0 aborts construction, and a result of 2 ends the running plugin process
        // after the process check below.
        int result = PluginLoader.installPlugin(context, "oppo_game_service.so", "oppo_game_service_201901.so");
        if (result == 0) {
            throw new RuntimeException("install game service failed!");
        }
        // Throws unless the current process name equals the package name, meaning construction
        // must happen in the app's main process.
        if (!context.getApplicationInfo().packageName.equals(AppUtil.getCurrentProcessName(context))) {
            throw new RuntimeException("请参照接入文档只能在游戏主进程中调用init操作!");
        }
        if (2 == result) {
            // 杀掉插件进程
            AppUtil.exitSdkPluginProcess(context);
            LogUtils.log("GCInternal", "PluginLoader.INSTALL_STATUS_REINSTALL");
        }
        // Binding is asynchronous; onServiceConnected sends the init request later.
        bindApiService(context);
    }

    /**
     * Wraps the message and code in a Slot and posts Object[]{listener, slot} with what=1, so
     * listeners are always called on handler's thread rather than the caller's, such as an
     * executor thread.
     */
    @SuppressWarnings("WeakerAccess")
    public static void postResult(GameCenterInternal internal, Listener listener, String message, int code) {
        Slot slot = new Slot();
        slot.size = code;
        slot.label = message;

        Object[] arr = new Object[]{listener, slot};
        Message msg = internal.handler.obtainMessage(1);
        msg.obj = arr;
        internal.handler.sendMessage(msg);
    }

    /**
     * do request.
     *
     * @param code     Integer.
     * @param params   Object.
     * @param callback Listener.
     */
    @SuppressWarnings("WeakerAccess")
    public void sendRequest(int code, final Object params, final Listener callback) {

        // Deferred pause and resume requests are not queued; InitCallback replays only the last
        // one.
        if (!initialized && (7016 == code || 7017 == code)) {
            LogUtils.log("GCInternal", "receive resume or pause before init accomplish, request is " + code);
            pendingRequestCode = code;
            return;
        }

        final Fingerprint fingerprint = new Fingerprint();
        fingerprint.version = code;
        if (params != null) {
            fingerprint.argument = IOUtil.ObjectToByte(params);
        }
        LogUtils.log("GCInternal", "receive request " + fingerprint.version);
        // Checked on the caller's thread, so the exception reaches the caller instead of being
        // lost in the executor.
        if (config.visible && !singlePlayerCodes.contains(fingerprint.version)) {
            throw new RuntimeException("单机游戏请勿调用登录、支付、退出引导之外的其他接口, requestCode = " + fingerprint.version);
        }
        executor.execute(new SendRequestTask(this, fingerprint, callback));
    }

    /**
     * call unbind service.
     */
    @SuppressWarnings("WeakerAccess")
    public final void unbindService() {
        if (context != null && serviceConnection != null) {
            try {
                // Context.unbindService throws IllegalArgumentException when the connection is not
                // bound; that case is swallowed and serviceMessenger is left unchanged.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException ex) {
                if (LogUtils.debugLog) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public final void bindApiService(Context context) {
        LogUtils.log("GCInternal", "bindApiService");

        // The extras name the plugin file, the component to launch inside it, the proxy activity
        // class and the log settings; the connection result arrives through serviceConnection.
        Intent intent = new Intent(context, PluginProxyService.class);
        intent.putExtra("PLUGIN_NAME", "oppo_game_service.so");
        intent.putExtra("LAUNCH_COMPONENT", "com.nearme.game.service.ui.service.ApiPluginService");
        intent.putExtra("PARAM_COMM_ACT_NAME", ProxyActivity.class.getName());
        intent.putExtra("LOG_ENABLE", logEnabled);
        intent.putExtra("LOG_TAG", "GameCenterSDK");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * A new instance is linked on every connection, so lastDeathTime starts at 0 and the first
     * death is always handled.
     */
    public final class DeathListener implements IBinder.DeathRecipient {
        public long lastDeathTime;

        @Override
        public void binderDied() {
            long timeMillis = System.currentTimeMillis();
            // Example: deaths 500 ms apart, where the second only updates lastDeathTime and does
            // not rebind.
            if ((timeMillis - lastDeathTime) < 1000L) {
                lastDeathTime = timeMillis;
                return;
            }
            LogUtils.log("GCInternal", "::ChildProcessStatusListener:binderDied");

            bindApiService(context);
            serviceMessenger = null;

            lastDeathTime = timeMillis;
        }
    }

}
