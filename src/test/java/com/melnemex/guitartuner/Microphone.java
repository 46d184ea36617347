package com.melnemex.guitartuner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnemex.guitartuner.tuns.PitchListenerFragment;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Test helper: what the microphone hears (a sine tone, or silence for 0 Hz), fed to the app's
 * AudioRecord through Robolectric, and the main looper run while the app listens.
 */
public final class Microphone {

    private static volatile double frequency;
    private static double phase;

    private Microphone() {
    }

    /**
     * Installs the source; Robolectric resets it after each test.
     */
    public static void install() {
        frequency = 0;
        phase = 0;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                double step = 2 * Math.PI * frequency / PitchListenerFragment.SAMPLE_RATE;
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (frequency == 0 ? 0 : 8000 * Math.sin(phase));
                    phase += step;
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    public static void hear(double hz) {
        frequency = hz;
    }

    /**
     * Runs the main looper for the given number of rounds, each after a short real pause, so
     * that the listener's results are delivered.
     */
    public static void listen(int rounds) {
        for (int i = 0; i < rounds; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
