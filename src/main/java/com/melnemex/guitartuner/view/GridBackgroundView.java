/*
 * Draws a 20 by 20 grid of translucent white lines over a square as wide as the view. Each redraw
 * shifts the horizontal lines a little further down, so repeated calls to showWaveGrid, which may
 * come from any thread, make the grid appear to scroll.
 */
package com.melnemex.guitartuner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>
 * 描述：表格背景。
 */
public class GridBackgroundView extends View {

    private Paint mGridPaint;

    private float disUnit;
    private float distance;
    /**
     * Amount added to value on each draw, one sixteenth of a cell.
     */
    private float index;
    /**
     * Current downward offset of the horizontal lines in pixels, carried from one onDraw to the
     * next.
     */
    private float value;

    public GridBackgroundView(Context context) {
        this(context, null);
    }

    public GridBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GridBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGridPaint = new Paint();
        mGridPaint.setColor(0x44FFFFFF);
        mGridPaint.setAntiAlias(true);
        mGridPaint.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        disUnit = w / 20.0F;
        distance = w;
        index = disUnit / 16;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
    }

    private void drawGrid(Canvas canvas) {
        for (int i = 0; i < 20; i++) {
            canvas.drawLine(0, i * disUnit + value, distance, i * disUnit + value, mGridPaint);
        }
        for (int i = 0; i < 20; i++) {
            canvas.drawLine(i * disUnit, 0, i * disUnit, distance, mGridPaint);
        }
        // With width 800 the cells are 40 px and the step 2.5 px, so value runs 0, 2.5 … 40 and
        // then returns to 0. That is one full cell every 17 draws, and at that point the wrap is
        // invisible.
        if (value < disUnit) {
            value = value + index;
        } else {
            value = 0;
        }
    }

    public void showWaveGrid() {
        this.postInvalidate();
    }
}
