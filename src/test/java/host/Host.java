package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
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
import java.util.List;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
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
 * program, as the system does), net:off / net:on (the phone loses its data connection, or has it again).
 * screen() describes the front screen, and the SMS the program sent since.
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
    android.net.NetworkInfo network;

    /** Launches the manifest's launcher activity and follows what it starts. */
    public void launch() throws Exception {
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
        }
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
            View view = find(step);
            if (view == null)
                System.out.println("(no view " + step + " on this screen)");
            else
                view.performClick();
        }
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
                else if (p == long.class && a.matches("-?\\d+")) values[i] = Long.parseLong(a);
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
