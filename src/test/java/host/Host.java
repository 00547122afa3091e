package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android host's part, for Launch and the tests: it launches the manifest's launcher activity, follows the
 * activities the program starts (and hands their results back), and performs a user's steps: an id name
 * (or #number, for a view the program numbered itself: click it), back, wait:MS (time passes), type:ID=TEXT,
 * pick:ID=TEXT (choose an entry of a list such as a spinner),
 * sms:FROM=TEXT (an incoming SMS), call:Class.method(args)
 * (a static call as the engine makes it; string, int and boolean arguments), thread:Class.method(args) (the same
 * from the engine's own thread, for a call that waits for the user), allow / deny (the system's permission
 * prompt), radio:off / radio:on (the radio fails or sends the SMS the program sends; it reports each one to the
 * program, as the system does), touch:ID (a finger down and up at the view's centre), thermal:N (the device's
 * thermal status changes to N), ring / hangup (an incoming call rings, and ends), push:KEY=VALUE;... (a data
 * message from the messaging server, as Play services hands it to the app), notification:open (the user taps
 * the latest notification), net:off / net:on (the phone loses its data connection, or has it again). As
 * Android's window manager does, the front activity has window focus, and the surface of each game view it
 * shows is created (and destroyed once it no longer shows). screen() describes the front screen, the SMS the
 * program sent since and the notifications it posted since.
 */
public class Host {
    /** A started activity and what it needs to hand its result back. */
    public static final class Entry {
        public final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public final List<Entry> stack = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    int toastsShown;
    ShadowActivity.PermissionsRequest answered;
    /** What the last call: step returned. */
    public Object lastReturn;
    /** What the radio reports for each SMS the program sends (radio:off makes it fail, radio:on again). */
    public int smsResult = Activity.RESULT_OK;
    ShadowSmsManager.TextSmsParams smsReported;
    boolean smsShown = true;
    Activity focused;
    final Set<SurfaceView> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());
    final Set<Notification> notificationsShown = new HashSet<>();
    android.net.NetworkInfo network;

    /** Launches the manifest's launcher activity and follows what it starts. */
    public void launch() throws Exception {
        shadowOf(app).grantPermissions("android.permission.INTERNET"); // a normal permission: Android grants it at install
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settle();
    }

    /** One user step, then what follows from it. */
    public void step(String step) throws Exception {
        perform(step);
        settle();
    }

    /** The front activity, or null once the program has closed. */
    public Activity activity() {
        return stack.isEmpty() ? null : front().controller.get();
    }

    /** The front screen: the activity, each shown view's id name and text, the dialog, new toasts. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (stack.isEmpty()) {
            out.append("(no activity: the program has closed)\n");
        } else {
            Activity activity = front().controller.get();
            out.append("activity: ").append(activity.getClass().getName()).append('\n');
            describe(activity.getWindow().getDecorView(), "  ", out);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered)
                out.append("system permission request (allow/deny): ").append(String.join(", ", request.requestedPermissions)).append('\n');
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog:\n");
            describe(dialog.getWindow().getDecorView(), "  ", out);
        }
        if (!smsShown) {
            out.append("sms sent to ").append(smsReported.getDestinationAddress()).append(": ").append(smsReported.getText())
                    .append(smsResult == Activity.RESULT_OK ? "" : " (the radio failed)").append('\n');
            smsShown = true;
        }
        for (Notification n : notifications()) {
            if (notificationsShown.add(n)) {
                String style = n.extras.getString(Notification.EXTRA_TEMPLATE, "");
                out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                        .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append(" (channel ").append(n.getChannelId())
                        .append(style.isEmpty() ? "" : ", " + style.substring(style.lastIndexOf('$') + 1)).append(")\n");
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++)
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return out.toString();
    }

    public void start(Intent intent, Activity caller, int requestCode) throws Exception {
        if (!stack.isEmpty())
            front().controller.pause();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (caller != null && requestCode >= 0)
            shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        stack.add(new Entry(controller, caller, intent, requestCode));
        controller.setup();
        if (stack.size() > 1 && !controller.get().isFinishing())
            stack.get(stack.size() - 2).controller.stop();
    }

    public Entry front() {
        return stack.get(stack.size() - 1);
    }

    /** Runs what is due, then follows finished and started activities until nothing changes. */
    public void settle() throws Exception {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            ShadowSmsManager.TextSmsParams sms = Phone.reportSentSms(smsReported, smsResult);
            if (sms != null) {
                smsReported = sms;
                smsShown = false;
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                Activity activity = entry.controller.get();
                if (!activity.isFinishing())
                    continue;
                boolean wasFront = i == stack.size() - 1;
                stack.remove(i);
                ShadowActivity shadow = shadowOf(activity);
                if (entry.caller != null && entry.requestCode >= 0)
                    shadowOf(entry.caller).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
                entry.controller.pause().stop().destroy();
                if (wasFront && !stack.isEmpty() && !front().controller.get().isFinishing())
                    front().controller.restart().resume();
                changed = true;
            }
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; )
                started.add(0, next);
            while (shadowOf(app).getNextStartedActivity() != null) {
            }
            for (ShadowActivity.IntentForResult next : started) {
                Intent intent = next.intent;
                if (intent.getComponent() == null)
                    intent.setComponent(intent.resolveActivity(app.getPackageManager()));
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()))
                    continue; // the system's permission prompt: see allow / deny
                if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("(started outside the program: " + intent + ")");
                    continue;
                }
                start(intent, stack.isEmpty() ? null : front().controller.get(), next.requestCode);
                changed = true;
            }
            if (!changed)
                changed = window();
        }
    }

    /** The window manager's part: focus to the front activity, and the surfaces of the game views it shows. */
    boolean window() {
        Activity activity = stack.isEmpty() ? null : front().controller.get();
        boolean changed = false;
        if (activity != focused) {
            if (focused != null && !focused.isDestroyed())
                focused.onWindowFocusChanged(false);
            focused = activity;
            if (activity != null)
                activity.onWindowFocusChanged(true);
            changed = true;
        }
        List<SurfaceView> shown = new ArrayList<>();
        if (activity != null)
            surfaceViews(activity.getWindow().getDecorView(), shown);
        for (SurfaceView view : new ArrayList<>(surfaces)) {
            if (shown.contains(view))
                continue;
            surfaces.remove(view);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
                callback.surfaceDestroyed(holder);
            changed = true;
        }
        for (SurfaceView view : shown) {
            if (!surfaces.add(view))
                continue;
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
            changed = true;
        }
        return changed;
    }

    static void surfaceViews(View view, List<SurfaceView> out) {
        if (!view.isShown())
            return;
        if (view instanceof SurfaceView)
            out.add((SurfaceView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                surfaceViews(((ViewGroup) view).getChildAt(i), out);
    }

    public void perform(String step) throws Exception {
        if (step.equals("back")) {
            Dialog dialog = dialog();
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialog != null)
                    dialog.dispatchKeyEvent(key);
                else if (!stack.isEmpty())
                    front().controller.get().dispatchKeyEvent(key);
            }
        } else if (step.equals("allow") || step.equals("deny")) {
            answerPermissions(step.equals("allow"));
        } else if (step.startsWith("radio:")) {
            smsResult = step.equals("radio:off") ? SmsManager.RESULT_ERROR_RADIO_OFF : Activity.RESULT_OK;
        } else if (step.startsWith("thermal:")) {
            shadowOf(app.getSystemService(PowerManager.class)).setCurrentThermalStatus(Integer.parseInt(step.substring(8)));
        } else if (step.equals("ring") || step.equals("hangup")) {
            // The system tells each listener of the call state, in whichever context it registered.
            Set<TelephonyManager> phones = Collections.newSetFromMap(new IdentityHashMap<>());
            phones.add(app.getSystemService(TelephonyManager.class));
            for (Entry entry : stack)
                phones.add(entry.controller.get().getSystemService(TelephonyManager.class));
            for (TelephonyManager phone : phones)
                shadowOf(phone).setCallState(step.equals("ring") ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE, "5550100");
        } else if (step.startsWith("net:")) {
            // The phone's data connection: net:off leaves it without one, net:on brings the first one back.
            android.net.ConnectivityManager net = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (network == null)
                network = net.getActiveNetworkInfo();
            shadowOf(net).setActiveNetworkInfo(step.equals("net:off") ? null : network);
        } else if (step.startsWith("wait:")) {
            // Time passes for the clock of the main looper and for the program's own threads and timers alike.
            for (long left = Long.parseLong(step.substring(5)); left > 0; left -= 100) {
                Thread.sleep(Math.min(100, left));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            }
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            ((EditText) find(idText[0])).setText(idText[1]);
        } else if (step.startsWith("pick:")) {
            String[] idText = step.substring(5).split("=", 2);
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(idText[0]);
            for (int i = 0; i < list.getCount(); i++)
                if (String.valueOf(list.getItemAtPosition(i)).equals(idText[1]))
                    list.setSelection(i);
        } else if (step.startsWith("sms:")) {
            String[] fromText = step.substring(4).split("=", 2);
            Phone.receiveSms(fromText[0], fromText[1]);
        } else if (step.startsWith("push:")) {
            // A high-priority data message: Play services broadcasts it to the messaging SDK's receiver, which starts
            // the app's messaging service; the service handles it on a thread of its own, then stops itself.
            Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("from", "0");
            for (String pair : step.substring(5).split(";"))
                message.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            app.sendBroadcast(message);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName()))
                    continue; // a service outside the program
                ServiceController<? extends Service> service = Robolectric.buildService(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1);
                for (long end = System.currentTimeMillis() + 10000; !shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end; ) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                service.destroy();
            }
        } else if (step.equals("notification:open")) {
            List<Notification> posted = notifications();
            if (posted.isEmpty())
                System.out.println("(no notification)");
            else
                posted.get(posted.size() - 1).contentIntent.send();
        } else if (step.startsWith("call:")) {
            lastReturn = call(step.substring(5));
        } else if (step.startsWith("thread:")) {
            // The engine calls from a thread of its own; a call that waits for the user goes on waiting there.
            Thread engine = new Thread(() -> {
                try {
                    lastReturn = call(step.substring(7));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, "engine");
            engine.start();
            engine.join(500);
        } else {
            // An id name: a click, or with touch: a finger down and up at the view's centre.
            boolean touch = step.startsWith("touch:");
            String id = touch ? step.substring(6) : step;
            View view = find(id);
            if (view == null)
                System.out.println("(no view " + id + " on this screen)");
            else if (!touch)
                view.performClick();
            else
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    long now = SystemClock.uptimeMillis();
                    MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
                    view.dispatchTouchEvent(event);
                    event.recycle();
                }
        }
    }

    /** The notifications the program has posted, oldest first. */
    public List<Notification> notifications() {
        List<Notification> posted = new ArrayList<>(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications());
        posted.sort((a, b) -> Long.compare(a.when, b.when));
        return posted;
    }

    /** The top dialog that the front activity shows. */
    public Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity))
                owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && !stack.isEmpty() && owner == front().controller.get())
                return dialog;
        }
        return null;
    }

    /** The system's permission prompt, answered as the user would. */
    void answerPermissions(boolean allow) {
        if (stack.isEmpty())
            return;
        Activity activity = front().controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered)
            return;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++)
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (allow)
            shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public View find(String idName) {
        Dialog dialog = dialog();
        if (idName.startsWith("#")) {
            // A view the program made and numbered itself, shown as #id.
            int id = Integer.parseInt(idName.substring(1));
            return (dialog != null ? dialog.getWindow() : front().controller.get().getWindow()).getDecorView().findViewById(id);
        }
        for (String pkg : new String[] {app.getPackageName(), "android"}) {
            int id = app.getResources().getIdentifier(idName, "id", pkg);
            View view = null;
            if (id != 0 && dialog != null)
                view = dialog.getWindow().getDecorView().findViewById(id);
            if (view == null && id != 0 && dialog == null && !stack.isEmpty())
                view = front().controller.get().getWindow().getDecorView().findViewById(id);
            if (view != null)
                return view;
        }
        return null;
    }

    /** Class.method(args): the class by its full or simple name among the program's classes. */
    public Object call(String text) throws Exception {
        String target = text.substring(0, text.indexOf('('));
        String className = target.substring(0, target.lastIndexOf('.'));
        String methodName = target.substring(target.lastIndexOf('.') + 1);
        String inner = text.substring(text.indexOf('(') + 1, text.lastIndexOf(')')).trim();
        List<String> args = new ArrayList<>();
        if (!inner.isEmpty())
            for (String arg : inner.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"))
                args.add(arg.trim());
        Class<?> type = programClass(className);
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterCount() != args.size())
                continue;
            Object[] values = new Object[args.size()];
            boolean fits = true;
            for (int i = 0; i < values.length && fits; i++) {
                Class<?> p = method.getParameterTypes()[i];
                String a = args.get(i);
                if (p == int.class && a.matches("-?\\d+")) values[i] = Integer.parseInt(a);
                else if ((p == long.class || p == Long.class) && a.matches("-?\\d+")) values[i] = Long.parseLong(a);
                else if (p.isAssignableFrom(Activity.class) && a.equals("activity")) values[i] = activity();
                else if (!p.isPrimitive() && a.equals("null")) values[i] = null;
                else if (p == Object.class) values[i] = a.matches("true|false") ? (Object) Boolean.valueOf(a) : a.matches("-?\\d+") ? (Object) Integer.valueOf(a) : a;
                else if (p == boolean.class && a.matches("true|false")) values[i] = Boolean.parseBoolean(a);
                else if (p == String.class) values[i] = a.replaceAll("^\"|\"$", "");
                else fits = false;
            }
            if (fits)
                return method.invoke(null, values);
        }
        throw new NoSuchMethodException(text);
    }

    Class<?> programClass(String name) throws Exception {
        if (name.contains("."))
            return Class.forName(name);
        try (Stream<Path> files = Files.walk(new File("target/classes").toPath())) {
            Path found = files.filter(p -> p.getFileName().toString().equals(name + ".class")).findFirst()
                    .orElseThrow(() -> new ClassNotFoundException(name));
            String path = new File("target/classes").toPath().relativize(found).toString();
            return Class.forName(path.substring(0, path.length() - 6).replace(File.separatorChar, '.'));
        }
    }

    void describe(View view, String indent, StringBuilder out) {
        if (!view.isShown())
            return;
        String id = "";
        boolean framework = false;
        if (view.getId() > 0) {
            try {
                framework = view.getResources().getResourcePackageName(view.getId()).equals("android");
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
        if ((!id.isEmpty() && !framework) || !text.isEmpty())
            out.append(indent + (id.isEmpty() ? "-" : id) + (text.isEmpty() ? "" : ": " + text)).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), indent, out);
    }

}
