/*
 * Drives MainActivity, and once TestActivity, under Robolectric, feeding tones through Microphone
 * and tapping real views, then checks which string views are selected and which gauge texts show.
 * Every controller goes into launched so tearDown can close it, and the field a always holds the
 * latest MainActivity, which the selected, visible and text helpers read. The until helper waits
 * for results by calling Microphone.listen(1) between checks. Constants flags are static, so setUp
 * resets them and tests flip them mid-run.
 */
package com.melnemex.guitartuner.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.Microphone;
import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.tuns.ListenerFragment;
import com.melnemex.guitartuner.util.SharedPreferencesUtils;
import com.melnemex.guitartuner.view.GuitarTuneView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The tuning screen's jobs, each through MainActivity as the app runs it: tones from the
 * microphone, taps on the real views.
 */
@RunWith(RobolectricTestRunner.class)
public class TunerJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in launch order; tests that relaunch remove index 0 to close the first screen before
     * opening a second one.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();
    /**
     * Replaced by each launch, so after a relaunch the helpers see only the new screen.
     */
    private MainActivity a;

    @Before
    public void setUp() {
        // Granted before any launch so the activity starts listening; the refusal test overrides
        // this with a denial.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone.install();
        // Static flags keep their value across tests in one JVM, so each test starts as a free
        // user.
        Constants.isPurchase = false;
        Constants.isAdVip = false;
    }

    @After
    public void tearDown() {
        // Stops the listener threads, so no result reaches a later test.
        for (ActivityController<?> controller : launched) {
            controller.close();
        }
    }

    @Test
    public void guitarStringInTuneBeepsVibratesAndGrowsOnlyForPayingUsers() {
        DataSource bee = DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Without media info for this source the shadow player cannot prepare it; the beep lasts
        // 100 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(bee, new ShadowMediaPlayer.MediaInfo(100, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every player created during the test, so the beep count can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launch();
        TextView tune = a.findViewById(R.id.tv_tune);
        // A one-element array lets the listener update it; it keeps the largest scale ever drawn,
        // because the animation may be over before the check runs.
        float[] largest = {0};
        tune.getViewTreeObserver().addOnPreDrawListener(() -> {
            largest[0] = Math.max(largest[0], tune.getScaleX());
            return true;
        });
        // D3 at 146.8 Hz, heard by a free user in guitar mode, selects no string and leaves the
        // gauge hidden.
        Microphone.hear(146.8);
        Microphone.listen(30);
        assertFalse(selected(R.id.tv_d3));
        assertTrue(gaugeIdle());

        // Set without a relaunch: later samples are enough to select D3.
        Constants.isPurchase = true;
        until(() -> selected(R.id.tv_d3));
        assertTrue(visible(R.id.iv_d3) && visible(R.id.tv_high));
        assertEquals("D3", text(R.id.tv_tune));
        assertEquals("In tune", text(R.id.tv_high));
        // At the moment D3 is first selected, the note has not grown yet.
        assertTrue(largest[0] <= 1f);
        // Robolectric's frames move its clock, so the idle that delivers the tuned sample plays
        // the whole 800 ms animation, the 300 ms vibration and the 100 ms beep.
        ShadowVibrator vibrator = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
        until(() -> vibrator.getMilliseconds() == 300 && largest[0] > 1.4f);
        assertEquals(1, players.size());
        // END is the shadow state after release, so the single beep player was freed.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // 156 Hz lies above D3 and shows "Too high"; 139 Hz lies below and swaps to tv_low; 0 Hz
        // hides all three.
        Microphone.hear(156);
        until(() -> visible(R.id.tv_high) && "Too high".equals(text(R.id.tv_high)));
        Microphone.hear(139);
        until(() -> visible(R.id.tv_low) && !visible(R.id.tv_high));
        Microphone.hear(0);
        until(this::gaugeIdle);
    }

    @Test
    public void erhuChosenInTheDialogIsTunedForFree() {
        launch();
        // isPurchase stays false here, yet the erhu still selects its strings.
        choose(R.id.tv_type_erhu, "Erhu");
        assertTrue(visible(R.id.layout_erhu));
        // 293.7 Hz selects tv_d, and 440 Hz then moves the selection to tv_a.
        Microphone.hear(293.7);
        until(() -> selected(R.id.tv_d));
        assertEquals("In tune", text(R.id.tv_high));
        Microphone.hear(440);
        until(() -> selected(R.id.tv_a) && !selected(R.id.tv_d));
    }

    @Test
    public void ukuleleAndChromaticNotesAreShown() {
        launch();
        Constants.isPurchase = true;
        choose(R.id.tv_type_ukulele, "Ukulele");
        Microphone.hear(392);
        until(() -> selected(R.id.tv_g4));
        assertEquals("G4", text(R.id.tv_tune));

        choose(R.id.tv_type_other, "Chromatic");
        Microphone.hear(277.2);
        // 277.2 Hz shows as C#4 in chromatic mode.
        until(() -> selected(R.id.tv_o_c1) && "C#4".equals(text(R.id.tv_tune)));
        TextView tune = a.findViewById(R.id.tv_tune);
        Spanned note = (Spanned) tune.getText();
        // For "C#4" a single size span covers index 1 to 2, the sharp sign, at half the text size;
        // a 40 px text gives a 20 px span, since the cast happens before dividing.
        AbsoluteSizeSpan[] spans = note.getSpans(0, 3, AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, note.getSpanStart(spans[0]));
        assertEquals(2, note.getSpanEnd(spans[0]));
        assertEquals((int) tune.getTextSize() / 2, spans[0].getSize());
    }

    @Test
    public void manualModeMeasuresAgainstTheTappedString() {
        // Stored before launch; with this value the next assertion expects the auto switch to be
        // visible.
        SharedPreferencesUtils.getInstance().setEditor("key_ad_vip", 3);
        launch();
        View auto = a.findViewById(R.id.SwitchCompat);
        assertTrue(auto.getVisibility() == View.VISIBLE);
        // One click leaves auto mode, and D3 is then the selected string.
        auto.performClick();
        assertTrue(selected(R.id.tv_d3) && visible(R.id.iv_d3));
        a.findViewById(R.id.tv_e2).performClick();
        assertTrue(selected(R.id.tv_e2) && !selected(R.id.tv_d3));
        // D3 measured against the tapped E2 reads "Too high", while the label still names D3 and
        // E2 stays selected.
        Microphone.hear(146.8);
        until(() -> visible(R.id.tv_high) && "Too high".equals(text(R.id.tv_high)));
        assertTrue(selected(R.id.tv_e2) && !selected(R.id.tv_d3));
        assertEquals("D3", text(R.id.tv_tune));
        // A new screen starts in auto mode again, as its switch shows.
        launched.remove(0).close();
        launch();
        // A2 is picked by itself at 110 Hz, which only auto mode does.
        Microphone.hear(110);
        until(() -> selected(R.id.tv_a2));
    }

    @Test
    public void refusedMicrophoneLeadsToTheAppSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(MainActivity.RECORD_AUDIO_PERMISSION, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Robolectric records the request without answering it, so the denial is delivered by
        // hand.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs the work the click posted, so the settings intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.melnemex.guitartuner", settings.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void chosenInstrumentIsBackAfterARestart() {
        launch();
        choose(R.id.tv_type_ukulele, "Ukulele");
        // Closing destroys the first screen, so the title and layout after relaunch must come from
        // stored state.
        launched.remove(0).close();
        launch();
        assertEquals("Ukulele", text(R.id.tv_title));
        assertTrue(visible(R.id.layout_ukulele) && !visible(R.id.layout_guitar));
    }

    @Test
    public void testScreenShowsItsGaugeAndListens() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        // Registered like MainActivity so tearDown stops its listener too.
        launched.add(controller);
        TestActivity test = controller.get();
        assertTrue(test.findViewById(R.id.guitarTuneView) instanceof GuitarTuneView);
        ListenerFragment listener = (ListenerFragment) test.getSupportFragmentManager()
                .findFragmentByTag("listener_fragment");
        assertTrue(listener.isListening());
        Microphone.hear(82.41);
        Microphone.listen(10);
        // Hearing E2 at 82.41 Hz leaves the listener running.
        assertTrue(listener.isListening());
    }

    private void launch() {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        a = controller.get();
    }

    /**
     * Picks an instrument in the dialog that a tap on the background opens.
     */
    private void choose(int typeId, String title) {
        a.findViewById(R.id.bg).performClick();
        // Lets the dialog fragment's transaction commit, so findFragmentByTag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("ChangeTypeDialogFragment");
        assertTrue(dialog.getDialog().isShowing());
        dialog.requireView().findViewById(typeId).performClick();
        until(() -> title.equals(text(R.id.tv_title)));
    }

    /**
     * Listens until the condition holds, for at most about ten seconds.
     */
    private static void until(BooleanSupplier condition) {
        // Checks before each listen and stops as soon as the condition holds, after at most 1000
        // listens.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Microphone.listen(1);
        }
        // Checks once more so a timeout fails here instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    private boolean gaugeIdle() {
        return !visible(R.id.tv_tune) && !visible(R.id.tv_high) && !visible(R.id.tv_low);
    }

    private boolean selected(int id) {
        return a.findViewById(id).isSelected();
    }

    private boolean visible(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        // Only for ids of TextViews; any other view fails the cast.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
