/*
 * Animates a bar that widens from its current layout width to the screen width minus 22dp on each
 * side, then resets to zero width and reports completion. startProgress computes a per-tick step
 * and starts a java.util.Timer. Each tick runs on the timer thread and posts the layout change to
 * the Handler created with the view. stopProgress cancels the timer and resets the bar at once.
 */
package com.melnemex.guitartuner.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class LineProgress extends LinearLayout {
    private final Context context;

    private float width;
    private float nowWidth;
    private float distance;

    private final Handler handler = new Handler();
    private Timer timer;
    private ViewGroup.LayoutParams layoutParams;
    private boolean isSchedule = false;

    private LineProgressFinish lineProgressFinish;
    public LineProgress(Context context) {
        this(context, null);
    }

    public LineProgress(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LineProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    private void init() {

        width = context.getResources().getDisplayMetrics().widthPixels - dp2px(22f) * 2;
    }

    public void startProgress(long duration, int time) {
        // time is the timer period in milliseconds; values below 1 become 10.
        if (time < 1) {
            time = 10;
        }

        setBackgroundColor(0xFF8AC45E);
        layoutParams = getLayoutParams();
        nowWidth = layoutParams.width;

        // The step per tick is the remaining width divided by the tick count, duration / time.
        // Example: width 1000, current 0, duration 2000, time 20 gives 100 ticks of 10px.
        distance = (width - nowWidth) / ((float) duration / time);

        // A call while running still updates nowWidth and distance, which the running task reads,
        // instead of starting a second timer.
        if (isSchedule) {
            return;
        }
        isSchedule = true;
        timer = new Timer();
        timer.schedule(new MyTimerTask(), 0, time);
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            if (nowWidth < width) {
                nowWidth += distance;
                handler.post(() -> {
                    layoutParams.width = (int) nowWidth;
                    setLayoutParams(layoutParams);
                });

            } else {
                // Once the target is reached, the callback and the reset are posted to the
                // Handler's thread and the timer cancels itself from inside its own task.
                isSchedule = false;
                handler.post(() -> {
                    if(lineProgressFinish != null) {
                        handler.post(() -> lineProgressFinish.onFinish());
                    }
                    setBackgroundColor(Color.TRANSPARENT);
                    layoutParams.width = 0;
                    setLayoutParams(layoutParams);
                });
                timer.cancel();
            }
        }
    }

    public void stopProgress(){
        // Does nothing before the first startProgress, which is also where layoutParams is set.
        if(timer != null){
            timer.cancel();
            isSchedule = false;
            setBackgroundColor(Color.TRANSPARENT);
            layoutParams.width = 0;
            setLayoutParams(layoutParams);
        }
    }

    public int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 22dp at density 2.75 gives 60.5 + 0.5 = 61.
        return (int) (dp * scale + 0.5f);

    }

    public interface LineProgressFinish{
        void onFinish();
    }

    public void setLineProgressFinish(LineProgressFinish lineProgressFinish){
        this.lineProgressFinish = lineProgressFinish;
    }
}
