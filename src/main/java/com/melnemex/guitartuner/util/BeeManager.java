package com.melnemex.guitartuner.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

/**
 * Signals a tuned note with a short sound and a vibration.
 */
public class BeeManager {

    /**
     * Plays the default notification sound and vibrates for the given time. The sound is skipped
     * when the player cannot be created; the vibration still happens.
     */
    public static void playBeeAndVibrate(Context context, long milliseconds, MediaPlayer.OnCompletionListener listener) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                listener.onCompletion(mp);
                mp.release();
            });
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
