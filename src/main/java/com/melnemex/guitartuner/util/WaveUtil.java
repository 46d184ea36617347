package com.melnemex.guitartuner.util;

import com.melnemex.guitartuner.view.GridBackgroundView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Moves the grid background one step every 50 ms until stopped.
 */
public class WaveUtil {

    private static final long PERIOD = 50L;

    private Timer timer;

    public void showWaveData(GridBackgroundView view) {
        // A second call replaces the running timer instead of adding another one.
        stop();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // showWaveGrid posts the redraw, so calling it from the timer thread is fine.
                view.showWaveGrid();
            }
        }, 0, PERIOD);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
