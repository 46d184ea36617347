/*
 * Draws a filled green bar that grows outward from the horizontal center, with a half-width in
 * proportion to a progress value capped at 25. startProgress sets the value and redraws;
 * stopProgress sets it to 0 and makes the paint transparent.
 */
package com.melnemex.guitartuner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LineProgressNew extends View {
    //最大progress为25
    private float centerX,height,unit;
    private int progress = 0;
    private Paint progressPaint;
    private RectF progressRectF;
    public LineProgressNew(Context context) {
        this(context, null);
    }

    public LineProgressNew(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LineProgressNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(0xFF8AC45E);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        height = h;
        centerX = w / 2.0f;
        // One progress step is 1/25 of half the width. Example width 500: unit 10, so progress 10
        // spans x 150 to 350, and 25 fills the full width.
        unit = centerX / 25f;
        // progressRectF is first created here, so onDraw relies on a size pass having run.
        progressRectF = new RectF();

    }

    public void startProgress(int v) {
        progress = v >= 25 ? 25 : v;
        progressPaint.setColor(0xFF8AC45E);
        invalidate();

    }

    public void stopProgress(){
        progress = 0;
        progressPaint.setColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //从中间向两边展开
        float p = unit * progress;
        progressRectF.set(centerX - p,0,centerX + p,height);
        canvas.drawRect(progressRectF,progressPaint);
    }
}
