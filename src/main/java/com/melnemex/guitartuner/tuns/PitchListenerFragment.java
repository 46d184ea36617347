package com.melnemex.guitartuner.tuns;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Headless fragment that records the microphone on a background thread while RECORD_AUDIO is
 * granted, finds the fundamental frequency of each buffer and reports it on the main thread.
 * Subclasses only turn the frequency into their host's callback type.
 */
public abstract class PitchListenerFragment extends Fragment {

    /**
     * Passed to onFrequency and returned by detect for a buffer with no pitch.
     */
    public static final float NO_PITCH = -1;

    public static final int SAMPLE_RATE = 44100;

    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;

    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Samples per read. 4096 at 44100 Hz is about 93 ms, over 7 periods of E2 (82 Hz).
     */
    private static final int BUFFER_SAMPLES = 4096;

    /**
     * Range the detector reports, from below C2 (65 Hz) to above B6 (1976 Hz).
     */
    private static final int MIN_FREQUENCY = 60;

    private static final int MAX_FREQUENCY = 2000;

    /**
     * YIN threshold on the normalised difference; no dip below it means no clear periodicity.
     */
    private static final double YIN_THRESHOLD = 0.15;

    /**
     * RMS level, out of 32768, below which a buffer counts as silence.
     */
    private static final double SILENCE_RMS = 50;

    /**
     * How long onDestroy waits for the recording thread; one read blocks for about 93 ms.
     */
    private static final long JOIN_TIMEOUT_MS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The newest result not yet delivered, or null. While one delivery is pending, newer results
     * replace it instead of queuing more messages.
     */
    private final AtomicReference<Float> pending = new AtomicReference<>();

    private final Runnable delivery = () -> {
        Float frequency = pending.getAndSet(null);
        if (frequency != null && isListening() && isAdded()) {
            onFrequency(frequency);
        }
    };

    private volatile boolean running;

    private Thread thread;

    /**
     * Called on the main thread for each buffer: the frequency in Hz, or NO_PITCH.
     */
    protected abstract void onFrequency(float frequency);

    @Override
    public void onResume() {
        super.onResume();
        // The permission dialog pauses and resumes the host, so a grant is noticed here without
        // the fragment being added again.
        if (!isListening() && ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            running = true;
            thread = new Thread(this::listen, "pitch-listener");
            thread.start();
        }
    }

    @Override
    public void onDestroy() {
        stopListening();
        super.onDestroy();
    }

    /**
     * True while the recording thread runs.
     */
    public boolean isListening() {
        return running && thread != null && thread.isAlive();
    }

    private void stopListening() {
        running = false;
        if (thread != null) {
            try {
                thread.join(JOIN_TIMEOUT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        mainHandler.removeCallbacks(delivery);
        pending.set(null);
    }

    /**
     * The recording loop. The AudioRecord belongs to this thread, which stops and releases it
     * when the loop ends.
     */
    private void listen() {
        int samples = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING) / 2, BUFFER_SAMPLES);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL,
                ENCODING, samples * 2);
        try {
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) return;
            audioRecord.startRecording();
            short[] buffer = new short[samples];
            while (running) {
                int read = audioRecord.read(buffer, 0, samples);
                if (read < 0) break;
                if (pending.getAndSet(detect(buffer, read, SAMPLE_RATE)) == null) {
                    mainHandler.post(delivery);
                }
            }
        } finally {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
        }
    }

    /**
     * YIN pitch detection on 16-bit samples. Returns the fundamental frequency in Hz, or NO_PITCH
     * for silence or a buffer without clear periodicity. A period is found only if the buffer
     * holds at least two of them, so E2 needs about 1080 samples at 44100 Hz.
     */
    public static float detect(short[] buffer, int length, int sampleRate) {
        int window = length / 2;
        int minTau = Math.max(2, sampleRate / MAX_FREQUENCY);
        int maxTau = Math.min(window, sampleRate / MIN_FREQUENCY);
        if (maxTau <= minTau + 1) return NO_PITCH;

        double energy = 0;
        for (int i = 0; i < length; i++) {
            energy += (double) buffer[i] * buffer[i];
        }
        if (Math.sqrt(energy / length) < SILENCE_RMS) return NO_PITCH;

        // Difference function d(tau) over the first half of the buffer.
        double[] d = new double[maxTau + 1];
        for (int tau = 1; tau <= maxTau; tau++) {
            double sum = 0;
            for (int i = 0; i < window; i++) {
                double delta = buffer[i] - buffer[i + tau];
                sum += delta * delta;
            }
            d[tau] = sum;
        }

        // Cumulative mean normalised difference, d'(0) = 1.
        d[0] = 1;
        double total = 0;
        for (int tau = 1; tau <= maxTau; tau++) {
            total += d[tau];
            d[tau] = total == 0 ? 1 : d[tau] * tau / total;
        }

        // The first dip below the threshold, followed down to its local minimum.
        for (int tau = minTau; tau < maxTau; tau++) {
            if (d[tau] < YIN_THRESHOLD) {
                while (tau + 1 < maxTau && d[tau + 1] < d[tau]) {
                    tau++;
                }
                // Parabolic interpolation around the minimum for a sub-sample period.
                double denominator = d[tau - 1] + d[tau + 1] - 2 * d[tau];
                double period = denominator == 0 ? tau : tau + (d[tau - 1] - d[tau + 1]) / (2 * denominator);
                return (float) (sampleRate / period);
            }
        }
        return NO_PITCH;
    }
}
