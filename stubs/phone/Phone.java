// The start: a stand-in for the phone, under Robolectric (BUILD.md, "The start"). It is not a test of the app.
// It starts the stats replacement and points the app at it, grants or refuses the microphone, launches the
// launcher activity with its Application, lets the microphone hear tones, taps views on whatever is on top,
// then prints what the top screen shows and saves a picture of it to target/phone.png.
// mvn -q test -Dtest=Phone [-Dtone=HZ[,HZ...]] [-Dtaps=idname,...] [-Dmic=deny]

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.*;
import android.view.View.MeasureSpec;
import android.widget.*;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import stats.StatsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    private static final int TONE_SECONDS = 3;

    /** The app's activities, top first. */
    private final Deque<ActivityController<? extends Activity>> tasks = new ArrayDeque<>();
    private final Mic mic = new Mic();
    private Map<String, String> shown = new LinkedHashMap<>();
    private Activity watched;
    private int heard = -1;
    private Intent lastIntent;
    private long t0 = System.nanoTime();

    @Test
    public void start() throws Exception {
        StatsServer stats = StatsServer.start(0);
        System.setProperty("stats.url", stats.url());
        Application app = app();
        boolean deny = "deny".equals(System.getProperty("mic"));
        if (deny) shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        else shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (String hz : System.getProperty("tone", "").split(",")) if (!hz.trim().isEmpty()) mic.tones.add(Double.parseDouble(hz.trim()));
        ShadowAudioRecord.setSourceProvider(record -> mic.at(record.getSampleRate()));

        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        PermissionsRequest ask = shadowOf(top()).getLastRequestedPermission();
        if (ask != null) {
            // The user answers the permission dialog.
            int[] results = new int[ask.requestedPermissions.length];
            Arrays.fill(results, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
            if (!deny) shadowOf(app).grantPermissions(ask.requestedPermissions);
            log("permission " + Arrays.toString(ask.requestedPermissions) + (deny ? " denied" : " granted"));
            top().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, results);
        }
        run(500);
        for (String name : System.getProperty("taps", "").split(",")) {
            if (name.trim().isEmpty() || tasks.isEmpty()) continue;
            tap(name.trim());
            run(500);
        }
        mic.play();
        long deadline = System.nanoTime() + (mic.tones.size() * TONE_SECONDS + 2) * 1_000_000_000L;
        while (!mic.done() && System.nanoTime() < deadline) run(50);
        run(1000);

        if (tasks.isEmpty()) {
            System.out.println("== no screen of the app is on top (it has finished) ==");
            new File("target/phone.png").delete();
        } else {
            System.out.println("== top: " + top().getClass().getName() + " ==");
            for (Map.Entry<String, String> e : screen().entrySet()) System.out.println("  " + e.getKey() + ": " + e.getValue());
            picture(new File("target/phone.png"));
            System.out.println("picture: target/phone.png");
        }
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("last started intent: " + describe(lastIntent));
        System.out.println("stats lines received:");
        for (String line : stats.events()) System.out.println("  " + line);
        // The phone closes the app: its activities are destroyed, which stops the listener thread.
        for (boolean first = true; !tasks.isEmpty(); first = false) {
            ActivityController<? extends Activity> c = tasks.pop();
            if (first) c.pause().stop();
            c.destroy();
        }
        stats.stop();
    }

    private Activity top() { return tasks.peek().get(); }

    private static Application app() { return RuntimeEnvironment.getApplication(); }

    private void launch(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> below = tasks.peek();
        if (below != null) below.pause();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        tasks.push(Robolectric.buildActivity(type, intent).setup());
        if (below != null) below.stop();
        log("top: " + type.getSimpleName());
    }

    /** Taps the view with that id name, in a showing dialog first, else in the top activity. */
    private void tap(String name) {
        Activity top = top();
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        if (id == 0) id = top.getResources().getIdentifier(name, "id", "android");
        View view = null;
        for (Dialog d : dialogs()) if (view == null && id != 0) view = d.getWindow().getDecorView().findViewById(id);
        if (view == null && id != 0) view = top.findViewById(id);
        log("tap " + name + (view == null ? ": no such view on the screen" : view.performClick() ? "" : " (nothing happens)"));
    }

    /** Showing dialogs, latest first. */
    private List<Dialog> dialogs() {
        List<Dialog> list = new ArrayList<>();
        List<Dialog> all = new ArrayList<>(ShadowDialog.getShownDialogs());
        if (top() instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) all.add(((DialogFragment) f).getDialog());
            }
        }
        for (Dialog d : all) if (d.isShowing() && !list.contains(d)) list.add(0, d);
        return list;
    }

    /** Lets ms of real time pass, keeping the main looper's clock in step. */
    private void run(long ms) throws Exception {
        for (long end = System.nanoTime() + ms * 1_000_000L; System.nanoTime() < end; ) {
            long before = System.nanoTime();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(System.nanoTime() - before));
            for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) continue; // answered above
                lastIntent = next;
                log("started " + describe(next));
                // An activity of the app comes on top; others (settings, browser) leave the app where it is.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) launch(next);
            }
            while (!tasks.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = tasks.pop();
                done.pause();
                if (!tasks.isEmpty()) tasks.peek().restart().resume();
                done.stop().destroy();
                log(done.get().getClass().getSimpleName() + " finished" + (tasks.isEmpty() ? "" : "; top: " + top().getClass().getSimpleName()));
            }
            watch();
        }
    }

    /** Logs what the microphone hears and what changes on the top screen. */
    private void watch() {
        int tone = mic.tone();
        if (tone != heard && !mic.tones.isEmpty()) {
            heard = tone;
            log("the microphone hears " + (tone < mic.tones.size() ? mic.tones.get(tone) + " Hz" : "silence"));
        }
        Map<String, String> now = tasks.isEmpty() ? new LinkedHashMap<>() : screen();
        if (!tasks.isEmpty() && top() == watched) {
            for (Map.Entry<String, String> e : now.entrySet()) if (!e.getValue().equals(shown.get(e.getKey()))) log(e.getKey() + ": " + e.getValue());
            for (String key : shown.keySet()) if (!now.containsKey(key)) log(key + ": (gone)");
        }
        shown = now;
        watched = tasks.isEmpty() ? null : top();
    }

    /** Visible texts, selected and checked states of the top activity and its showing dialogs. */
    private Map<String, String> screen() {
        Map<String, String> texts = new LinkedHashMap<>();
        collect(top().getWindow().getDecorView(), "", texts);
        for (Dialog d : dialogs()) collect(d.getWindow().getDecorView(), "dialog ", texts);
        return texts;
    }

    private static void collect(View v, String prefix, Map<String, String> texts) {
        if (!v.isShown()) return;
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (text || v.isSelected() || v instanceof Checkable) {
            String key = prefix + name(v);
            while (texts.containsKey(key)) key += "'";
            String value = text ? "\"" + ((TextView) v).getText() + "\"" : v.getClass().getSimpleName();
            if (v.isSelected()) value += " [selected]";
            if (v instanceof Checkable) value += ((Checkable) v).isChecked() ? " [on]" : " [off]";
            texts.put(key, value);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), prefix, texts);
    }

    private static String name(View v) {
        try {
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName();
        }
    }

    /** Action, component, data and extras, in the intent: URI form. */
    private static String describe(Intent intent) { return intent == null ? "none" : Uri.decode(intent.toUri(0)); }

    /** Draws the top activity's window and its showing dialogs (dimmed behind) at the display size. */
    private void picture(File file) throws Exception {
        DisplayMetrics dm = top().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(top().getWindow().getDecorView(), canvas, MeasureSpec.EXACTLY);
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            canvas.drawColor(0x99000000);
            draw(dialogs.get(i).getWindow().getDecorView(), canvas, MeasureSpec.AT_MOST);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View v, Canvas canvas, int mode) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        v.measure(MeasureSpec.makeMeasureSpec(w, mode), MeasureSpec.makeMeasureSpec(h, mode));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        int saved = canvas.save();
        canvas.translate((w - v.getMeasuredWidth()) / 2f, (h - v.getMeasuredHeight()) / 2f);
        v.draw(canvas);
        canvas.restoreToCount(saved);
    }

    private void log(String line) { System.out.printf("[%5.2fs] %s%n", (System.nanoTime() - t0) / 1e9, line); }

    /** The microphone: silence until play(), then each tone for TONE_SECONDS of audio, then silence. */
    private static class Mic implements ShadowAudioRecord.AudioRecordSource {
        final List<Double> tones = new ArrayList<>();
        volatile int rate;
        volatile long n;
        volatile long from = Long.MAX_VALUE;
        private double phase;
        private long start;

        Mic at(int sampleRate) { rate = sampleRate; return this; }

        void play() { from = n; }

        /** Index of the tone being heard, tones.size() after the last, -1 before play(). */
        int tone() {
            return from == Long.MAX_VALUE ? -1 : rate == 0 ? 0 : (int) Math.min(tones.size(), (n - from) / ((long) rate * TONE_SECONDS));
        }

        boolean done() { return tone() >= tones.size(); }

        /** Fills the buffer and blocks until those samples would have been recorded, as a device's read does. */
        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            if (start == 0) start = System.nanoTime();
            for (int i = 0; i < size; i++) {
                int k = tone();
                double hz = k >= 0 && k < tones.size() ? tones.get(k) : 0;
                phase = (phase + 2 * Math.PI * hz / rate) % (2 * Math.PI);
                data[offset + i] = (short) (hz == 0 ? 0 : 10000 * Math.sin(phase));
                n++;
            }
            long wait = start + n * 1_000_000_000L / rate - System.nanoTime();
            if (wait < -200_000_000L) start -= wait; // nobody read for a while: a microphone does not buffer that
            LockSupport.parkNanos(wait);
            return size;
        }
    }
}
