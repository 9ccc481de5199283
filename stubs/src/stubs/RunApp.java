// The host's part for running the app by hand (not part of the app): starts the stand-in servers and
// the launcher under Robolectric, plays the steps given in -Dsteps, and prints what the screen shows.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelin.simplebox.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * Steps, separated by ";": click:TEXT_OR_ID (a menu function is opened by clicking its name),
 * type:ID=TEXT, pick:FILE (the system picker answers with that file), back, wait:MILLIS. Run: mvn test -Dtest=RunApp -Dsteps="click:意见反馈;back"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a common phone's screen, not Robolectric's 320×470 default
public class RunApp {
    private final Deque<Activity> screens = new ArrayDeque<>();
    private final Map<Activity, ShadowActivity.IntentForResult> askers = new HashMap<>();
    private ShadowActivity.IntentForResult systemRequest;
    private int toastsSeen;
    private int shot;

    @Test
    public void run() throws Exception {
        SecurityManager previous = System.getSecurityManager();
        // Every permission check passes here, unlike the JDK's SecurityManager, whose
        // checkPermission asks the access controller and throws AccessControlException when the
        // policy denies it. Only System.exit is refused: checkExit throws instead of letting the
        // JVM stop, so an app that ends the process surfaces as the SecurityException caught
        // below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            runSteps();
        } catch (SecurityException e) {
            System.out.println("== the app ended the process: " + e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    private void runSteps() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone with its storage
        screens.push(Robolectric.buildActivity(FunctionActivity.class).setup().get());
        settle(1500);
        print("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            play(step);
            settle(1500);
            print(step);
        }
    }

    private void play(String step) {
        Activity top = screens.peek();
        if (step.equals("back")) {
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
                return;
            }
            // as the system does: the key up goes back to the screen only if it tracked the key down
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            top.onKeyDown(KeyEvent.KEYCODE_BACK, down);
            if ((down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0) {
                top.onKeyUp(KeyEvent.KEYCODE_BACK,
                        new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
            }
        } else if (step.startsWith("pick:")) {
            // the system picker answers the pending request with the file, whose media row gives its path
            Uri picked = Uri.fromFile(new File(step.substring(5)));
            MediaRow.register(top, picked, picked.getPath());
            shadowOf(top).receiveResult(systemRequest.intent, Activity.RESULT_OK, new Intent().setData(picked));
            systemRequest = null;
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("type:")) {
            String[] pair = step.substring(5).split("=", 2);
            ((EditText) find(pair[0])).setText(pair[1]);
        } else if (step.startsWith("click:")) {
            View view = find(step.substring(6));
            if (view.getParent() instanceof AdapterView) {
                // an entry of a list, such as a dialog's items: chosen as a tap on it chooses it
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** A view of the top dialog or screen by its id name or its shown text. */
    private View find(String key) {
        Dialog dialog = topDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : screens.peek().getWindow().getDecorView();
        int id = root.getResources().getIdentifier(key, "id", root.getContext().getPackageName());
        View byId = id == 0 ? null : root.findViewById(id);
        View found = byId != null ? byId : findText(root, key);
        if (found == null) {
            throw new IllegalArgumentException("no view shows or is named: " + key);
        }
        return found;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Runs the main looper for a while, opens screens the app started, hands a finished screen's
     * result to the one that asked for it, and drops finished screens.
     */
    private void settle(long millis) {
        for (long waited = 0; waited < millis; waited += 50) {
            // the screen's clock runs with the real one, so animations and delayed work go on as on a phone
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Activity top = screens.peek();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.push(Robolectric.buildActivity(type, next.intent).setup().get());
                    if (next.requestCode >= 0) {
                        askers.put(screens.peek(), next);
                    }
                } catch (ClassNotFoundException e) {
                    System.out.println("  (started outside the app: " + next.intent + ")");
                }
            } else if (next != null) {
                System.out.println("  (handed to the system: " + next.intent + ")");
                systemRequest = next.requestCode >= 0 ? next : null;
            }
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                Activity done = screens.pop();
                ShadowActivity.IntentForResult asked = askers.remove(done);
                if (asked != null) {
                    shadowOf(screens.peek()).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void print(String step) throws Exception {
        Activity top = screens.peek();
        System.out.println("== " + step + " -> " + top.getClass().getSimpleName()
                + (top.isFinishing() ? " (finishing)" : ""));
        StringBuilder texts = new StringBuilder();
        collect(top.getWindow().getDecorView(), texts);
        System.out.print(texts);
        Dialog dialog = topDialog();
        if (dialog != null) {
            System.out.println("  dialog:");
            StringBuilder dialogTexts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.print(dialogTexts.toString().replace("\n  ", "\n    ").replaceFirst("^  ", "    "));
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        String dir = System.getProperty("screenshots");
        if (dir != null) {
            View root = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File(dir).mkdirs();
            File file = new File(dir, String.format("%02d.png", shot++));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + file);
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            out.append("  ").append(name).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
