/*
 * Exercises the tuning rules at three levels: the pure rounding and tolerance checks of TuneUtils,
 * the detector and note comparator on synthetic samples, and MainActivity and the test gauge fed
 * pitch differences directly. feed pushes identical samples into onProgressUpdate, progress reads
 * the progress view's field by reflection, detect builds a 4096-sample sine at 44.1 kHz, and cents
 * measures how far a detected frequency lies from the expected one.
 */
package com.melnemex.guitartuner.tune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.tuns.Note;
import com.melnemex.guitartuner.tuns.PitchListenerFragment;
import com.melnemex.guitartuner.ui.MainActivity;
import com.melnemex.guitartuner.ui.TestActivity;
import com.melnemex.guitartuner.util.SharedPreferencesUtils;
import com.melnemex.guitartuner.util.TuneUtils;
import com.melnemex.guitartuner.view.GuitarTuneView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The rules under the tuning screen: rounding and tolerance, pitch detection, note matching and
 * when a note counts as tuned. No microphone permission here, so only the test feeds the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TuningRulesTest {

    @Before
    public void setUp() {
        Constants.isPurchase = false;
        Constants.isAdVip = false;
    }

    @Test
    public void deviationRoundsToTensAndCountsWithin20Cents() {
        assertEquals(-1, TuneUtils.getNearestDeviation(Double.POSITIVE_INFINITY));
        assertEquals(-1, TuneUtils.getNearestDeviation(Double.NaN));
        // 4 rounds to 0 tens but, being positive, becomes 1; -4 stays 0; 14.6 → 15 → 1.5 → 20; 25
        // → 2.5 → 3, since Math.round takes .5 upwards → 30.
        assertEquals(1, TuneUtils.getNearestDeviation(4));
        assertEquals(0, TuneUtils.getNearestDeviation(-4));
        assertEquals(20, TuneUtils.getNearestDeviation(14.6));
        assertEquals(30, TuneUtils.getNearestDeviation(25));
        assertTrue(TuneUtils.isRight(20) && TuneUtils.isRight(-20));
        assertFalse(TuneUtils.isRight(30) || TuneUtils.isRight(-30));
        assertTrue(TuneUtils.isNoTuneState(null));
        // With no note and deviation 0 the difference is idle; setting the first argument alone is
        // enough to leave that state.
        assertTrue(TuneUtils.isNoTuneState(new PitchDifferenceNew(null, null, 0)));
        assertFalse(TuneUtils.isNoTuneState(new PitchDifferenceNew(GuitarTune.Pitch.D3, null, 0)));
    }

    @Test
    public void detectorFindsTheFundamentalAndNothingInSilence() {
        // A 1-cent tolerance: detecting 83.0 Hz for 82.41 Hz would be about 12 cents off and fail.
        assertEquals(0, cents(82.41, detect(82.41)), 1);
        assertEquals(0, cents(440, detect(440)), 1);
        // All-zero samples must give the NO_PITCH marker exactly.
        assertEquals(PitchListenerFragment.NO_PITCH, detect(0), 0);
    }

    @Test
    public void erhuStringsAreMatchedInTheirOwnOctave() {
        // key_type is stored before setup, so the started screen applies it before retrieveNote
        // runs.
        SharedPreferencesUtils.getInstance().setEditor("key_type", 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        PitchDifferenceNew d = PitchComparatorNew.retrieveNote(293.66f);
        assertEquals("D4", d.closest.getName().getScientific() + d.closest.getOctave());
        assertEquals(0, d.deviation, 3);
        PitchDifferenceNew a = PitchComparatorNew.retrieveNote(440f);
        assertEquals("A4", a.closest.getName().getScientific() + a.closest.getOctave());
        assertEquals(0, a.deviation, 3);
    }

    @Test
    public void noteCountsAsTunedAt25CountedMatchesMaking80Percent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set only after setup, but before any sample is fed.
        Constants.isPurchase = true;
        ShadowVibrator tuned = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // The newest sample is counted twice: 24 matches count 25 out of 31 with 6 others.
        feed(activity, GuitarTune.Pitch.A2, 6);
        // 6 A2 and 23 D3: the newest D3 counted twice makes 24 of 30, which is 80% but still too
        // few matches to count as tuned.
        feed(activity, GuitarTune.Pitch.D3, 23);
        assertFalse(tuned.isVibrating());
        assertEquals(24, progress(activity));
        feed(activity, GuitarTune.Pitch.D3, 1);
        assertTrue(tuned.isVibrating());
        assertEquals(25, progress(activity));
        // The vibration ends within the second idled here, so the second round starts with the
        // vibrator off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(tuned.isVibrating());
        // With 7 others, 26 matches are 27 of 34 (0.79); the 27th makes 28 of 35 (0.8).
        feed(activity, GuitarTune.Pitch.A2, 7);
        feed(activity, GuitarTune.Pitch.D3, 26);
        assertFalse(tuned.isVibrating());
        feed(activity, GuitarTune.Pitch.D3, 1);
        assertTrue(tuned.isVibrating());
    }

    @Test
    public void testGaugeCountsASlightlyFlatStringAsInTune() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        GuitarTuneView gauge = test.findViewById(R.id.guitarTuneView);
        int[] successes = {0};
        for (int i = 0; i < 30; i++) {
            // Thirty identical samples 3 cents flat fire the success callback once, not once per
            // sample.
            gauge.setPitchDifference(new PitchDifferenceNew(GuitarTune.Pitch.D3, GuitarTune.Pitch.D3, -3),
                    () -> successes[0]++);
        }
        assertEquals(1, successes[0]);
    }

    private static void feed(MainActivity activity, Note note, int times) {
        for (int i = 0; i < times; i++) {
            activity.onProgressUpdate(new PitchDifferenceNew(note, note, 0));
        }
    }

    private static int progress(MainActivity activity) {
        // Reads the view's field named progress through reflection.
        return ReflectionHelpers.getField(activity.findViewById(R.id.progress), "progress");
    }

    private static float detect(double hz) {
        short[] tone = new short[4096];
        for (int i = 0; i < tone.length; i++) {
            // An amplitude of 8000 keeps samples well inside the short range of ±32767.
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * i / 44100));
        }
        return PitchListenerFragment.detect(tone, tone.length, 44100);
    }

    private static double cents(double expected, float found) {
        // 1200·log2(found/expected): 440 found for 440 gives 0, and each cent is a hundredth of a
        // semitone.
        return 1200 * Math.log(found / expected) / Math.log(2);
    }
}
